/*
 * Pins down the decision rules inside the screens by calling private methods and callbacks
 * directly through Robolectric reflection. It covers which Firebase folder and APK name
 * MainActivity picks per product type, and which store rows ZTStore.getData builds for a product
 * type and Android release. It also covers how InformationActivity validates fields and picks an
 * SMS brand name from the gateway's list, and how MyUtil matches brands and vehicles and chooses a
 * device id source. Products come from product() and differ only in type name, and store rows are
 * compared as compact strings built by rows().
 */
package com.galletec.zestechsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.galletec.zestechsetting.Esms.eSMSFunction;
import com.galletec.zestechsetting.JsonObject.ProductObject;
import com.galletec.zestechsetting.JsonObject.VehicleBrandObject;
import com.galletec.zestechsetting.JsonObject.VehicleObject;
import com.galletec.zestechsetting.base.SharedPreferencesManager;
import com.galletec.zestechsetting.firebaseGalleTec.ZTStoreAppInfor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The rules the jobs rest on. */
public class RulesTest extends AppTest {

    /**
     * The id and code are fixed, so each rule checked below can depend only on the type name.
     */
    private static ProductObject product(String type) throws Exception {
        return ProductObject.fromJson(new JSONObject().put("status", 1).put("data", new JSONObject().put("id", "900").put("producTypeName", type)), "RULES00900");
    }

    @Test
    public void firebaseReferencePerProductType() {
        MainActivity main = launchMain();
        // Each case holds a type, the expected folder and the expected file name; for S500 and
        // null, both fields are expected to be null.
        String[][] cases = {{"Z500 New", "z500_800_android10", "Z500800_ad10.apk"}, {"zestech z800 360", "z500_800_android10", "Z500800_ad10.apk"},
                {"Z800 10 Inch", "z500_800_android6", "Z500800_ad6.apk"}, {"Z900 9 Inch", "z900_new", "Z900.apk"},
                {"Kovar 360", "kovar", "Kovar.apk"}, {"S500", null, null}, {null, null, null}};
        // One activity is reused across cases, so the null expectations after the Kovar case show
        // that the method clears both fields rather than keeping the previous case's values.
        for (String[] c : cases) {
            // The private method and the fields are reached by name, so renaming get_firebase_ref
            // or its fields breaks this test at run time, not at compile time.
            ReflectionHelpers.callInstanceMethod(main, "get_firebase_ref", ClassParameter.from(String.class, c[0]));
            // The type is passed as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ReflectionHelpers.getField(main, "fordel_file_apk"));
            assertEquals(c[0], c[2], ReflectionHelpers.getField(main, "filename_apk"));
        }
    }

    private static ZTStoreAppInfor app(String documentID, String appName, long versionCode) {
        // The apps differ only in document id, app name and version code. The package name
        // p.<documentID> is what StoreTest.install registers, so a store app and an installed
        // package match on it.
        return new ZTStoreAppInfor(documentID, "Acme", "2026-12-01", documentID.toLowerCase(), "9.9", versionCode, appName, "p." + documentID, null, appName);
    }

    /** The rows ZTStore.getData makes of the apps, for a stored product of this type on this Android release. */
    private static List<String> rows(String type, String release, ZTStoreAppInfor... apps) throws Exception {
        // The release is set before the store launches, so everything the screen does sees the
        // same value.
        ShadowBuild.setVersionRelease(release);
        // The launch intent carries no extras, so the store has to take the product from the
        // preferences manager.
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setProductObject(product(type));
        ZTStore store = launch(ZTStore.class, new Intent(RuntimeEnvironment.getApplication(), ZTStore.class));
        Adapter adapter = (Adapter) ((RecyclerView) store.findViewById(R.id.recycleView)).getAdapter();
        // Waiting for the store's own rows lets its load finish first, so the rows that getData
        // appends afterwards can be told apart by index.
        waitFor(() -> adapter.getItemCount() > 0);
        // Rows below this index came from the store's own load; only rows at or after it belong to
        // the apps passed in.
        int firestoreRows = adapter.getItemCount();
        ReflectionHelpers.callInstanceMethod(store, "getData", ClassParameter.from(ArrayList.class, new ArrayList<>(Arrays.asList(apps))));
        List<String> rows = new ArrayList<>();
        for (int i = firestoreRows; i < adapter.getItemCount(); i++) {
            ListView_Item item = adapter.getListviewItem(i);
            // Each row becomes "documentID install|uninstall|version". For example, an app
            // installed at code 10 against a store code of 20 gives "Older Cập Nhật|Xóa|1.0".
            rows.add(item.getZtStoreAppInfor().getDocumentID() + " " + item.getBtnInstall() + "|" + item.getBtnUninstall() + "|" + item.getAppVersion());
        }
        return rows;
    }

    @Test
    public void storeLabelsFollowTheInstalledVersion() throws Exception {
        // Codes 10 sit below the store's 20 and codes 20 equal it. install() turns them into the
        // version names 1.0 and 2.0.
        StoreTest.install("p.Older", 10);
        StoreTest.install("p.Current", 20);
        StoreTest.install("p.LauncherOld", 10);
        StoreTest.install("p.LauncherCurrent", 20);
        ZTStoreAppInfor oldLauncher = app("LauncherOld", "ZLauncher", 20);
        // In these cases, an absent app gets "Cài Đặt" with no uninstall and the store's 9.9. An
        // older install gets "Cập Nhật" and "Xóa" with the installed version, and a current one
        // gets "Mở". Launcher apps are listed only when installed but older, and without "Xóa".
        // The map data app gets "Tải Về".
        assertEquals(List.of("Absent Cài Đặt|NA|9.9", "Older Cập Nhật|Xóa|1.0", "Current Mở|Xóa|2.0",
                        "LauncherOld Cập Nhật|NA|1.0", "Map Tải Về|NA|9.9"),
                rows("Z900 10 Inch", "15", app("Absent", "Player", 20), app("Older", "Player", 20), app("Current", "Player", 20),
                        app("LauncherAbsent", "ZLauncher", 20), oldLauncher, app("LauncherCurrent", "ZLauncher", 20), app("Map", "NAVITEL DATA", 1)));
        // The assertion reads the same object that was handed to getData, so whatever getData set
        // on it is visible here.
        assertEquals("zlauncher", oldLauncher.getDownloadID());
    }

    @Test
    public void trackingAndVoicePackagesFollowTheProductTypeAndRelease() throws Exception {
        // All eight candidate documents are offered in every case. The expected string lists, in
        // that same order, the ones kept for the given type and release.
        String[] documents = {"Tracking_Z500_Z800_AD6", "Tracking_Z500_Z800_AD10", "Tracking_Z800Pro_Z900", "Tracking_S500", "Tracking_Kovar", "Voice_Z800_360", "Voice_S500",
                "Voice_Z500_Z800_AD10"};
        // Android 10 reports its release as "10".
        String[][] cases = {{"Z500", "6.0.1", "Tracking_Z500_Z800_AD6"}, {"Z500", "10", "Tracking_Z500_Z800_AD10 Voice_Z500_Z800_AD10"},
                {"Z500 New", "15", "Tracking_Z500_Z800_AD10 Tracking_S500 Voice_S500 Voice_Z500_Z800_AD10"}, {"Kovar 360", "15", "Tracking_Kovar"},
                {"Zestech Z800 360", "15", "Tracking_Z500_Z800_AD10 Voice_Z800_360"}, {"Z900 10 Inch", "15", "Tracking_Z800Pro_Z900"},
                {"Z800 Slim", "10.0", "Tracking_Z500_Z800_AD6"}};
        for (String[] c : cases) {
            // New app objects for each case keep one case's processing from carrying into the
            // next.
            ZTStoreAppInfor[] apps = new ZTStoreAppInfor[documents.length];
            for (int i = 0; i < documents.length; i++) {
                apps[i] = app(documents[i], "Player", 1);
            }
            List<String> shown = new ArrayList<>();
            for (String row : rows(c[0], c[1], apps)) {
                // Only the document id before the first space is kept, because this test checks
                // which rows appear, not their labels.
                shown.add(row.substring(0, row.indexOf(' ')));
            }
            assertEquals(c[0] + " " + c[1], c[2], String.join(" ", shown));
        }
    }

    /**
     * Shared with other tests: an InformationActivity for a Z500 New product whose fields
     * InformationTest.fillIn fills with valid values, using the given phone.
     */
    static InformationActivity activationScreen() throws Exception {
        InformationActivity info = launch(InformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("PROINFOR", product("Z500 New")));
        InformationTest.fillIn(info, "0977000900");
        return info;
    }

    @Test
    public void activationNeedsEveryFieldLongEnoughAndAMatchingVehicle() throws Exception {
        InformationActivity info = activationScreen();
        // With every field valid, checkallData returns 11; each failing case below returns 0.
        assertEquals(11, info.checkallData());
        // Each pair is a field and a length that must be rejected: email at 7, name at 4, plate at
        // 4, warranty at 4, and phone at both 9 and 11, either side of the valid 10 digits.
        int[][] shortFields = {{R.id.tietCustomerEmail, 7}, {R.id.tietCustomerName, 4}, {R.id.tietCustomerPhone, 9},
                {R.id.tietCustomerPhone, 11}, {R.id.tietLicensePlate, 4}, {R.id.tietWarrantyLeft, 4}};
        for (int[] field : shortFields) {
            EditText edit = info.findViewById(field[0]);
            String valid = edit.getText().toString();
            // The prefix of "1234567890A" gives text of exactly the wanted length, e.g. 11
            // characters for the long phone.
            edit.setText("1234567890A".substring(0, field[1]));
            assertEquals(0, info.checkallData());
            // The valid text is restored, so each check fails because of its own field only.
            edit.setText(valid);
        }
        ((EditText) info.findViewById(R.id.tietCustomerPhone)).setText("09");
        info.findViewById(R.id.btnActive).performClick();
        dialogSaying("Nhập Đầy Đủ Thông Tin");
        ((EditText) info.findViewById(R.id.tietCustomerPhone)).setText("0977000900");
        ((AppCompatSpinner) info.findViewById(R.id.spinVehicleBrand)).setSelection(2);
        assertEquals(0, info.checkallData());

        EditText field = info.findViewById(R.id.tietCustomerName);
        // customsettext keeps the old text and leaves the field editable for a two-character
        // value. It sets and locks the field for three characters, and unlocks it again for null.
        info.customsettext(field, "AB");
        assertEquals("Phạm Minh Đức", field.getText().toString());
        assertTrue(field.isEnabled());
        info.customsettext(field, "ABC");
        assertEquals("ABC", field.getText().toString());
        assertFalse(field.isEnabled());
        info.customsettext(field, null);
        assertTrue(field.isEnabled());
    }

    @Test
    public void smsBrandIsChosenByModelAndFailuresSaySo() throws Exception {
        InformationActivity info = activationScreen();
        eSMSFunction sms = ReflectionHelpers.getField(info, "eSMSFunction");
        // For this Z500 New product, a one-entry brand list is already too short and ends in the
        // SMS error dialog.
        sms.esmsResult("{\"ListBrandName\":[{\"Brandname\":\"ONLY\",\"Type\":2}]}");
        dialogSaying("Lỗi Hệ Thống SMS");

        // A reply that is not JSON shows the connection alert instead, which is dismissed with OK
        // before the next case.
        sms.esmsResult("Service Unavailable");
        pressOk(dialogSaying("Lỗi kết nối server."));

        ((EditText) info.findViewById(R.id.tietProModelName)).setText("Kovar 360");
        // Kovar's entry 2 is missing from a two-entry list.
        sms.esmsResult("{\"ListBrandName\":[{\"Brandname\":\"A\",\"Type\":2},{\"Brandname\":\"B\",\"Type\":2}]}");
        dialogSaying("Lỗi Hệ Thống SMS");
        // The count before the call marks where the new SMS will appear in the stub server's
        // record.
        int sent = StubServer.sentSms.size();
        // With three entries, the entry at index 2 is taken for this model and sent as the
        // Brandname.
        sms.esmsResult("{\"ListBrandName\":[{\"Brandname\":\"A\",\"Type\":2},{\"Brandname\":\"B\",\"Type\":2},{\"Brandname\":\"KOVAR\",\"Type\":2}]}");
        // The gateway's answer to that SMS shows the plain success message.
        waitFor(() -> StubServer.sentSms.size() > sent && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Lỗi"));
        assertEquals("KOVAR", StubServer.sentSms.get(sent).get("Brandname"));

        // A send reply with CodeResult 99 is treated as a failure.
        sms.sendsmsResult("{\"CodeResult\":\"99\"}");
        dialogSaying("Lỗi Hệ Thống SMS");
        // Dismissing the dialog makes the null reply below raise its own dialog to be found.
        ShadowDialog.getLatestDialog().dismiss();
        // The gateway out of reach gives no reply at all.
        sms.sendsmsResult(null);
        dialogSaying("Lỗi Hệ Thống SMS");
    }

    @Test
    public void myUtilMatchesNamesAndPicksTheDeviceIdSource() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        assertEquals("https://", MyUtil.getHttp());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);

        List<VehicleBrandObject> brands = new Gson().fromJson("[{\"id\":1,\"brandName\":\"Toyota\"},{\"id\":2,\"brandName\":\"Mazda\"}]",
                new TypeToken<List<VehicleBrandObject>>() { }.getType());
        // The lookup returns the id of the brand whose brandName matches, and 0 both when none
        // matches and when the list is null.
        assertEquals(2, MyUtil.getIDfromBrand("Mazda", brands));
        assertEquals(0, MyUtil.getIDfromBrand("Kia", brands));
        assertEquals(0, MyUtil.getIDfromBrand("Mazda", null));
        List<VehicleObject> vehicles = new Gson().fromJson("[{\"id\":11,\"branchName\":\"Toyota\",\"model\":\"Vios\"},{\"id\":21,\"branchName\":\"Mazda\",\"model\":\"Vios\"}]",
                new TypeToken<List<VehicleObject>>() { }.getType());
        // Vehicles must match on branchName and model together. Mazda Vios gives 21 although a
        // Toyota Vios comes first; a missing pair or a null list gives 0.
        assertEquals(21, MyUtil.getIDVehicle("Mazda", "Vios", vehicles));
        assertEquals(0, MyUtil.getIDVehicle("Toyota", "CX-5", vehicles));
        assertEquals(0, MyUtil.getIDVehicle("Toyota", "Vios", null));

        // A model that starts with the manufacturer is returned alone with its words capitalised,
        // so "abc x1 9z" becomes "Abc X1 9Z". Otherwise the capitalised manufacturer is prefixed
        // and the model is left as is, e.g. "Abc z9".
        ShadowBuild.setManufacturer("abc");
        ShadowBuild.setModel("abc x1 9z");
        assertEquals("Abc X1 9Z", MyUtil.getDeviceName());
        ShadowBuild.setModel("z9");
        assertEquals("Abc z9", MyUtil.getDeviceName());

        // With only the deviceid property set, getMacAddr returns its value. Once the
        // reverse.custom property names this board, the usb serialnumber property is returned
        // instead. With the manufacturer and model set below, the CPU serial is used.
        ShadowSystemProperties.override("persist.suding.rcarplay.deviceid", "UUID-1");
        assertEquals("UUID-1", MyUtil.getMacAddr(RuntimeEnvironment.getApplication()));
        ShadowSystemProperties.override("sys.suding.reverse.custom", "sd_msm808");
        ShadowSystemProperties.override("sys.usb.apple.serialnumber", "SERIAL-9");
        assertEquals("SERIAL-9", MyUtil.getMacAddr(RuntimeEnvironment.getApplication()));
        ShadowBuild.setManufacturer("zestech");
        ShadowBuild.setModel("ZT360");
        assertEquals(MyUtil.GetCpuSerial(), MyUtil.getMacAddr(RuntimeEnvironment.getApplication()));
    }
}
