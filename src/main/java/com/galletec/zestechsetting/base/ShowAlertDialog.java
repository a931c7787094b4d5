/*
 * Abstract base for a one-button dialog whose subclasses supply okPress. The object serves as its
 * own callback, so pressing OK always lands in the subclass.
 */
package com.galletec.zestechsetting.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public abstract class ShowAlertDialog implements AlertDialogCallback {

    private Context mContext;
    AlertDialogCallback alertDialogCallback;

    public ShowAlertDialog(Context context) {
        this.mContext = context;
        // Pointing the callback at this object is what routes OK to the subclass's okPress.
        this.alertDialogCallback = this;
    }

    public void showDialogwithOKbutton(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so back or a touch outside does not close it; OK is the only way out and
        // always runs okPress.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before okPress runs.
                dialog.dismiss();
                alertDialogCallback.okPress();
            }
        });
        builder.show();
    }

    public void showDialogwithOKbutton(int titleRes, int messageRes) {
        // Resource ids are resolved with the stored context, then shown as text.
        showDialogwithOKbutton(mContext.getString(titleRes), mContext.getString(messageRes));
    }
}
