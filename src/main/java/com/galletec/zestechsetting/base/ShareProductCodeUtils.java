/*
 * Answers a text-share request with a product code. If the activity was launched by an ACTION_SEND
 * text/plain intent whose text equals the package constant, it returns the code with RESULT_OK and
 * finishes the activity; otherwise it does nothing.
 */
package com.galletec.zestechsetting.base;

import android.app.Activity;
import android.content.Intent;

public class ShareProductCodeUtils {

    public static final String KIKI_PACKAGE_NAME = "ai.zalo.kiki.car";

    public static final String INTENT_TEXT_TYPE = "text/plain";

    public static void sendProductCode(Activity activity, String productCode) {
        Intent lauchIntent = activity.getIntent();
        // All three checks ignore case, and a null action, type or extra simply fails its
        // comparison.
        if (Intent.ACTION_SEND.equalsIgnoreCase(lauchIntent.getAction())
                && ShareProductCodeUtils.INTENT_TEXT_TYPE.equalsIgnoreCase(lauchIntent.getType())
                && ShareProductCodeUtils.KIKI_PACKAGE_NAME.equalsIgnoreCase(lauchIntent.getStringExtra(Intent.EXTRA_TEXT))) {
            Intent sendCodeIntent = new Intent();
            sendCodeIntent.putExtra(Intent.EXTRA_TEXT, productCode);
            activity.setResult(Activity.RESULT_OK, sendCodeIntent);
            activity.finish();
        }
    }
}
