/*
 * Wraps a ProgressDialog used as a waiting screen. Each show method replaces the dialog with a
 * fresh one, and the setters and killDialog act on whichever dialog was created last.
 */
package com.galletec.zestechsetting.base;

import android.app.ProgressDialog;
import android.content.Context;

public class ShowWaitingDialog {
    private ProgressDialog progressDialog;
    private Context mContext;
    public ShowWaitingDialog(Context context) {
        this.mContext = context;
        progressDialog = new ProgressDialog(mContext);
    }

    public void showDialogedit( int style,String title, String messege) {

        // Builds a new dialog on every call, so killDialog dismisses only this latest one.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(title);
        progressDialog.setMessage(messege);
        progressDialog.setProgressStyle(style);
        // Progress starts at 100 here; setMaxValue and setProgressVar can change it afterwards.
        progressDialog.setProgress(100);
        progressDialog.show();

    }

    public void showDialog(int style) {

        progressDialog = new ProgressDialog(mContext);
        // Fixed Vietnamese title and loading message.
        progressDialog.setTitle("Vui Lòng Đợi");
        progressDialog.setMessage("Đang tải dữ liệu ... ");
        progressDialog.setProgressStyle(style);
        progressDialog.show();
    }
    public void setProgressVar(int curent){
        progressDialog.setProgress(curent);
    }

    public void setMaxValue(int maxVal ){
        progressDialog.setMax(maxVal);
    }

    public void killDialog() {

        // If neither show method has run, this dismisses the never-shown dialog made in the
        // constructor.
        progressDialog.dismiss();

    }

}
