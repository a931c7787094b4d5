/*
 * Exercises the store screen for an activated product: the rows it lists and their labels, and an
 * install that downloads an APK into the app's cache and opens the package installer through a
 * content URI. It also covers opening and deleting installed apps, and downloading and unzipping
 * map data onto external storage. install() registers a fake installed package with a launcher
 * activity in Robolectric's package manager. openStore lays the rows out so that row() and names()
 * can read child views, and removeMapData deletes the map files after each test so that runs stay
 * independent.
 */
package com.galletec.zestechsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 9 and 10: the store screen. */
public class StoreTest extends AppTest {

    /**
     * External storage root where the map archives and their unpacked folders are expected, per
     * the assertions below.
     */
    private static final File STORAGE = new File("/storage/emulated/0");

    @After
    public void removeMapData() throws Exception {
        // Both archives and unpacked folders are removed, including the folder that
        // failedMapDownloadSaysSo makes in place of an archive.
        for (String name : new String[]{"NavitelContent.zip", "NavitelContent", "com.vietmap.s1OBU.zip", "Android/data/com.vietmap.s1OBU"}) {
            delete(new File(STORAGE, name).toPath());
        }
    }

    /** The store as the activated product's screen opens it, with its rows laid out. */
    static RecyclerView openStore(String code) {
        ZTStore store = ScreensTest.openFromInformation(code, R.id.imgbtnztstore, ZTStore.class);
        RecyclerView rows = store.findViewById(R.id.recycleView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child views only when laid out. An exact 1000 by 4000 pixel size
        // gives the rows room, so that row() and names() find them as children.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 4000);
        return rows;
    }

    private static View row(RecyclerView rows, String name) {
        // Only laid-out children are searched, so a row that was never laid out counts as missing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
        }
        return names;
    }

    static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // The version name follows the code, e.g. 50 gives "5.0" and 10 gives "1.0", matching what
        // store rows show for installed apps.
        info.versionName = versionCode / 10 + "." + versionCode % 10;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Every fake package gets the same label, which the store then shows as the row's name, as
        // installedAppsOpenAndDelete relies on.
        info.applicationInfo.nonLocalizedLabel = "Trình Phát Video";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        // A launcher activity is registered so that the app's main launcher intent resolves when
        // its open button is pressed.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void storeListsTheProductsAppsAndInstallsOne() {
        // Storage permissions are granted up front so that the download is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView rows = openStore("ZT900A000102");
        assertEquals(List.of("Acme Tracking", "Acme Voice", "Video Player", "NAVITEL DATA", "VIETMAP DATA"), names(rows));
        View video = row(rows, "Video Player");
        assertEquals("5.0", ((TextView) video.findViewById(R.id.tvAppDescript)).getText().toString());
        assertEquals("2026-11-20", ((TextView) video.findViewById(R.id.tvUpdateTime)).getText().toString());
        assertEquals("Acme Media", ((TextView) video.findViewById(R.id.tvBrandOwner)).getText().toString());
        Button install = video.findViewById(R.id.btnInstall);
        assertEquals("Cài Đặt", install.getText().toString());
        // The app is not installed, so the uninstall button is gone.
        assertEquals(View.GONE, video.findViewById(R.id.btnUninstall).getVisibility());

        install.performClick();
        Intent prompt = nextStarted();
        assertEquals(Intent.ACTION_VIEW, prompt.getAction());
        assertEquals("application/vnd.android.package-archive", prompt.getType());
        // The APK is offered through the app's provider URI; it sits in a package-named folder of
        // the cache, and nothing is written to the public Download folder.
        assertEquals("content://com.galletec.zestechsetting.provider/downloads/com.galletec.zestechsetting/update_to_v5.01.apk", prompt.getDataString());
        assertTrue(new File(rows.getContext().getCacheDir(), "com.galletec.zestechsetting/update_to_v5.01.apk").isFile());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.galletec.zestechsetting").exists());
    }

    @Test
    public void installedAppsOpenAndDelete() {
        install("com.acme.video", 50);
        RecyclerView rows = openStore("ZT900A000102");
        // Once installed, the row shows the package's label and the installed version.
        View video = row(rows, "Trình Phát Video");
        assertEquals("5.0", ((TextView) video.findViewById(R.id.tvAppDescript)).getText().toString());
        Button open = video.findViewById(R.id.btnInstall);
        assertEquals("Mở", open.getText().toString());
        open.performClick();
        // The open button starts the launcher activity that install() registered.
        assertEquals("com.acme.video", nextStarted().getComponent().getPackageName());

        Button delete = video.findViewById(R.id.btnUninstall);
        assertEquals("Xóa", delete.getText().toString());
        delete.performClick();
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Delete hands the package to the system uninstaller through ACTION_DELETE with a package:
        // URI.
        assertEquals("package:com.acme.video", uninstall.getDataString());
    }

    @Test
    public void mapDataIsDownloadedAndUnzipped() {
        RecyclerView rows = openStore("ZT900A000102");
        row(rows, "NAVITEL DATA").findViewById(R.id.btnInstall).performClick();
        dialogSaying("Giải Nén File Thành Công.");
        // Each archive unpacks to its own place: one under the storage root, the other under
        // Android/data of its package.
        assertTrue(new File(STORAGE, "NavitelContent/Maps/Vietnam.txt").isFile());

        row(rows, "VIETMAP DATA").findViewById(R.id.btnInstall).performClick();
        dialogSaying("Giải Nén File Thành Công.");
        assertTrue(new File(STORAGE, "Android/data/com.vietmap.s1OBU/files/maps.txt").isFile());
    }

    @Test
    public void failedMapDownloadSaysSo() {
        // A folder where the download should be written makes it fail.
        new File(STORAGE, "NavitelContent.zip").mkdirs();
        RecyclerView rows = openStore("ZT900A000102");
        row(rows, "NAVITEL DATA").findViewById(R.id.btnInstall).performClick();
        dialogSaying("Tải File Không Thành Công");
    }
}
