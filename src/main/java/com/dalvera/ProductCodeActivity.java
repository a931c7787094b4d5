/*
 * Reads the saved product code from private preferences when created and returns it to the calling
 * activity, finishing at once without setting a layout.
 */
package com.dalvera;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Receiver activity that handles getting product_code and return product_code to caller
 */
public class ProductCodeActivity extends AppCompatActivity {

    private static final String SHARE_PREF_NAME = "APPCFGPRE";
    private static final String SHARE_PREF_KEY_PRODUCT_CODE = "PRODUCTCODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme applies to the window being created.
        setTheme(R.style.SharedAppTheme_ActivityNoAnim);
        super.onCreate(savedInstanceState);
        String productCode = getApplication().getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE)
                .getString(SHARE_PREF_KEY_PRODUCT_CODE, null);
        ShareProductCodeUtils.sendProductCode(this, productCode);
    }
}
