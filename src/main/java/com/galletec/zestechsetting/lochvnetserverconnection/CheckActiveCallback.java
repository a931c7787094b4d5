/*
 * Receives CheckActivation's answer on the main thread; false also covers failed requests.
 */
package com.galletec.zestechsetting.lochvnetserverconnection;

public interface CheckActiveCallback {
    void onCheckActive(Boolean isTrue);
}
