/*
 * Receives install and uninstall button taps with the tapped adapter position.
 */
package com.galletec.zestechsetting;

public interface RecyceViewCallback {
    void imgInstallClick(int position);
    void imgUnInstallClick(int position);
}
