/*
 * Connects the app to Firebase for two jobs: listing store apps from the Firestore collection
 * ZTStore, and downloading a device-specific APK from Cloud Storage to hand to the system
 * installer. The class is abstract and acts as its own firebaseCallBack, so a subclass receives
 * the app list through listAllApplication. The update path runs authenAndGetNewVersion, which
 * signs in, then getApkNewVersion, which checks permissions and downloads into the cache while
 * showing progress, then askUserUpdateNewVersion, which opens the installer. The constructor that
 * takes only the database leaves the context, dialog and download path unset, so methods that use
 * them need the two-argument constructor.
 */
package com.galletec.zestechsetting.firebaseGalleTec;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.galletec.zestechsetting.MyUtil;
import com.galletec.zestechsetting.appmanagerment.AppInfromation;

import java.io.File;
import java.util.ArrayList;

public abstract class FirebaseManagement implements firebaseCallBack {

    private String TAG = "FirebaseManagement";
    Context context;
    firebaseCallBack firebaseCallBack;
    private ProgressDialog       progressDialog;
    private final FirebaseFirestore db;
    // The app's own cache, which no other app can write to before the package is installed.
    private String PATH_SAVE_DOWNLOADED;


    public FirebaseManagement(Context context, FirebaseFirestore db) {
        this.context = context;
        this.firebaseCallBack = this;
        this.db = db;
        progressDialog  = new ProgressDialog(context);
        // Downloads go into a subfolder of the app cache directory, and getApkNewVersion creates
        // that folder when it is missing.
        PATH_SAVE_DOWNLOADED = context.getCacheDir() + "/com.galletec.zestechsetting/";
    }
    public FirebaseManagement( FirebaseFirestore db) {
        this.db = db;
        this.firebaseCallBack = this;
    }

    private FirebaseAuth firebaseAuth(){
        return FirebaseAuth.getInstance();
    }

    public void getAlldocument() {

        // Reads every document in ZTStore once; the results arrive asynchronously in the
        // completion listener.
        db.collection("ZTStore")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<ZTStoreAppInfor> appInfromationListArrayList = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                AppInfromation appInfromation = new AppInfromation(context);
                                // Looks up the icon and label of the package named in the
                                // document's pakagename field on this device. When the label
                                // lookup returns null, the document's appName is used instead.
                                Drawable appIcon = appInfromation.getAppIconByPackageName(document.getString("pakagename"));
                                String realname = appInfromation.getApplicationLabelByPackageName(document.getString("pakagename"));
                                realname = (realname != null) ? realname : document.getString("appName");
                                // Documents with a missing or empty package name are skipped and
                                // never reach the list, although they are still logged below.
                                if(document.getString("pakagename")!=null&&!"".equals(document.getString("pakagename"))){
                                    ZTStoreAppInfor ztStoreApp = new ZTStoreAppInfor(document.getId(), document.getString("brandOwner"),
                                            document.getString("dateUpdate"), document.getString("downloadID"),
                                            document.getString("version"), document.getLong("versionCode"), document.getString("appName"), document.getString("pakagename"),
                                            appIcon, realname);
                                    appInfromationListArrayList.add(ztStoreApp);
                                }

                                Log.d(TAG, document.getId() + " => " + document.getData());
                            }
                            // When no document qualifies, listAllApplication is not called at all.
                            if(appInfromationListArrayList.size()>0&&firebaseCallBack!=null){
                                firebaseCallBack.listAllApplication(appInfromationListArrayList);
                            }

                        } else {
                            // Query failures are only logged, and no callback fires.
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });
    }


    public void authenAndGetNewVersion(String deviceTypeId, String versioncode){
        // Signs in with credentials produced by MyUtil.dc and starts the download only if sign-in
        // succeeds; a failed sign-in does nothing further. The listener is bound to the context
        // cast to Activity, so context must be an Activity, and the listener is removed when that
        // activity stops.
        firebaseAuth().signInWithEmailAndPassword(MyUtil.dc("enJmS6zcjw9bZCW8UTziWWuaUbAofD=="),MyUtil.dc("MTIzNDU2"))
            .addOnCompleteListener((Activity)context, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        getApkNewVersion(deviceTypeId, versioncode);
                    }
                }
            });
    }
    public void getApkNewVersion(String deviceTypeId, String versioncode){
        // If either storage permission is missing, this only requests them. The caller must call
        // again after the grant, because nothing here resumes the download.
        if(isStoragePermissionGranted()){
            progressDialog.setTitle("Ztech cập nhật");
            progressDialog.setMessage(null);
            progressDialog.show();
            try {
                final FirebaseStorage storage = FirebaseStorage.getInstance();
                // The remote file path is ZTStore/<deviceTypeId>/<deviceTypeId>.apk.
                StorageReference storageReference = storage.getReference().child("ZTStore/" + deviceTypeId);
                // Example: for versioncode "12" the name is update_to_v121, and the file is saved
                // as update_to_v121.apk in the cache subfolder.
                String fileName = "update_to_v" + versioncode + "1";

                File appDir = new File(PATH_SAVE_DOWNLOADED);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                final File localFile = new File(PATH_SAVE_DOWNLOADED+ fileName+".apk");
                storageReference.child(deviceTypeId+".apk").getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // Closes the dialog, then passes the downloaded file's absolute path to
                        // the installer step.
                        progressDialog.dismiss();
                        Log.d("HADADA","KEKEK: "+localFile.getAbsolutePath());
                        askUserUpdateNewVersion(localFile.getAbsolutePath());
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("HADADA","KEKEK_er: "+e.getMessage());
                        // Download errors are only logged, and the user sees just the dialog
                        // closing.
                        progressDialog.dismiss();
                    }
                }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // Computes the percentage of bytes received: 2,500,000 of 10,000,000 gives
                        // 25.0, shown as 25%. While both counts are still 0, the division gives
                        // NaN, which the int cast turns into 0.
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Đã tải "+(int)progress+"%...");
                    }
                });
            }catch (Exception e){
                // Any exception while setting up the download closes the dialog without further
                // notice.
                progressDialog.dismiss();
            }

        }else {
            requestStorePermissionGranted();
        }
    }
    public boolean isStoragePermissionGranted() {
        // From API 23 on, both the read and the write storage permissions must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ( context.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED ) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    private void askUserUpdateNewVersion(String APK_PATH){
        try {

            Log.d(TAG, "APK_PATH_2: "+APK_PATH+"|"+new File(APK_PATH).exists());
            File file = new File(APK_PATH);
            // A file no larger than MyUtil.MIN_APK_FILE_SIZE opens no installer, and nothing is
            // reported.
            if(file.length() > MyUtil.MIN_APK_FILE_SIZE) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Shares the file through the FileProvider authority with temporary read access;
                // the authority string must match the provider this app declares. setFlags
                // replaces any flags set earlier on the intent.
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.galletec.zestechsetting.provider", file), "application/vnd.android.package-archive").setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);

            }
        }catch (Exception e){
            Log.d(TAG, "askUserUpdateNewVersion: "+e.getMessage());
            startInstallWithFileUri(APK_PATH);
        }
    }

    public void requestStorePermissionGranted(){
        // Request code 1 identifies this request when the activity receives the permission result.
        ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},1);

    }
    private void startInstallWithFileUri(String APKPath){
        try {
            // Points the installer at the raw file path. NEW_TASK allows a non-activity context to
            // start it, and any exception here is swallowed, leaving no prompt.
            Uri apkUri = Uri.parse("file://"+new File(APKPath).getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception ignored){

        }
    }

}
