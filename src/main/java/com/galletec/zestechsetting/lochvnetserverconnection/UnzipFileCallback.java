/*
 * Gets UnZipFile's result on the main thread, after its dialog closes.
 */
package com.galletec.zestechsetting.lochvnetserverconnection;

public interface UnzipFileCallback {
    void UnZipComplete(boolean status);
}
