/*
 * Answers questions about other apps by package name through the context's PackageManager. Each
 * call asks the package manager afresh and keeps nothing between calls. isAppInstalled is handed
 * to MyUtil rather than worked out here.
 */
package com.galletec.zestechsetting.appmanagerment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.galletec.zestechsetting.MyUtil;

/**
 * What the device's package manager knows of an app: installed or not, its version, icon and
 * label. A package that is not installed gives 0 or null.
 */
public class AppInfromation {
    private Context context;

    public AppInfromation(Context context) {
        this.context = context;
    }

    public boolean isAppInstalled(String packageName) {
        return MyUtil.isAppInstalled(context, packageName);
    }

    public int getVersionCode(String packageName) {
        try {
            // versionCode is the integer version, compared as a number rather than as text.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package reads as version code 0.
            return 0;
        }
    }

    public String getVersionName(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Drawable getAppIconByPackageName(String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getApplicationLabelByPackageName(String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // The label needs the package's ApplicationInfo first, and comes back as a
            // CharSequence, hence toString.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
