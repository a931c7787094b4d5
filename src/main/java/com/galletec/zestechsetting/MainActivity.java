/*
 * Identifies a customer's product and offers app updates. On start it reads the installed version
 * code and looks for a product code in three places: shared preferences, the STATUS intent extra
 * and a saved text file. Each code found goes to the product server through CheckProductCode. A
 * valid code is saved and handed to InformationActivity, and then this activity finishes. The
 * options menu looks up warranty data by phone number, which GetCarInformation loads into datacar
 * and the list, saves the list to a file, or starts an update. After a lookup, Firebase sign-in
 * and a Firestore snapshot listener set newversion, and an update downloads an APK from Firebase
 * Storage into the cache and opens the package installer.
 */
package com.galletec.zestechsetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.galletec.zestechsetting.JsonObject.ProductObject;
import com.galletec.zestechsetting.base.BaseActivity;
import com.galletec.zestechsetting.base.ShowAlertDialog;
import com.galletec.zestechsetting.base.ShowWaitingDialog;
import com.galletec.zestechsetting.lochvnetserverconnection.Config;
import com.galletec.zestechsetting.lochvnetserverconnection.serverUrl;
import com.nmd.utility.NetworkService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Name of the private preferences file that holds the last validated product code; onCreate
     * and CheckProductCode both open it by this name.
     */
    public static final String MyPREFERENCES = "APPCFGPRE";
    /**
     * Key of the stored product code; onCreate reads it so a returning user skips manual entry,
     * and CheckProductCode writes or removes it.
     */
    private static final String sp_ProductCode_key = "PRODUCTCODE";

    /**
     * Handle returned by addSnapshotListener in listenVersionAppChange.
     */
    ListenerRegistration listenerRealtimeVersionAppChange;
    ShowWaitingDialog showWaitingDialog;
    ShowAlertDialog showAlertDialog;
    /**
     * Product code input; it is disabled while a check runs and is cleared and re-enabled by the
     * alert's OK button only when clearEna is true.
     */
    private EditText textInputEditText;

    // The app's own cache, which no other app can write to before the package is installed.
    private String PATH_SAVE_DOWNLOADED;

    private ListView lv;
    private CustomeAdapter customeAdapter;
    /**
     * Rows shown in the list, in the same order as title and datacar; updateView replaces row 9 in
     * place, so the list must hold at least ten rows before it runs.
     */
    private static ArrayList<EditModel> editModelArrayList;

    ProgressDialog progressDialog;

    private FirebaseAuth mAuth;
    private ProgressDialog pDialog;
    private ProductObject productObject;
    private String url = "";
    private String TAG = MainActivity.class.getSimpleName();
    private String phonenumber = "";
    ArrayList<HashMap<String, String>> carInfor;
    /**
     * Installed version code, left at 0 if the package lookup fails, in which case any published
     * version above 0 counts as newer.
     */
    private int versionCode = 0;
    /**
     * Product type name from the last lookup's "pname" field; get_firebase_ref maps it to a
     * storage folder, and populateList resets it to null.
     */
    private String typedvd = null;

    /**
     * These three values go through MyUtil.dc and are then passed as email, password and device
     * key to authenAndListenVersionAppChange.
     */
    public String ge = "enRlY2guZmlyZXN0b3JlQGdtYWlsLmNvbQ==";
    public String de = "MTIzNDU2";
    public String dsg = "aG93YXJleW91";
    /**
     * Set by each CheckProductCode outcome; true makes the alert's OK handler clear and re-enable
     * the input so a new code can be typed.
     */
    private boolean clearEna = false;

    /**
     * Completed by set_phone_to_url, which prefixes MyUtil.getHttp() and appends the phone number.
     */
    private static String baseurl = "carinfo.example/getCarInformation.php?accessToken=YOUR_ACCESS_TOKEN&phoneNumber=";

    /**
     * Shared with GetCarInformation.doInBackground, which opens it and disconnects it on every
     * path.
     */
    private HttpURLConnection connection = null;
    /**
     * Ten row labels; label i names value datacar[i], and every loop over the rows depends on both
     * arrays having this length.
     */
    private String[] title = {"Số Điện Thoại :", "Biển Số Xe :", "Tên Khách Hàng :", "Địa Chỉ :", "Mã Sản Phẩm :", "Loại Sản Phẩm :",
            "Thời Gian Bảo Hành (Năm) :",
            "Ngày Kích Hoạt Bảo Hành :",
            "Phiên Bản Phần Mềm Hiện Tại :",
            "Phiên bản mơí nhất :"};
    /**
     * Row values. A lookup overwrites indexes 0 to 7, the snapshot listener writes 9, and index 8
     * keeps its initial text; index 9 starts as "0.0".
     */
    private String[] datacar = {"Số Điện Thoại :", "Biển Số Xe :", "Tên Khách Hàng :", "Địa Chỉ :", "Mã Sản Phẩm :", "Loại Sản Phẩm :", "Thời Gian Bảo Hành :",
            "Ngày Kích Hoạt Bảo Hành :",
            "Phiên Bản Phần Mềm Hiện Tại :", "0.0"};

    /**
     * Firestore document id and Storage folder for the product's APK; null together with
     * filename_apk when the type is not recognised.
     */
    private String fordel_file_apk = "";
    private String filename_apk = "";
    /**
     * Set by the snapshot listener; the update menu item does nothing unless it is true.
     */
    private boolean newversion = false;

    private int STORAGE_PERMISSION_CODE = 23;

    @Override
    public void init() {

    }

    /**
     * Name of the text file that writeAppSpecificExternalFile writes and
     * readAppSpecificExternalFile reads back, one row value per line.
     */
    String filename = "mydatesetting.txt";

    @Override
    public void loadData() {

    }

    /**
     * Maps a product type name to an update folder and APK name by substring tests in a fixed
     * order. Z500/Z800 is tested before Z900 and KOVAR, so a name containing several of these
     * takes the first branch. "NEW" or "360" must sit after index 0. For example, "z500 new"
     * becomes "Z500 NEW", where "NEW" is found at 5, and it picks the android10 build; plain
     * "Z800" picks the android6 build.
     */
    private void get_firebase_ref(String typePro) {
        if (typePro == null) {
            fordel_file_apk = null;
            filename_apk = null;
            return;
        }
        // Upper-casing makes the matches case-insensitive, since every pattern below is upper
        // case.
        typePro = typePro.toUpperCase();
        if (typePro.indexOf("Z500") >= 0 || typePro.indexOf("Z800") >= 0) {
            if (typePro.indexOf("NEW") > 0) {
                fordel_file_apk = "z500_800_android10";
                filename_apk = "Z500800_ad10.apk";
            } else if (typePro.indexOf("360") > 0) {
                fordel_file_apk = "z500_800_android10";
                filename_apk = "Z500800_ad10.apk";
            } else {
                fordel_file_apk = "z500_800_android6";
                filename_apk = "Z500800_ad6.apk";
            }
        } else if (typePro.indexOf("Z900") >= 0) {
            fordel_file_apk = "z900_new";
            filename_apk = "Z900.apk";
        } else if (typePro.indexOf("KOVAR") >= 0) {
            if (typePro.indexOf("360") > 0) {
                fordel_file_apk = "kovar";
                filename_apk = "Kovar.apk";
            } else {
                fordel_file_apk = "kovar";
                filename_apk = "Kovar.apk";
            }
        } else {
            // Unrecognised types clear both fields, and callers read a null folder as no update
            // channel.
            fordel_file_apk = null;
            filename_apk = null;
        }
    }


    private FirebaseAuth firebaseAuth() {
        return FirebaseAuth.getInstance();
    }

    public void authenAndListenVersionAppChange(final String email, String password, final String deviceKey) {
        // The dialog is created here, before sign-in, and getApkNewVersion shows it later, so an
        // update can only run after this method has been called.
        progressDialog = new ProgressDialog(MainActivity.this);

        // The listener is bound to this activity, so its callback runs on the UI thread; a failed
        // sign-in is silently ignored.
        firebaseAuth().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // typedvd comes from the last lookup. After a cancelled search
                            // populateList has set it to null, so the folder is null and the toast
                            // asks the user to check the device name.
                            get_firebase_ref(typedvd);
                            if (fordel_file_apk != null) {
                                listenVersionAppChange(fordel_file_apk);
                            } else {
                                Toast.makeText(MainActivity.this, "Kiểm tra lại tên thiết bị của bạn ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Watches the document lastest_version/<folder>. On every change it compares the published
     * number with versionCode. For example, installed 12 and published 13 set newversion, store
     * "13" in datacar[9] and refresh row 9; a published 12 clears newversion and leaves the row as
     * it was.
     */
    private void listenVersionAppChange(String deviceId) {
        listenerRealtimeVersionAppChange = FirebaseFirestore.getInstance().collection("lastest_version")
                .document(deviceId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        // A listener error only logs, so newversion keeps its previous value.
                        if (e != null) {
                            Log.w(TAG, "Listen failed.", e);
                            return;
                        }
                        if (snapshot != null && snapshot.exists()) {
                            LastestVersion lastestVersion = snapshot.toObject(LastestVersion.class);

                            if (lastestVersion != null && versionCode < lastestVersion.getLastest_version()) {
                                newversion = true;
                                datacar[9] = String.valueOf(lastestVersion.getLastest_version());
                                updateView(9, String.valueOf(lastestVersion.getLastest_version()));
                            } else {
                                newversion = false;
                            }
                        } else {
                            Log.d(TAG, "Current data: null");
                        }
                    }
                });
    }

    /**
     * Replaces row 9 with title[9] and the given text, then redraws the list. If the list does not
     * exist yet, the exception is caught and logged.
     */
    private void updateView(int index, String datatoupdate) {
        try {
            EditModel editModel = new EditModel();
            editModel.setTextViewValue(title[9]);
            editModel.setEditTextValue(datatoupdate);
            editModelArrayList.set(9, editModel);
            customeAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            Log.e("AppCfg", e.getMessage());
        }
    }

    private void askUserForAuthenAndUpdateNewVersion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Thông báo");
        builder.setMessage("Có phiên bản cập nhật mới, bạn có muốn tải xuống và cài đặt?");
        // Not cancelable, so the user must choose one of the two buttons.
        builder.setCancelable(false);

        builder.setPositiveButton("Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        // Uses the folder chosen by the last get_firebase_ref call, not a value
                        // captured when the dialog opened.
                        authenAndGetNewVersion(fordel_file_apk);
                    }
                });

        builder.setNegativeButton("Để sau",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Signs in with two values passed through MyUtil.dc and starts the download only if sign-in
     * succeeds; the download reads the fordel_file_apk field rather than this parameter.
     */
    private void authenAndGetNewVersion(final String deviceTypeId) {
        firebaseAuth().signInWithEmailAndPassword(MyUtil.dc("enJmS6zcjw9bZCW8UTziWWuaUbAofD=="), MyUtil.dc("MTIzNDU2"))
                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            getApkNewVersion(fordel_file_apk);
                        }
                    }
                });
    }


    /**
     * Downloads lastest_versions/<folder>/<filename_apk> into the cache and then hands it to the
     * installer. Without storage permission it only requests it and returns, so the user has to
     * choose update again once permission is granted.
     */
    private void getApkNewVersion(String deviceTypeId) {
        if (isStoragePermissionGranted()) {
            progressDialog.setTitle("Acme cập nhật");
            progressDialog.setMessage(null);
            progressDialog.show();

            try {
                StorageReference storageReference = FirebaseStorage.getInstance().getReference().child("lastest_versions/" + deviceTypeId);
                // Named after the next version code, for example installed 12 gives
                // "update_to_v13.apk", so a later download to the same path replaces an earlier
                // one.
                String filename = "update_to_v" + (versionCode + 1);
                File storageDir = new File(PATH_SAVE_DOWNLOADED);
                // getFile writes into this folder, so it has to exist first.
                if (!storageDir.exists())
                    storageDir.mkdirs();
                // PATH_SAVE_DOWNLOADED ends with "/", so plain concatenation produces a path
                // inside that folder.
                final File localFile = new File(PATH_SAVE_DOWNLOADED + filename + ".apk");

                storageReference.child(filename_apk).getFile(localFile)
                        .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // The dialog is closed before the installer opens so it does not
                                // stay over the installer screen.
                                progressDialog.dismiss();

                                Log.d("HADADA", "KEKEK: " + localFile.getAbsolutePath());

                                askUserUpdateNewVersion(localFile.getAbsolutePath());
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                Log.d("HADADA", "KEKEK_er: " + exception.getMessage());

                                progressDialog.dismiss();
                            }
                        })
                        .addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // Percentage of bytes received, for example 2,500,000 of
                                // 10,000,000 bytes gives 25.0, shown as 25%.
                                double progress = taskSnapshot.getBytesTransferred() * 100.0 / taskSnapshot.getTotalByteCount();
                                progressDialog.setMessage("Đã tải " + ((int) progress) + "%...");
                            }
                        });

            } catch (Exception e) {
                // Any setup failure, such as building the storage reference or the local file,
                // closes the dialog so it does not spin forever.
                progressDialog.dismiss();
            }
        } else {
            requestStorePermissionGranted();
        }
    }


    public boolean isStoragePermissionGranted() {
        // From API 23 both read and write permission must be granted at run time; older releases
        // grant them at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    private void askUserUpdateNewVersion() {
        Toast.makeText(getApplicationContext(), "Vui lòng cài đặt phiên bản mới.Sau đó mở lại ứng dụng!", Toast.LENGTH_LONG).show();
        try {
            Log.d(TAG, "APK_PATH_2: " + PATH_SAVE_DOWNLOADED + "|" + new File(PATH_SAVE_DOWNLOADED).exists());

            File downFile = new File(PATH_SAVE_DOWNLOADED);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            Uri fileUri = FileProvider.getUriForFile(MainActivity.this, "io.grpc.android.provider", downFile);
            installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive").setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(installIntent);
        } catch (Exception e) {
            Log.d(TAG, "err_HHH: " + e.getMessage());
        }
    }

    /**
     * Opens the installer only when the file is larger than MyUtil.MIN_APK_FILE_SIZE; a smaller
     * file, such as a truncated download, leaves only the toast.
     */
    private void askUserUpdateNewVersion(String apkPath) {
        Toast.makeText(getApplicationContext(), "Vui lòng cài đặt phiên bản mới.Sau đó mở lại ứng dụng!", Toast.LENGTH_LONG).show();
        try {
            Log.d(TAG, "APK_PATH_2: " + apkPath + "|" + new File(apkPath).exists());

            File downFile = new File(apkPath);
            if (downFile.length() > MyUtil.MIN_APK_FILE_SIZE) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // A content URI with a read grant lets the installer open a file in this app's
                // private cache.
                Uri fileUri = FileProvider.getUriForFile(MainActivity.this, "io.grpc.android.provider", downFile);
                installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive").setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(installIntent);
            }
        } catch (Exception e) {
            // If building the content URI or starting the installer throws, it retries with a
            // plain file URI.
            startInstallWithFileUri(apkPath);
        }
    }


    public void requestStorePermissionGranted() {
        // The request is asynchronous, so getApkNewVersion returns without waiting for the answer.
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE},
                1);
    }


    private void startInstallWithFileUri(String apkPath) {
        try {
            Uri uri = Uri.parse("file://" + new File(apkPath).getAbsolutePath());
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            // NEW_TASK starts the installer in its own task.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only update, save and search are handled; every item then falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.updatefirmware:
                if (newversion) {
                    askUserForAuthenAndUpdateNewVersion();
                }
                break;
            case R.id.save:
                // Passing true writes to the app's external files folder, which the read in
                // onCreate also uses.
                writeAppSpecificExternalFile(getApplicationContext(), true);
                break;
            case R.id.search:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Vui Lòng Nhấp Số Điện Thoại Đã Đăng Ký Kích Hoạt Bảo Hành: ");

                final EditText input = new EditText(this);

                // Phone-type input limits the keyboard to dialable characters.
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                builder.setView(input);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The phone number is stored and the URL rebuilt before the task starts,
                        // because doInBackground reads url when it runs.
                        phonenumber = input.getText().toString();
                        datacar[0] = phonenumber;
                        set_phone_to_url(phonenumber);
                        new GetCarInformation().execute();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel skips the lookup and shows the current datacar values.
                        // populateList also clears typedvd, so the sign-in that follows finds no
                        // folder unless a later lookup sets one.
                        editModelArrayList = populateList();
                        customeAdapter = new CustomeAdapter(MainActivity.this, editModelArrayList);
                        /**
                         * Setting the CustomAdapter in ListView
                         */
                        try {
                            lv.setAdapter(customeAdapter);

                            /**
                             * Sign in and check for a newer version
                             */

                            authenAndListenVersionAppChange(MyUtil.dc(ge), MyUtil.dc(de), MyUtil.dc(dsg));

                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });

                builder.show();
                break;
            default:
                break;
        }

        // The superclass is called for every item, including the handled ones.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mymenu, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private cache subfolder that holds downloaded APKs; the trailing slash lets
        // getApkNewVersion append a file name directly.
        PATH_SAVE_DOWNLOADED = getCacheDir() + "/io.grpc.android/";
        // The installed version, which a published version must exceed to be offered.
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onCreate: " + e.getMessage());
        }
        setContentView(R.layout.activity_main);
        ImageButton imageButton = findViewById(R.id.imageButton);
        productObject = new ProductObject();
        // A code stored here was accepted by an earlier CheckProductCode call.
        SharedPreferences sharedpreferences = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String productcode = sharedpreferences.getString(sp_ProductCode_key, null);
        showWaitingDialog = new ShowWaitingDialog(this);
        // The OK handler always shows the check button again, but clears and unlocks the input
        // only when the last check set clearEna.
        showAlertDialog = new ShowAlertDialog(this) {
            @Override
            public void okPress() {
                if (clearEna) {
                    textInputEditText.setEnabled(true);
                    textInputEditText.getText().clear();
                }
                imageButton.setVisibility(View.VISIBLE);
            }
        };

        textInputEditText = findViewById(R.id.textInputEditText);
        lv = findViewById(R.id.listView);
        // A stored code is checked with shared=true, so a code the server now rejects is removed
        // from preferences; the input stays locked and the button hidden while it runs.
        if (productcode != null) {
            textInputEditText.setText(productcode);
            textInputEditText.setEnabled(false);
            showWaitingDialog.showDialog(ProgressDialog.STYLE_SPINNER);
            imageButton.setVisibility(View.INVISIBLE);
            CheckProductCode(productcode, true);
        }

        // A typed code is checked with shared=false, so it is saved only if the server accepts it.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingDialog.showDialog(ProgressDialog.STYLE_SPINNER);
                textInputEditText.setEnabled(false);
                CheckProductCode(textInputEditText.getText().toString(), false);
            }
        });

        // Its return value is ignored; the call matters because a long fifth line in the saved
        // file starts its own CheckProductCode.
        readAppSpecificExternalFile(this, true);

        String _infor = getIntent().getStringExtra("STATUS");

        // Only a STATUS extra longer than 5 characters counts as a product code, and it is checked
        // with shared=true.
        if (_infor != null) {
            if (_infor.length() > 5) {
                showWaitingDialog.showDialog(ProgressDialog.STYLE_SPINNER);
                CheckProductCode(_infor, true);
            }
        }

    }

    /**
     * Runs the phone-number lookup off the UI thread. onPreExecute shows a blocking dialog,
     * doInBackground fills carinfor and datacar from the server's JSON, and onPostExecute installs
     * the new rows and starts version checking.
     */
    private class GetCarInformation extends AsyncTask<Void, Void, Void> {

        /**
         * Built on the background thread and read in onPostExecute; it stays empty when the
         * request or parsing fails, which leaves the list empty.
         */
        ArrayList<EditModel> carinfor = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                URL url1 = new URL(url);
                connection = (HttpURLConnection) url1.openConnection();
                // A POST with no body (output disabled); the phone number travels in the query
                // string built by set_phone_to_url.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("content-type", "application/json;  charset=utf-8");
                connection.setRequestProperty("Content-Language", "en-US");
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(false);

                try {
                    InputStream is = null;
                    // On a non-200 status the error stream is read instead, so a JSON error body
                    // from the server is still parsed.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        is = connection.getErrorStream();
                    else
                        is = connection.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(is));

                    String line;
                    StringBuffer response = new StringBuffer();
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                        // The '\r' separators are whitespace to the JSON parser, so the joined
                        // text still parses.
                        response.append('\r');
                    }
                    in.close();
                    connection.disconnect();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // A non-zero status means the phone number was found. Fields go to indexes 0
                    // to 7, and indexes 8 and 9 keep their current values before all ten rows are
                    // copied.
                    if (status != 0) {
                        datacar[2] = jsonObject.getString("name");
                        datacar[0] = jsonObject.getString("phone");
                        datacar[1] = jsonObject.getString("licensePlace");
                        datacar[3] = jsonObject.getString("address");
                        datacar[4] = jsonObject.getString("code");
                        datacar[5] = jsonObject.getString("pname");
                        // The product type name chooses the update channel later, in
                        // get_firebase_ref.
                        typedvd = datacar[5];
                        datacar[7] = jsonObject.getString("dateActive");
                        datacar[6] = jsonObject.getString("warrantyPeriod");
                        for (int i = 0; i < datacar.length; i++) {
                            EditModel editModel = new EditModel();
                            editModel.setTextViewValue(title[i]);
                            editModel.setEditTextValue(datacar[i]);
                            carinfor.add(editModel);
                        }
                    } else {
                        // Status 0 rebuilds the rows from the current datacar, which also clears
                        // typedvd, and shows the server's message.
                        carinfor = populateList();
                        // Toasts must be shown from the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ex) {
                    connection.disconnect();
                    Log.e(TAG, "doInBackground: " + ex.getMessage());
                }

            } catch (Exception ex) {
                connection.disconnect();
                Log.e(TAG, "doInBackground: " + ex.getMessage());
            } finally {
                // Runs on every path, so the connection is always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The field and the adapter share this list, so a later updateView edit shows up on
            // screen.
            editModelArrayList = carinfor;
            customeAdapter = new CustomeAdapter(MainActivity.this, carinfor);
            /**
             * Setting the CustomAdapter in ListView
             */
            try {
                lv.setAdapter(customeAdapter);
                // Version checking starts only after the list is in place, because the listener's
                // updateView writes to row 9.
                authenAndListenVersionAppChange(MyUtil.dc(ge), MyUtil.dc(de), MyUtil.dc(dsg));

            } catch (Exception e) {
                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /*
    Function to set the phonenumber to String url
    * */
    void set_phone_to_url(String phonenum) {
        // GetCarInformation reads url when it runs, so this must be called before execute(); for
        // example, "0901" is appended directly after the query prefix.
        url = MyUtil.getHttp() + baseurl + phonenum;
    }

    /************************************
     * Function to write infor to file
     ***************************************/
    private void writeAppSpecificExternalFile(Context context, boolean persistent) {
        // persistent chooses the app's external files folder; otherwise the external cache folder
        // is used.
        File externalDataDir = null;
        if (!persistent)
            externalDataDir = context.getExternalCacheDir();
        else
            externalDataDir = context.getExternalFilesDir(null);

        File targetFile = new File(externalDataDir, filename);
        try {
            // The file is truncated and rewritten on each save.
            FileOutputStream fos = new FileOutputStream(targetFile);
            String datatoStore = "";
            // Writes one line per list row, with embedded newlines removed and CRLF endings. Row
            // 4, the product code, therefore lands on the fifth line, where
            // readAppSpecificExternalFile looks for it.
            int _view_count = lv.getAdapter().getCount();
            for (int i = 0; i < _view_count; i++) {
                datatoStore += ((EditModel) lv.getAdapter().getItem(i)).getEditTextValue().replaceAll("\n", "") + "\r" + "\n";
            }
            fos.write(datatoStore.getBytes(Charset.forName("UTF-8")));
            fos.close();
            // A null value in any row throws inside the loop and reaches the failure toast
            // instead.
            Toast.makeText(context, String.format("Write to %s successful", filename), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, String.format("Write to file %s failed", filename), Toast.LENGTH_SHORT).show();
        }
    }

    private String ReturnValueItem(int i) {
        return null;
    }

    /************************************
     * Function to read file to infor
     ***************************************/
    private ArrayList<EditModel> readAppSpecificExternalFile(Context context, boolean persistent) {
        // Uses the same folder choice as writeAppSpecificExternalFile, so the same persistent flag
        // must be passed to find the file.
        File externalDataDir = null;
        File targetFile = null;
        try {
            if (!persistent)
                externalDataDir = context.getExternalCacheDir();
            else
                externalDataDir = context.getExternalFilesDir(null);
            targetFile = new File(externalDataDir, filename);
        } catch (Exception ex) {
            Log.d(TAG, "readAppSpecificExternalFile: File Not Found");
        }
        try {
            if (targetFile.exists()) {
                FileInputStream fis = new FileInputStream(targetFile);
                InputStreamReader isr = new InputStreamReader(fis, Charset.forName("UTF-8"));
                ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

                BufferedReader reader = new BufferedReader(isr);
                String line = reader.readLine();
                int i = 0;

                // Counts lines from 0. At the fifth line (i == 4), a value longer than 5
                // characters is sent to CheckProductCode with shared=false, and reading stops
                // there with a null result.
                while (line != null) {
                    try {
                        if (i == 4) {
                            if (line.length() > 5) {
                                CheckProductCode(line, false);
                                reader.close();
                                return null;
                            }
                        }
                        i++;
                    } catch (Exception eerr) {
                        Log.e("APPCFG", eerr.getMessage());
                    }
                    line = reader.readLine();
                }
                reader.close();
                Log.d(TAG, "readAppSpecificExternalFile: Read file done");
                // An empty list means the whole file was read without finding a usable product
                // code; null means the file was missing or unreadable, or a check was started.
                return new ArrayList<>();
            } else {
                Log.d(TAG, "readAppSpecificExternalFile: File not found");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, String.format("Read from file %s failed", filename), Toast.LENGTH_SHORT).show();
            Log.d(TAG, "readAppSpecificExternalFile: " + String.format("Read from file %s failed", filename));
            return null;
        }
    }

    /**
     * set value cho arraylist neu khong có dữ liệu
     */
    private ArrayList<EditModel> populateList() {
        // Builds exactly ten rows, one per entry of title and datacar, so the count must change if
        // the arrays do.
        ArrayList<EditModel> lisCar = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            EditModel editModel = new EditModel();
            // Clearing typedvd here means the placeholder rows never carry an update channel.
            if (i == 5)
                typedvd = null;
            editModel.setEditTextValue(datacar[i]);
            editModel.setTextViewValue(title[i]);
            lisCar.add(editModel);
        }
        return lisCar;
    }


    /**
     * Posts the code to the product URL and acts on the reply on the callback. A null response or
     * invalid JSON reports the server as unreachable. A status other than 1 reports a wrong code.
     * A type containing "kovar" is rejected. Any other product opens InformationActivity and
     * finishes this one. shared=true removes a rejected code from preferences; shared=false saves
     * an accepted one.
     */
    void CheckProductCode(String productCode, boolean shared) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("code", productCode);
        Config.mNetwork().post(MyUtil.getHttp() + serverUrl.getProduct_url, queries, null,
                new NetworkService.OnGetResult() {
                    @Override
                    public void result(String response) {
                        try {
                            if (response != null) {
                                JSONObject resonseJson = new JSONObject(response);
                                // The waiting dialog is closed before the reply is read; if
                                // fromJson returns null, no alert or navigation follows.
                                showWaitingDialog.killDialog();
                                productObject = ProductObject.fromJson(resonseJson, productCode);
                                if (productObject != null) {
                                    if (productObject.getStatus() != 1) {
                                        // clearEna=true makes the alert's OK clear and unlock the
                                        // input for another try.
                                        clearEna = true;
                                        showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Mã Sản Phẩm Không Đúng, Vui lòng nhập lại");
                                        // Only a code read from preferences or the intent extra is
                                        // removed, so a rejected stored code is not retried on the
                                        // next start.
                                        if (shared)
                                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().remove(sp_ProductCode_key).commit();
                                    } else {
                                        // Case-insensitive test on the product type name, so
                                        // "Kovar" and "KOVAR" are both rejected.
                                        if (productObject.getProducTypeName().toLowerCase().contains("kovar")) {
                                            clearEna = true;
                                            showWaitingDialog.killDialog();
                                            showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Mã Sản Phẩm Của Bạn Không Phải Của Acme.\nVui Lòng Kiểm Tra Lại!");
                                        } else {
                                            clearEna = false;
                                            // A code that came from preferences or the extra is
                                            // not written again; only a code typed or read from
                                            // the file is stored.
                                            if (!shared)
                                                getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(sp_ProductCode_key, productCode).commit();
                                            Intent intent = new Intent(MainActivity.this, InformationActivity.class);
                                            intent.putExtra("PROINFOR", productObject);
                                            startActivity(intent);
                                            // Finishing leaves InformationActivity on top, so back
                                            // does not return to this screen.
                                            finish();
                                        }
                                    }

                                }
                            } else {
                                // Without a response the input stays locked (clearEna false), and
                                // OK only shows the button again.
                                clearEna = false;
                                showWaitingDialog.killDialog();
                                showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Không thể truy cập server.\n Kiểm tra internet của bạn!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            clearEna = false;
                            showWaitingDialog.killDialog();
                            showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Không thể truy cập server.\n Kiểm tra internet của bạn!");
                        }
                    }
                });
    }

}
