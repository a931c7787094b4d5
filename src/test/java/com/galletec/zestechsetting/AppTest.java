package com.galletec.zestechsetting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galletec.zestechsetting.base.SharedPreferencesManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in servers of stubs/, started here. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServersAndForgetStoredProduct() throws Exception {
        StubServer.start();
        ReflectionHelpers.setStaticField(SharedPreferencesManager.class, "instance", null);
        // One shared storage, as on a device, where the public folders lie in external storage.
        Path storage = Paths.get("target/sdcard").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /** Lets the main thread run until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static MainActivity launchMain() {
        return launch(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
    }

    /** The next activity the app started, waiting for it. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void pressOk(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog with this message to show and returns it. */
    static Dialog dialogSaying(String message) {
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> {
            dialog[0] = ShadowDialog.getLatestDialog();
            TextView text = dialog[0] == null ? null : dialog[0].findViewById(android.R.id.message);
            return text != null && dialog[0].isShowing() && text.getText().toString().contains(message);
        });
        assertNotNull(dialog[0]);
        return dialog[0];
    }
}
