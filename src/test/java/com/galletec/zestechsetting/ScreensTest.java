/*
 * Walks the screens reached from InformationActivity for products known to the stub server. It
 * checks the text they show, the intents their buttons fire, and that each navigation also
 * finishes the screen it leaves. It also checks that ProductCodeActivity returns the stored code
 * to a calling intent, and that the store opens the update request screen. openFromInformation
 * builds a screen by replaying the intent its button started, and newInstall wipes the cached
 * singleton and both preference files so screens must fetch from the server again.
 */
package com.galletec.zestechsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvera.ProductCodeActivity;
import com.galletec.zestechsetting.base.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 7, 8, 11 and 12: the guide, warranty information, the product code for other apps, the update request. */
public class ScreensTest extends AppTest {

    /** Opens the product's InformationActivity, then the screen one of its buttons opens. */
    static <T extends Activity> T openFromInformation(String code, int button, Class<T> screen) {
        // The click only starts an intent; launching that exact intent builds the target screen
        // with whatever extras InformationActivity put in it.
        openInformation(code).findViewById(button).performClick();
        return launch(screen, nextStarted());
    }

    /** Forgets the cache and the stored product code, so that MainActivity checks only the code typed in. */
    private static void newInstall() {
        // The manager caches a static instance, so it is nulled along with its preference file;
        // otherwise the old values would survive in memory.
        ReflectionHelpers.setStaticField(SharedPreferencesManager.class, "instance", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("ZESTECH_PRE", 0).edit().clear().commit();
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, 0).edit().clear().commit();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertOpens(Activity from, int button, Class<?> screen) {
        from.findViewById(button).performClick();
        // Each navigation button must both start the expected screen and finish the one it is on.
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void userGuideShowsTheStoredProductAndOpensVideosAndScreens() {
        UserGuider guide = openFromInformation("ZT900A000102", R.id.imgbtnGuilde, UserGuider.class);
        // The guide joins stored fields with " | " and puts a fixed label before the activation
        // date, all taken from the product of this code.
        assertEquals("Nguyễn Văn An | 0912345678", text(guide, R.id.tvCustomerName));
        assertEquals("30A-12345", text(guide, R.id.tvLicensePlate));
        assertEquals("Toyota | Vios", text(guide, R.id.tvCarInformation));
        assertEquals("Ngày Kích Hoạt Bảo Hành: 2026-01-15", text(guide, R.id.tvWarrantyLeft));

        guide.findViewById(R.id.vMapInstall).performClick();
        // Video links use the vnd.youtube scheme by default.
        assertEquals("vnd.youtube:N024S2gBkuc", nextStarted().getDataString());
        guide.findViewById(R.id.vUnZip).performClick();
        assertEquals("vnd.youtube:eTbuCA55wdc", nextStarted().getDataString());
        // Without the YouTube app, the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=7rtxdEKpGIw")),
                ShadowResolveInfo.newResolveInfo("Browser", "org.example.browser", "org.example.browser.Main"));
        guide.findViewById(R.id.vUpdateScreen).performClick();
        assertEquals("http://www.youtube.com/watch?v=7rtxdEKpGIw", nextStarted().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        assertOpens(guide, R.id.btnCustomerInfro, InformationActivity.class);
        assertOpens(guide, R.id.btnWarrantyInfo, WarrantyInfromationActivity.class);
        assertOpens(guide, R.id.btnZTStore, ZTStore.class);
    }

    @Test
    public void warrantyInfoShowsTheAgencyAndTheExistingReviewLocked() {
        WarrantyInfromationActivity info = openFromInformation("ZT900A000102", R.id.imgbtnWarrantyInfo, WarrantyInfromationActivity.class);
        assertEquals("Đại Lý Acme Hà Nội", text(info, R.id.tvInstallAgency));
        assertEquals("45 Phố Huế, Hà Nội", text(info, R.id.tvInstallAddress));
        assertEquals("0243123456", text(info, R.id.tvInstallPhone));
        // The review arrives asynchronously, so the field being locked is the sign that loading
        // has finished.
        waitFor(() -> !info.findViewById(R.id.inputFeedback).isEnabled());
        assertEquals("Lắp đặt nhanh, nhân viên nhiệt tình và chu đáo.", text(info, R.id.inputFeedback));
        // An existing review hides the update button and is also written to the local cache.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.btnUpdate).getVisibility());
        assertEquals("Lắp đặt nhanh, nhân viên nhiệt tình và chu đáo.", SharedPreferencesManager.getInstance(info).getAgentServiceReview());

        assertOpens(info, R.id.btnCustomerInfro, InformationActivity.class);
        assertOpens(info, R.id.btnUserGuide, UserGuider.class);
        assertOpens(info, R.id.btnZTStore, ZTStore.class);
    }

    @Test
    public void newReviewIsSentCachedAndLockedUnlessTooShortOrIdsAreMissing() {
        WarrantyInfromationActivity info = openFromInformation("ZT800P000104", R.id.imgbtnWarrantyInfo, WarrantyInfromationActivity.class);
        EditText review = info.findViewById(R.id.inputFeedback);
        // For a product with no review, the field stays editable and the button visible once
        // loading ends.
        waitFor(() -> info.findViewById(R.id.btnUpdate).getVisibility() == View.VISIBLE && review.isEnabled());
        review.setText("Lắp đặt rất cẩn thận");
        // A review of exactly 20 characters is rejected, so at least 21 are needed; the full stop
        // added below makes it pass.
        assertEquals(20, review.length());
        info.findViewById(R.id.btnUpdate).performClick();
        pressOk(dialogSaying("Nhận xét của bạn phải lớn hơn 20 ký tự"));

        review.setText("Lắp đặt rất cẩn thận.");
        info.findViewById(R.id.btnUpdate).performClick();
        dialogSaying("Chúc mừng, Bạn đã gửi phản hồi thành công!");
        assertFalse(review.isEnabled());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.btnUpdate).getVisibility());
        assertEquals("Lắp đặt rất cẩn thận.", SharedPreferencesManager.getInstance(info).getAgentServiceReview());

        // The server keeps it: without the cache, the screen asks for it again.
        newInstall();
        WarrantyInfromationActivity again = openFromInformation("ZT800P000104", R.id.imgbtnWarrantyInfo, WarrantyInfromationActivity.class);
        waitFor(() -> "Lắp đặt rất cẩn thận.".equals(text(again, R.id.inputFeedback)));

        newInstall();
        // For this product code, sending a review ends in the missing-information alert.
        WarrantyInfromationActivity noIds = openFromInformation("ZT900A000106", R.id.imgbtnWarrantyInfo, WarrantyInfromationActivity.class);
        ((EditText) noIds.findViewById(R.id.inputFeedback)).setText("Đại lý làm việc rất chuyên nghiệp");
        noIds.findViewById(R.id.btnUpdate).performClick();
        dialogSaying("Thiếu thông tin, vui lòng kiểm tra lại.");
    }

    @Test
    public void productCodeGoesBackToTheCallingApp() {
        // A valid code is sent first so that it is stored; the intent that MainActivity then
        // starts is taken off the list here.
        send("ZT500N000101");
        nextStarted();
        // The request is an ACTION_SEND plain-text intent with the caller's package in EXTRA_TEXT.
        // The activity replies from onCreate with RESULT_OK and the stored code in EXTRA_TEXT,
        // then finishes at once.
        Intent request = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "ai.zalo.kiki.car")
                .setClassName(RuntimeEnvironment.getApplication(), ProductCodeActivity.class.getName());
        ProductCodeActivity activity = Robolectric.buildActivity(ProductCodeActivity.class, request).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ZT500N000101", shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeOpensTheUpdateRequestScreen() {
        ZTStore store = openFromInformation("ZT900A000102", R.id.imgbtnztstore, ZTStore.class);
        // openUpdateRequest is called directly, and the screen it opens is recognised by its title
        // text.
        store.openUpdateRequest();
        UpDateVoiceCommand request = launch(UpDateVoiceCommand.class, nextStarted());
        assertTrue(texts(request.getWindow().getDecorView()).contains("Yêu Cầu Cập Nhật Lệnh Giọng Nói"));
    }
}
