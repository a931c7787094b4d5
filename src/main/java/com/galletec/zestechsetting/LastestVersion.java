/*
 * Carries a latest version number and a download URL as plain fields with getters and setters. The
 * number defaults to 0 and the URL to null.
 */
package com.galletec.zestechsetting;

public class LastestVersion {
    private int lastest_version;

    private String url_download;

    public int getLastest_version() {
        return lastest_version;
    }

    public void setLastest_version(int lastest_version) {
        this.lastest_version = lastest_version;
    }

    public String getUrl_download() {
        return url_download;
    }

    public void setUrl_download(String url_download) {
        this.url_download = url_download;
    }
}
