/*
 * Gets DownloadFile's result on the main thread, after its dialog closes.
 */
package com.galletec.zestechsetting.lochvnetserverconnection;

public interface DownloadFileCallback {
    void downloadComplete(boolean status);
}
