/*
 * Drives one download through AsyncTask's phases. First the caller's waiting dialog is shown as a
 * horizontal bar out of 100 on the main thread. The body is then streamed to disk in the
 * background, with a percentage published after each block. Each percentage moves the bar. Finally
 * the dialog is closed and then the callback gets the result. The dialog belongs to the caller but
 * is opened and closed here, so it must not be in use elsewhere while the task runs.
 */
package com.galletec.zestechsetting.lochvnetserverconnection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galletec.zestechsetting.base.ShowWaitingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to filePath + fileName, creating the folder, with its progress in percent on
 * the waiting dialog; then closes the dialog and reports success or failure.
 */
public class DownloadFile extends AsyncTask<String, Integer, Boolean> {

    private Context mContext;
    private ShowWaitingDialog showWaitingDialog;
    private DownloadFileCallback downloadFileCallback;
    private String filePath, fileName;

    public DownloadFile(Context context, ShowWaitingDialog showWaitingDialog, DownloadFileCallback downloadFileCallback, String filePath, String fileName) {
        this.mContext = context;
        this.showWaitingDialog = showWaitingDialog;
        this.downloadFileCallback = downloadFileCallback;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        showWaitingDialog.showDialog(ProgressDialog.STYLE_HORIZONTAL);
        showWaitingDialog.setMaxValue(100);
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Anything but 200 fails before any folder or file is made.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length, and then no progress is
            // published.
            long total = connection.getContentLength();
            // mkdirs's result is not checked; an existing folder is fine.
            new File(filePath).mkdirs();
            InputStream input = connection.getInputStream();
            // The two parts are joined with no separator added, so filePath must end with one,
            // e.g. "/sdcard/map/" + "data.zip".
            OutputStream output = new FileOutputStream(filePath + fileName);
            byte[] buffer = new byte[8192];
            long done = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                done += count;
                if (total > 0) {
                    // Worked in long, so done * 100 does not overflow for large files: 5,000,000
                    // of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                    publishProgress((int) (done * 100 / total));
                }
            }
            output.close();
            input.close();
            // True only after every byte has been written and both streams closed.
            return true;
        } catch (Exception e) {
            Log.e("DownloadFile", "doInBackground: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is a percentage from 0 to 100.
        showWaitingDialog.setProgressVar(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is closed before the callback runs, so the callback is free to open its own.
        showWaitingDialog.killDialog();
        downloadFileCallback.downloadComplete(result);
    }
}
