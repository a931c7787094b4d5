/*
 * Drives InformationActivity under Robolectric through AppTest's helpers. Each test opens the
 * screen by sending a product code from MainActivity, fills in fields, presses buttons and waits
 * for dialogs by their text. StubServer answers the requests; the tests read back the SMS it
 * records, or stop and restart it. Each test uses its own product code. The device id is set by
 * overriding a system property, and stored state is read back through SharedPreferencesManager.
 */
package com.galletec.zestechsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.galletec.zestechsetting.base.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import stubserver.StubServer;

/** Jobs 5 and 6: InformationActivity. */
public class InformationTest extends AppTest {

    /**
     * Setting the text fires the field's watchers as typing would.
     */
    private static void type(InformationActivity info, int field, String text) {
        ((EditText) info.findViewById(field)).setText(text);
    }

    private static void choose(AppCompatSpinner spinner, String item) {
        // The spinner has no adapter until the activity fills it, so this waits, up to AppTest's
        // 15 seconds.
        waitFor(() -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Matches only items equal to the given String, e.g. "Toyota"; no match leaves the
            // selection unchanged.
            if (spinner.getAdapter().getItem(i).equals(item)) {
                spinner.setSelection(i);
                if (spinner.getOnItemSelectedListener() != null) {
                    // The listener is called directly, so the activity's handling of the choice
                    // has run before choose returns.
                    spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                }
            }
        }
    }

    /** Picks Toyota Vios and fills every field with a valid value. */
    static void fillIn(InformationActivity info, String phone) {
        // Brand is picked before model, in the order a user would pick them.
        choose(info.findViewById(R.id.spinVehicleBrand), "Toyota");
        choose(info.findViewById(R.id.spinVehicleModel), "Vios");
        type(info, R.id.tietCustomerName, "Phạm Minh Đức");
        // The phone comes from the caller, because each test checks the SMS sent to its own
        // number.
        type(info, R.id.tietCustomerPhone, phone);
        type(info, R.id.tietCustomerEmail, "duc.pham@example.com");
        type(info, R.id.tietLicensePlate, "29A-55555");
        type(info, R.id.tietWarrantyLeft, "5 Kim Mã, Hà Nội");
    }

    @Test
    public void activationSendsTheDataAndReopensTheActivatedProduct() {
        InformationActivity info = openInformation("ZT500N000101");
        EditText name = info.findViewById(R.id.tietCustomerName);
        name.setText("Duc");
        // A name of "Duc" shows red; the full name typed by fillIn turns it black, so the check
        // runs on each change.
        assertEquals(Color.RED, name.getCurrentTextColor());
        fillIn(info, "0977000101");
        assertEquals(Color.BLACK, name.getCurrentTextColor());
        info.findViewById(R.id.btnActive).performClick();

        dialogSaying("Đã Kích Hoạt Bảo Hành Thành Công.");
        // The last SMS StubServer recorded, checked for its number, brand name and product code.
        Map<String, String> sms = StubServer.sentSms.get(StubServer.sentSms.size() - 1);
        assertEquals("0977000101", sms.get("Phone"));
        assertEquals("ZESTECH", sms.get("Brandname"));
        assertTrue(sms.get("Content").contains("ZT500N000101"));

        // Moves the clock on two seconds; only after that is MainActivity expected to have been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The STATUS extra carries the activated product code back to MainActivity.
        assertEquals("ZT500N000101", main.getStringExtra("STATUS"));
        assertTrue(info.isFinishing());

        launch(MainActivity.class, main);
        // MainActivity, relaunched with that intent, opens the product again on its own. The
        // reopened screen shows the activation date label, the chosen model and today's date.
        InformationActivity activated = launch(InformationActivity.class, nextStarted());
        assertEquals("Ngày Kích Hoạt Bảo Hành: ", ((TextView) activated.findViewById(R.id.tvWarrantyPeriod)).getText().toString());
        assertEquals("Vios", ((EditText) activated.findViewById(R.id.tietVehicleModelName)).getText().toString());
        // Today in ISO form, e.g. "2024-05-01" for the first of May.
        assertEquals(LocalDate.now().toString(), ((EditText) activated.findViewById(R.id.tietWarrantyLeft)).getText().toString());
    }

    @Test
    public void refusedOrUnansweredActivationSaysSo() throws Exception {
        InformationActivity first = openInformation("ZT500N000105");
        // Both screens are open before either activates, so the second still offers activation and
        // is refused once the first succeeds.
        InformationActivity second = openInformation("ZT500N000105");
        fillIn(first, "0977000105");
        first.findViewById(R.id.btnActive).performClick();
        dialogSaying("Đã Kích Hoạt Bảo Hành Thành Công.");

        fillIn(second, "0977000105");
        second.findViewById(R.id.btnActive).performClick();
        dialogSaying("Sản phẩm đã được kích hoạt bảo hành trước đó");

        // With no reply nothing is known to be activated, so activate stays for another try.
        InformationActivity third = RulesTest.activationScreen();
        // The finally block restarts the server, so later tests find it running even if an
        // assertion fails here.
        StubServer.stop();
        try {
            // A screen opened now gets no brand list, and stays open.
            InformationActivity offline = launch(InformationActivity.class, third.getIntent());
            third.findViewById(R.id.btnActive).performClick();
            // button2 is the dialog's negative button, pressed to close the error.
            dialogSaying("Lỗi kết nối server.").findViewById(android.R.id.button2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(offline.isFinishing());
        } finally {
            StubServer.start();
        }
        // After the failed attempt, activate stays visible and warranty info stays hidden.
        assertEquals(View.VISIBLE, third.findViewById(R.id.btnActive).getVisibility());
        assertEquals(View.INVISIBLE, third.findViewById(R.id.imgbtnWarrantyInfo).getVisibility());
    }

    @Test
    public void activatedProductIsLockedStoredAndItsDeviceSyncedOnce() throws Exception {
        // The screen reads the device id from this property.
        ShadowSystemProperties.override("persist.suding.rcarplay.deviceid", "DEVICE-102");
        InformationActivity info = openInformation("ZT900A000102");
        dialogSaying("Đồng bộ mã thiết bị thành công.");
        EditText name = info.findViewById(R.id.tietCustomerName);
        assertEquals("Nguyễn Văn An", name.getText().toString());
        // An activated product's fields are filled from the server and locked.
        assertFalse(name.isEnabled());
        assertEquals("ZT900A000102", SharedPreferencesManager.getInstance(info).getProductObject().getProductcode());
        assertTrue(SharedPreferencesManager.getInstance(info).getActivationStatus());

        openInformation("ZT900A000102");
        // Gives any second sync time to run before the dialogs are counted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one sync dialog over both openings.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> texts(dialog.getWindow().getDecorView()).contains("Đồng bộ")).count());
    }

    @Test
    public void deviceSyncFailureAndMissingDeviceIdShowTheirDialogs() {
        ShadowSystemProperties.override("persist.suding.rcarplay.deviceid", "DEVICE-106");
        InformationActivity info = openInformation("ZT900A000106");
        dialogSaying("Đồng bộ mã thiết bị không thành công");
        assertFalse(SharedPreferencesManager.getInstance(info).getActivationStatus());

        // An empty property counts as no device id.
        ShadowSystemProperties.override("persist.suding.rcarplay.deviceid", "");
        openInformation("ZT900A000106");
        dialogSaying("Không đọc được mã thiết bị.");
    }

    @Test
    public void backDoesNothingAndEachButtonOpensItsScreen() {
        int[] buttons = {R.id.imgbtnGuilde, R.id.imgbtnWarrantyInfo, R.id.imgbtnztstore};
        // Paired with buttons by index: the i-th button opens the i-th screen.
        Class<?>[] screens = {UserGuider.class, WarrantyInfromationActivity.class, ZTStore.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh screen each pass, since every button finishes the screen it is on.
            InformationActivity info = openInformation("ZT800P000104");
            info.onBackPressed();
            assertFalse(info.isFinishing());
            info.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
            assertTrue(info.isFinishing());
        }
    }
}
