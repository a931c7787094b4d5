/*
 * Describes one row for Adapter. It holds the ZTStoreAppInfor that supplies name, icon, update
 * date and owner, the two button labels, and a version string. Adapter hides a button whose label
 * is the "NA" literal and otherwise uses the label as the button text. Every field can be changed
 * through a setter, so an edited item only redraws once the adapter is notified.
 */
package com.galletec.zestechsetting;

import com.galletec.zestechsetting.firebaseGalleTec.ZTStoreAppInfor;

public class ListView_Item {
    ZTStoreAppInfor ztStoreAppInfor;
    String btnInstall, btnUninstall;
    String appVersion;

    public ListView_Item(ZTStoreAppInfor ztStoreAppInfor, String btnInstall, String btnUninstall, String appVersion) {
        this.ztStoreAppInfor = ztStoreAppInfor;
        this.btnInstall = btnInstall;
        this.btnUninstall = btnUninstall;
        this.appVersion = appVersion;
    }

    public ZTStoreAppInfor getZtStoreAppInfor() {
        return ztStoreAppInfor;
    }

    public void setZtStoreAppInfor(ZTStoreAppInfor ztStoreAppInfor) {
        this.ztStoreAppInfor = ztStoreAppInfor;
    }

    public String getBtnInstall() {
        return btnInstall;
    }

    public void setBtnInstall(String btnInstall) {
        this.btnInstall = btnInstall;
    }

    public String getBtnUninstall() {
        return btnUninstall;
    }

    public void setBtnUninstall(String btnUninstall) {
        this.btnUninstall = btnUninstall;
    }


    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
