package com.galletec.zestechsetting;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in servers of stubs/, started here. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServersAndForgetStoredProduct() throws Exception {
        StubServer.start();
        ReflectionHelpers.setStaticField(SharedPreferencesManager.class, "instance", null);
        // An emptied storage each time, where, as on a device, the public folders lie in external storage.
        Path storage = Paths.get("target/sdcard").toAbsolutePath();
        delete(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /** Deletes a file or a folder with all it holds. */
    static void delete(Path path) throws IOException {
        if (Files.exists(path)) {
            try (Stream<Path> files = Files.walk(path)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
    }

    /** Lets the main thread run until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, () -> "timed out");
    }

    static void waitFor(BooleanSupplier condition, Supplier<String> failure) {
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
        fail(failure.get());
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static MainActivity launchMain() {
        return launch(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
    }

    /** Types a product code into MainActivity and sends it. */
    static MainActivity send(String code) {
        MainActivity main = launchMain();
        ((EditText) main.findViewById(R.id.textInputEditText)).setText(code);
        main.findViewById(R.id.imageButton).performClick();
        return main;
    }

    /** The InformationActivity that MainActivity opens for a product code. */
    static InformationActivity openInformation(String code) {
        send(code);
        return launch(InformationActivity.class, nextStarted());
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

    /** All the texts a view shows. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Waits for a dialog showing this text and returns it. */
    static Dialog dialogSaying(String message) {
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> {
            dialog[0] = ShadowDialog.getLatestDialog();
            return dialog[0] != null && dialog[0].isShowing() && texts(dialog[0].getWindow().getDecorView()).contains(message);
        }, () -> "no dialog saying " + message + "; shown: " + ShadowDialog.getShownDialogs().stream()
                .map(shown -> texts(shown.getWindow().getDecorView())).collect(Collectors.toList()));
        return dialog[0];
    }

}
