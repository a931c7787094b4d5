/*
 * Shows the activity_update_request layout as a screen; it holds no state and sets no listeners.
 */
package com.galletec.zestechsetting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UpDateVoiceCommand extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_request);
    }
}
