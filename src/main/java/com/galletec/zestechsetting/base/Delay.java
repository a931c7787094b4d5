/*
 * Runs the subclass's delayOnFinish once, after the given number of milliseconds. It uses a
 * Handler bound to the looper of the thread that constructed it, and each setDelayTime call
 * schedules another independent run.
 */
package com.galletec.zestechsetting.base;

import android.content.Context;
import android.os.Handler;

public abstract class Delay implements DelayCallback {

    private Context mContext;
    DelayCallback delayCallback;
    private final Handler handler;

    public Delay(Context mContext) {
        this.mContext = mContext;
        this.delayCallback = this;
        handler = new Handler();
    }

    public void setDelayTime(int timeDelay){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayCallback.delayOnFinish();
            }
        }, timeDelay);
    }
}
