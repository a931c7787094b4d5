/*
 * Packs a product code into an intent under the standard text extra, either setting it as an
 * activity's OK result and finishing that activity, or returning the bare intent.
 */
package com.dalvera;

import android.app.Activity;
import android.content.Intent;

/**
 * This class include utils to send data to other apps from Zest app
 */
public class ShareProductCodeUtils {

    public static final String ZESTECH_PACKAGE_NAME = "com.example.zestechsetting";
    public static final String KIKI_PACKAGE_NAME = "ai.zalo.kiki.car";
    public static final String INTENT_TEXT_TYPE = "text/plain";

    /**
     * A null code still yields RESULT_OK, with a null text extra.
     */
    public static void sendProductCode(Activity activity, String productCode) {
        Intent resultData = new Intent();
        resultData.putExtra(Intent.EXTRA_TEXT, productCode);
        activity.setResult(Activity.RESULT_OK, resultData);
        activity.finish();
    }

    public static Intent getReturnIntent(String productCode) {
        Intent resultData = new Intent();
        resultData.putExtra(Intent.EXTRA_TEXT, productCode);
        return resultData;
    }
}
