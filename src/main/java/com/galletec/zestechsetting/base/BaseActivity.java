package com.galletec.zestechsetting.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate runs init() and then loadData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static String TAG = "ZestechSetting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    abstract public void init();

    abstract public void loadData();
}
