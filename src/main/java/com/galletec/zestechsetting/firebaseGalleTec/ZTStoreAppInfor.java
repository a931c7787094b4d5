/*
 * Value object for one ZTStore entry, built in getAlldocument from a Firestore document plus the
 * icon and label found on this device. It carries the document id and the store fields as they
 * were read: owner, update date, download id, version string and numeric code, store name, and
 * package name. It also carries the device-side icon and display name.
 */
package com.galletec.zestechsetting.firebaseGalleTec;

import android.graphics.drawable.Drawable;

public class ZTStoreAppInfor {
    private String documentID;
    private String brandOwner;
    private String dateUpdate;
    private String downloadID;
    private String version;
    /**
     * Boxed Long because Firestore's getLong returns null when the field is absent, so callers
     * must allow for null.
     */
    private Long versionCode;
    private String appName;
    /**
     * Package name used for the device lookups; getAlldocument only builds entries where this
     * value is non-empty.
     */
    private String pakagename;
    /**
     * Icon drawable taken from the lookup of the installed package by its name.
     */
    private Drawable appicon;
    /**
     * The label found on this device, or the store appName when that lookup returned null.
     */
    private String appRealName;

    /**
     * Leaves every field null so the object can be filled through the setters.
     */
    public ZTStoreAppInfor(){

    }

    public ZTStoreAppInfor(String documentID, String brandOwner, String dateUpdate, String downloadID, String version, Long versionCode, String appName, String pakagename, Drawable appicon, String appRealName) {
        this.documentID = documentID;
        this.brandOwner = brandOwner;
        this.dateUpdate = dateUpdate;
        this.downloadID = downloadID;
        this.version = version;
        this.versionCode = versionCode;
        this.appName = appName;
        this.pakagename = pakagename;
        this.appicon = appicon;
        this.appRealName = appRealName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBrandOwner() {
        return brandOwner;
    }

    public void setBrandOwner(String brandOwner) {
        this.brandOwner = brandOwner;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public String getDownloadID() {
        return downloadID;
    }

    public void setDownloadID(String downloadID) {
        this.downloadID = downloadID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPakagename() {
        return pakagename;
    }

    public void setPakagename(String pakagename) {
        this.pakagename = pakagename;
    }

    public Drawable getAppicon() {
        return appicon;
    }

    public void setAppicon(Drawable appicon) {
        this.appicon = appicon;
    }

    public String getAppRealName() {
        return appRealName;
    }

    public void setAppRealName(String appRealName) {
        this.appRealName = appRealName;
    }

    public Long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public String getDocumentID() {
        return documentID;
    }

    public void setDocumentID(String documentID) {
        this.documentID = documentID;
    }
}
