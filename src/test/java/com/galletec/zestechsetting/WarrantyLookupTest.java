/*
 * Drives MainActivity's options menu. Search asks for a phone number in a dialog and fills a
 * ten-row ListView from the stub server. Save writes those rows to a text file from which the next
 * launch takes a product code. Update firmware downloads an APK into the app cache and opens the
 * installer. lookUp launches the activity, answers the search dialog and waits until the list has
 * an adapter, which every test here needs before reading rows.
 */
package com.galletec.zestechsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Jobs 2 to 4: MainActivity's menu. */
public class WarrantyLookupTest extends AppTest {

    private static EditText firstEditText(View view) {
        // Depth-first search that returns the first EditText in the view tree, or null when there
        // is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String row(MainActivity main, int i) {
        // Values come from the adapter's EditModel items, so rows can be read without laying the
        // ListView out.
        return ((EditModel) ((ListView) main.findViewById(R.id.listView)).getAdapter().getItem(i)).getEditTextValue();
    }

    /** Menu "search": types the phone and presses OK, or Cancel when phone is null. */
    static MainActivity lookUp(String phone) {
        MainActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.search);
        // Idling the main looper lets the dialog opened by the menu click be shown before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (phone == null) {
            // In an AlertDialog, button2 is the negative button and button1 the positive one.
            dialog.findViewById(android.R.id.button2).performClick();
        } else {
            firstEditText(dialog.getWindow().getDecorView()).setText(phone);
            dialog.findViewById(android.R.id.button1).performClick();
        }
        // Both OK and Cancel end with an adapter set, so this wait covers both paths.
        waitFor(() -> ((ListView) main.findViewById(R.id.listView)).getAdapter() != null);
        return main;
    }

    @Test
    public void phoneLookupFillsTheListThenShowsTheNewerVersion() {
        MainActivity main = lookUp("0912345678");
        // Row 9 is filled later than the others, so waiting for its value 46 means the list is
        // complete.
        waitFor(() -> "46".equals(row(main, 9)));
        assertEquals("0912345678", row(main, 0));
        assertEquals("30A-12345", row(main, 1));
        assertEquals("Nguyễn Văn An", row(main, 2));
        assertEquals("12 Láng Hạ, Hà Nội", row(main, 3));
        assertEquals("ZT900A000102", row(main, 4));
        assertEquals("Z900 10 Inch", row(main, 5));
        assertEquals("2", row(main, 6));
        assertEquals("2026-01-15", row(main, 7));
    }

    @Test
    public void unknownPhoneAndCancelShowTheDefaultRows() {
        MainActivity main = lookUp("0100000000");
        assertTrue(ShadowToast.showedToast("Không tìm thấy thông tin bảo hành của số điện thoại này"));
        // Without a match, the rows keep their label texts and row 9 shows 0.0.
        assertEquals("Biển Số Xe :", row(main, 1));
        assertEquals("0.0", row(main, 9));

        MainActivity cancelled = lookUp(null);
        assertEquals("Tên Khách Hàng :", row(cancelled, 2));
        assertEquals(10, ((ListView) cancelled.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void saveWritesTheRowsAndTheNextStartChecksTheSavedCode() throws Exception {
        MainActivity main = lookUp("0912345678");
        waitFor(() -> "46".equals(row(main, 9)));
        shadowOf(main).clickMenuItem(R.id.save);
        // One line is written per row, in list order, so a line's index equals its row index.
        List<String> lines = Files.readAllLines(new File(main.getExternalFilesDir(null), "mydatesetting.txt").toPath());
        assertEquals(10, lines.size());
        assertEquals("Nguyễn Văn An", lines.get(2));
        assertEquals("ZT900A000102", lines.get(4));
        assertEquals("46", lines.get(9));

        launchMain();
        Intent next = nextStarted();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Z900 10 Inch", next.<com.galletec.zestechsetting.JsonObject.ProductObject>getParcelableExtra("PROINFOR").getProducTypeName());
        // Only line 5 is checked: the other lines are no product codes.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(dialog -> texts(dialog.getWindow().getDecorView()).contains("Không Đúng")).count());
    }

    @Test
    public void firmwareUpdateDownloadsTheApkAndOpensTheInstallPrompt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = lookUp("0912345678");
        waitFor(() -> "46".equals(row(main, 9)));
        shadowOf(main).clickMenuItem(R.id.updatefirmware);
        pressOk(dialogSaying("Có phiên bản cập nhật mới"));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Named after the installed version 45, and kept in the app's own cache, out of the shared Download folder.
        assertEquals("content://io.grpc.android.provider/downloads/io.grpc.android/update_to_v46.apk", install.getData().toString());
        // The whole download has to be in the cache folder by the time the installer prompt opens.
        assertEquals(2200000, new File(main.getCacheDir(), "io.grpc.android/update_to_v46.apk").length());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "io.grpc.android").exists());
    }
}
