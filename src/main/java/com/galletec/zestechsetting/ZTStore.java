/*
 * Lists the apps and data packages this device can install or update, and lets the user act on
 * each row. onCreate loads the stored product object, shows a spinner and asks FirebaseManagement
 * for every catalog document; its listAllApplication callback hands the list to getData, which
 * works out each row's labels and installed version, filters by product type name and Android
 * release, and fills the adapter. Row clicks come back through imgInstallClick and
 * imgUnInstallClick. A data download reports to downloadComplete, which unzips using the paths
 * stored in fileDownloadObject, and UnZipComplete reports the outcome in an alert.
 */
package com.galletec.zestechsetting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.galletec.zestechsetting.JsonObject.ProductObject;
import com.galletec.zestechsetting.appmanagerment.AppInfromation;
import com.galletec.zestechsetting.base.SharedPreferencesManager;
import com.galletec.zestechsetting.base.ShowAlertDialog;
import com.galletec.zestechsetting.base.ShowWaitingDialog;
import com.galletec.zestechsetting.firebaseGalleTec.FirebaseManagement;
import com.galletec.zestechsetting.firebaseGalleTec.ZTStoreAppInfor;
import com.galletec.zestechsetting.lochvnetserverconnection.DownloadFile;
import com.galletec.zestechsetting.lochvnetserverconnection.DownloadFileCallback;
import com.galletec.zestechsetting.lochvnetserverconnection.FileDownloadObject;
import com.galletec.zestechsetting.lochvnetserverconnection.UnZipFile;
import com.galletec.zestechsetting.lochvnetserverconnection.UnzipFileCallback;

import java.util.ArrayList;

/**
 * The activity implements all three callback interfaces, so it passes itself as the adapter's
 * click listener, the download listener and the unzip listener.
 */
public class ZTStore extends AppCompatActivity implements RecyceViewCallback, DownloadFileCallback, UnzipFileCallback {

    private FirebaseManagement firebaseManagement;
    private RecyclerView recyclerView;
    private Adapter adapter;
    private ArrayList<ListView_Item> newArrayList;
    private String[] appName , brandOwner,  version, updateTime, btnInstall, btnUninstall;
    /**
     * Its product type name decides which Tracking and Voice documents getData keeps.
     */
    private ProductObject mProductObject;
    private ProgressDialog progressDialog;
    private ShowWaitingDialog showWaitingDialog;
    private DownloadFileCallback downloadFileCallback;
    private ShowAlertDialog showAlertDialog;
    private ImageButton imgUserGuide, imgWarrantyInfor, imgCustomerInfor;
    /**
     * Holds the target folder, file name and unzip folder of the most recent data download;
     * imgInstallClick sets them and downloadComplete reads them back to find the zip.
     */
    private FileDownloadObject fileDownloadObject;
    private UnzipFileCallback unzipFileCallback;
    private int save_pos =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zt_store);
        unzipFileCallback = this;
        fileDownloadObject = new FileDownloadObject();
        mProductObject = SharedPreferencesManager.getInstance(this).getProductObject();
        // Without a stored product there is nothing to filter by, and getData would dereference
        // this object, so the activity closes and the return keeps the rest of setup from running.
        if(mProductObject == null )
        {
            this.finish();
            return;
        }
        showWaitingDialog = new ShowWaitingDialog(this);
        downloadFileCallback = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Vui Lòng Đợi");
        progressDialog.setMessage("Đang tải dữ liệu ... ");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Only the end of getData dismisses this spinner, so it stays up until the catalog listing
        // has been delivered.
        progressDialog.show();
        // The anonymous subclass routes the catalog result straight into getData.
        firebaseManagement = new FirebaseManagement(this, FirebaseFirestore.getInstance()) {
            @Override
            public void listAllApplication(ArrayList<ZTStoreAppInfor> listofapp) {
                getData(listofapp);
            }
        };
        // getData writes to newArrayList and adapter, which are only assigned further down, so the
        // listing must be delivered after onCreate returns.
        firebaseManagement.getAlldocument();

        imgUserGuide = findViewById(R.id.btnUserGuide);
        imgWarrantyInfor = findViewById(R.id.btnWarrantyInfo);
        imgCustomerInfor = findViewById(R.id.btnCustomerInfro);

        // Each of these three buttons finishes this activity after starting the next one, so Back
        // does not return to the store.
        imgUserGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZTStore.this, UserGuider.class);
                startActivity(intent);
                ZTStore.this.finish();
            }
        });

        imgWarrantyInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZTStore.this, WarrantyInfromationActivity.class);
                startActivity(intent);
                ZTStore.this.finish();
            }
        });

        imgCustomerInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZTStore.this, InformationActivity.class);
                startActivity(intent);
                ZTStore.this.finish();
            }
        });

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter keeps this same list, so getData only appends to it and calls
        // notifyDataSetChanged, without handing the adapter a new list.
        newArrayList = new ArrayList<>();
        adapter = new Adapter(this, newArrayList, this);
        recyclerView.setAdapter(adapter);
        // okPress is empty, so acknowledging any alert here only closes it and starts no follow-up
        // step.
        showAlertDialog = new ShowAlertDialog(this) {
            @Override
            public void okPress() {

            }
        };
    }

    /**
     * Builds one row per catalog entry in three steps: choose the install label, uninstall label
     * and version text, decide visibility, then add the visible rows. The labels drive
     * imgInstallClick later, so their exact strings matter.
     */
    private void getData(ArrayList<ZTStoreAppInfor> lst) {
        AppInfromation appInfromation = new AppInfromation (ZTStore.this);
        // Build.VERSION.RELEASE is a string such as "6.0.1" or "10", which the prefix checks below
        // compare against.
        String androidOSVersion = Build.VERSION.RELEASE;
        for(int i = 0; i< lst.size(); i++)
        {
            // The launcher entry is found by its display name matching a string resource. Only its
            // rows get the special labels, the download path and the hiding rule below.
            boolean zlauncher = lst.get(i).getAppName().equals(getString(R.string.zlauncher_name));
            boolean vietmapData = lst.get(i).getAppName().equals("VIETMAP DATA");
            boolean navitelData = lst.get(i).getAppName().equals("NAVITEL DATA");
            String buttonInstall = "NA";
            String buttonUninstall = "NA";
            String verionInstalled = "NA";
            // Data packages are zip archives, not installed apps, so they always get "Tải Về",
            // show the catalog version and have no uninstall action.
            if( vietmapData || navitelData)
            {
                buttonInstall = "Tải Về";
                verionInstalled = lst.get(i).getVersion();
            }
            else
            {
                if (appInfromation.isAppInstalled(lst.get(i).getPakagename())) {
                    int app_cur_ver = appInfromation.getVersionCode(lst.get(i).getPakagename());
                    try {
                        // For example, catalog versionCode 12 against installed 10 gives "Cập
                        // Nhật", while 10 against 10 gives "Mở", or "NA" for the launcher.
                        if (lst.get(i).getVersionCode() > app_cur_ver) {
                            if (zlauncher)
                            {
                                // When the launcher has an update, its download ID is replaced by
                                // a path string resource before the row is built, and
                                // imgInstallClick later passes that on to authenAndGetNewVersion.
                                lst.get(i).setDownloadID(getString(R.string.downloadPath));
                            }
                            buttonInstall = "Cập Nhật";
                        }
                        else
                        {
                            if(zlauncher)
                            {
                                buttonInstall = "NA";
                            }
                            else {
                                buttonInstall = "Mở";
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // If the comparison throws, the install label stays "NA", but the
                        // uninstall label and installed version below are still filled in.
                        Log.d("ZTStore", "getData: " + e.getMessage());
                    }
                    if(zlauncher)
                    {
                        buttonUninstall = "NA";
                    }
                    else
                    {
                        buttonUninstall = "Xóa";
                    }
                    // Installed apps show the version name on the device, not the catalog one.
                    verionInstalled = appInfromation.getVersionName(lst.get(i).getPakagename());
                } else {
                    // A launcher that is not installed gets "NA", and the visibility step below
                    // then hides its row.
                    if(zlauncher)
                    {
                        buttonInstall ="NA";
                    }
                    else
                    {
                        buttonInstall = "Cài Đặt";
                    }
                    verionInstalled = lst.get(i).getVersion();
                }
            }
            // Tracking and Voice packages are only listed for matching product types / Android versions
            boolean show = false;
            // "Tracking" is tested before "Voice" with a case-sensitive contains, so an ID holding
            // both words follows only the Tracking rules.
            if(lst.get(i).getDocumentID().contains("Tracking"))
            {
                // Kovar is matched case-insensitively, and both the product name and the document
                // ID must contain it.
                if(mProductObject.getProducTypeName().toLowerCase().contains("kovar") && lst.get(i).getDocumentID().toLowerCase().contains("kovar"))
                {
                    show = true;
                }
                else if(lst.get(i).getDocumentID().contains("Z500_Z800_AD6"))
                {
                    // "slim" products get the AD6 package whatever their Android release, because
                    // this test comes before the Z500 release check.
                    if(mProductObject.getProducTypeName().toLowerCase().contains("slim"))
                    {
                        show = true;
                    }
                    else if(mProductObject.getProducTypeName().contains("Z500") || mProductObject.getProducTypeName().equals("Mazda 3 2014-2018 10 Inch") || mProductObject.getProducTypeName().equals("Zestech Mazda 3 2014-2018 - 10Inch") || mProductObject.getProducTypeName().equals("Zestech Mazda 6 2016-2018 - 10Inch"))
                    {
                        // This matches Android release strings starting "6.", for example "6.0.1".
                        // The AD10 branch below takes "10" itself, as Android 10 reports it, or "10.".
                        if(androidOSVersion.startsWith("6."))
                        {
                            show = true;
                        }
                        else
                        {
                            show = false;
                        }
                    }
                    else if(mProductObject.getProducTypeName().equals("Z800 9 Inch") || mProductObject.getProducTypeName().equals("Z800 10 Inch") || mProductObject.getProducTypeName().equals("Toyota thông dụng 7 Inch") || mProductObject.getProducTypeName().equals("2DIN thông dụng") ||
                            mProductObject.getProducTypeName().equals("Ford Ranger màn liền khối 9 Inch"))
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else if(lst.get(i).getDocumentID().contains("Z500_Z800_AD10"))
                {
                    // The lowercase "new" test comes first, so for example "Z500 New" shows the
                    // AD10 package on any release, while plain Z500 names reach the check for
                    // "10".
                    if(mProductObject.getProducTypeName().toLowerCase().contains("new"))
                    {
                        show = true;
                    }
                    else if(mProductObject.getProducTypeName().toLowerCase().contains("tích hợp 360"))
                    {
                        show = true;
                    }
                    else if(mProductObject.getProducTypeName().contains("Z500") || mProductObject.getProducTypeName().equals("Mazda 3 2014-2018 10 Inch") || mProductObject.getProducTypeName().equals("Zestech Mazda 3 2014-2018 - 10Inch") || mProductObject.getProducTypeName().equals("Zestech Mazda 6 2016-2018 - 10Inch"))
                    {
                        if(androidOSVersion.equals("10") || androidOSVersion.startsWith("10."))
                        {
                            show = true;
                        }
                        else
                        {
                            show = false;
                        }
                    }
                    else if(mProductObject.getProducTypeName().equals("Zestech Z800 360") || mProductObject.getProducTypeName().equals("Zestech Z800 Pro+ 360") || mProductObject.getProducTypeName().equals("Zestech Mazda 2 2017-2019 10.25 Inch") || mProductObject.getProducTypeName().equals("Mazda CX5-CX8 2018-2020 10Inch"))
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else if(lst.get(i).getDocumentID().contains("Z800Pro_Z900"))
                {
                    // "Z800 Pro 9 Inch" and "Z800 Pro 10 Inch" must match exactly, but any name
                    // containing "Z900" matches.
                    if(mProductObject.getProducTypeName().equals("Z800 Pro 9 Inch") || mProductObject.getProducTypeName().equals("Z800 Pro 10 Inch") || mProductObject.getProducTypeName().contains("Z900"))
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }

                }
                else if(lst.get(i).getDocumentID().contains("S500"))
                {
                    // This branch uses case-sensitive contains, so "Z500 New" qualifies here, and
                    // "Z500 new" does not.
                    if(mProductObject.getProducTypeName().contains("S500") || mProductObject.getProducTypeName().contains("Z500 New"))
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else
                {
                    // A Tracking document whose ID matches none of the known families is never
                    // listed.
                    show = false;
                }
            }
            else if(lst.get(i).getDocumentID().contains("Voice"))
            {
                if(mProductObject.getProducTypeName().toLowerCase().contains("kovar") && lst.get(i).getDocumentID().toLowerCase().contains("kovar"))
                {
                    show = true;
                }
                else if((mProductObject.getProducTypeName().contains("S500") || mProductObject.getProducTypeName().contains("Z500 New")) && lst.get(i).getDocumentID().contains("S500"))
                {
                    show = true;
                }
                else if(lst.get(i).getDocumentID().contains("Z500_Z800_AD6"))
                {
                    if(mProductObject.getProducTypeName().toLowerCase().contains("slim"))
                    {
                        show = true;
                    }
                    else if(mProductObject.getProducTypeName().contains("Z500") || mProductObject.getProducTypeName().equals("Mazda 3 2014-2018 10 Inch") || mProductObject.getProducTypeName().equals("Zestech Mazda 3 2014-2018 - 10Inch") || mProductObject.getProducTypeName().equals("Zestech Mazda 6 2016-2018 - 10Inch"))
                    {
                        if(androidOSVersion.startsWith("6."))
                        {
                            show = true;
                        }
                        else
                        {
                            show = false;
                        }
                    }
                    else if(mProductObject.getProducTypeName().equals("Z800 9 Inch") || mProductObject.getProducTypeName().equals("Z800 10 Inch") || mProductObject.getProducTypeName().equals("Toyota thông dụng 7 Inch") || mProductObject.getProducTypeName().equals("2DIN thông dụng") ||
                            mProductObject.getProducTypeName().equals("Ford Ranger màn liền khối 9 Inch"))
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else if(lst.get(i).getDocumentID().contains("Z500_Z800_AD10"))
                {
                    // Unlike the Tracking AD10 rule, this one does not accept "tích hợp 360" or
                    // the Z800 360 names; those products get their voice package from the Z800_360
                    // branch below.
                    if(mProductObject.getProducTypeName().toLowerCase().contains("new"))
                    {
                        show = true;
                    }
                    else if(mProductObject.getProducTypeName().contains("Z500") || mProductObject.getProducTypeName().equals("Mazda 3 2014-2018 10 Inch") || mProductObject.getProducTypeName().equals("Zestech Mazda 3 2014-2018 - 10Inch") || mProductObject.getProducTypeName().equals("Zestech Mazda 6 2016-2018 - 10Inch"))
                    {
                        if(androidOSVersion.equals("10") || androidOSVersion.startsWith("10."))
                        {
                            show = true;
                        }
                        else
                        {
                            show = false;
                        }
                    }
                    else if(mProductObject.getProducTypeName().equals("Zestech Mazda 2 2017-2019 10.25 Inch") || mProductObject.getProducTypeName().equals("Mazda CX5-CX8 2018-2020 10Inch"))
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else if(lst.get(i).getDocumentID().contains("Z800_360"))
                {
                    // This family has no Tracking counterpart; its products get Tracking through
                    // the AD10 rule.
                    if(mProductObject.getProducTypeName().toLowerCase().contains("tích hợp 360") || mProductObject.getProducTypeName().equals("Zestech Z800 360") || mProductObject.getProducTypeName().equals("Zestech Z800 Pro+ 360"))
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else if(lst.get(i).getDocumentID().contains("Z800Pro_Z900"))
                {
                    if(mProductObject.getProducTypeName().equals("Z800 Pro 9 Inch") || mProductObject.getProducTypeName().equals("Z800 Pro 10 Inch") || mProductObject.getProducTypeName().contains("Z900"))
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }

                }
                else
                {
                    show = false;
                }
            }
            else
            {
                // All other entries are listed, except the launcher, which appears only when it
                // has an update.
                show = true;
                if(zlauncher && !buttonInstall.equals("Cập Nhật"))
                {
                    show = false;
                }
                else
                {
                    show = true;
                }
            }
            if(show)
            {
                ListView_Item item = new ListView_Item(lst.get(i), buttonInstall, buttonUninstall,verionInstalled );
                // Rows are appended without clearing the list, so a second delivery of the catalog
                // adds every row again.
                newArrayList.add(item);
            }
        }
        // The refresh runs once after the loop, and the spinner from onCreate is closed here.
        adapter.notifyDataSetChanged();
        progressDialog.dismiss();
    }

    /**
     * Unlike the header buttons in onCreate, these helpers leave this activity open underneath the
     * one they start.
     */
    public void openUserGuider() {
        Intent intent = new Intent(ZTStore.this, UserGuider.class);
        startActivity(intent);
    }

    public void openWarrantyInfo() {
    }

    public void openUpdateRequest() {
        Intent intent = new Intent(ZTStore.this, UpDateVoiceCommand.class);
        startActivity(intent);
    }

    public void openZTStore() {
        // Starts a fresh store instance on top of this one, which repeats the whole catalog load.
        Intent intent = new Intent(ZTStore.this, ZTStore.class);
        startActivity(intent);
    }

    @Override
    public void imgInstallClick(int pos) {
        Log.d("TAG", "imgInstallClick: " + pos);
        // The label computed in getData picks the action, so an installed, up-to-date app is
        // opened instead of reinstalled.
        if(adapter.getListviewItem(pos).getBtnInstall().equals("Mở"))
        {
            // An app without a launcher activity has no intent to open, so nothing is started.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(adapter.getListviewItem(pos).getZtStoreAppInfor().getPakagename());
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        }
        else if (adapter.getListviewItem(pos).getZtStoreAppInfor().getAppName().equals("NAVITEL DATA"))
        {

            // The download folder ends in "/" because downloadComplete joins it directly to the
            // file name.
            fileDownloadObject.setFilePath("/storage/emulated/0/");
            fileDownloadObject.setFileName("NavitelContent.zip");
            fileDownloadObject.setUnzipPath("/storage/emulated/0/");
            // This records the clicked row's position in save_pos.
            save_pos = pos;
            DownloadFile downloadFile = new DownloadFile(ZTStore.this, showWaitingDialog, downloadFileCallback, fileDownloadObject.getFilePath(), fileDownloadObject.getFileName());
            downloadFile.execute(adapter.getListviewItem(pos).getZtStoreAppInfor().getDownloadID());
        }
        else if(adapter.getListviewItem(pos).getZtStoreAppInfor().getAppName().contains("VIETMAP DATA"))
        {
            fileDownloadObject.setFilePath("/storage/emulated/0/");
            fileDownloadObject.setFileName("com.vietmap.s1OBU.zip");
            // Vietmap content is unzipped under Android/data, while the Navitel archive unzips
            // into the storage root beside the download.
            fileDownloadObject.setUnzipPath("/storage/emulated/0/Android/data/");
            save_pos = pos;
            DownloadFile downloadFile = new DownloadFile(ZTStore.this, showWaitingDialog, downloadFileCallback, fileDownloadObject.getFilePath(), fileDownloadObject.getFileName());
            downloadFile.execute(adapter.getListviewItem(pos).getZtStoreAppInfor().getDownloadID());
        }
        else
        {
            // All other labels, such as "Cài Đặt" and "Cập Nhật", go to FirebaseManagement with
            // the row's download ID and catalog version.
            firebaseManagement.authenAndGetNewVersion(adapter.getListviewItem(pos).getZtStoreAppInfor().getDownloadID(), adapter.getListviewItem(pos).getZtStoreAppInfor().getVersion());
        }
    }

    @Override
    public void imgUnInstallClick(int pos) {
        Log.d("TAG", "imgUnInstallClick: "+ pos);
        String packagename = adapter.getListviewItem(pos).getZtStoreAppInfor().getPakagename();
        AppInfromation info = new AppInfromation(ZTStore.this);
        // Installation is checked again at click time, because the row labels were computed when
        // the list loaded and may be stale.
        if(info.isAppInstalled(packagename))
        {
            Intent intent = new Intent(Intent.ACTION_DELETE );
            // ACTION_DELETE with a "package:" URI asks the system uninstaller to confirm removing
            // that app.
            intent.setData(Uri.parse("package:" + adapter.getListviewItem(pos).getZtStoreAppInfor().getPakagename()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void downloadComplete(boolean status) {
        Log.d("ZTStore", "downloadComplete: "+status);
        if(status)
        {
            // The zip path is the folder plus the file name, for example "/storage/emulated/0/" +
            // "NavitelContent.zip" gives "/storage/emulated/0/NavitelContent.zip", and it is
            // extracted into the stored unzip folder.
            UnZipFile unZipFile = new UnZipFile(fileDownloadObject.getFilePath()+fileDownloadObject.getFileName(), fileDownloadObject.getUnzipPath(), unzipFileCallback, showWaitingDialog, ZTStore.this);
            unZipFile.execute();
        }
        else
        {
            // A failed download stops the chain here, so nothing is unzipped.
            showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Tải File Không Thành Công, Vui Lòng Kiểm Tra Internet Của Bạn Và Thử Lại.");
        }

    }

    @Override
    public void UnZipComplete(boolean status) {
        Log.d("ZTStore", "UnZipComplete: "+status);
        if(status)
        {
            // This is the last step of a data update, and both outcomes end in an alert whose OK
            // does nothing else.
            showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Giải Nén File Thành Công.\nBạn Đã Hoàn THành Cập Nhật Dữ Liệu Mới!");
        }
        else
        {
            showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Giải Nén File Không Thành Công, Vui Lòng Kiểm Tra Bộ Nhớ Của Bạn Và Thử Lại.");
        }
    }
}
