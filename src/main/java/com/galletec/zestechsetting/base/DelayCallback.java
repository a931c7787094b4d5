/*
 * Single hook that is called once a scheduled delay has elapsed.
 */
package com.galletec.zestechsetting.base;

public interface DelayCallback {
    void delayOnFinish();
}
