/*
 * Extracts one archive in the background between a spinner dialog shown first and closed last.
 * Entries are taken in the archive's order: folder entries only create folders, and file entries
 * are copied through one shared buffer. Any exception stops the extraction and gives false. The
 * callback runs on the main thread after the dialog is closed.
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
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip file into unzipPath, keeping its folders, then reports success or failure.
 */
public class UnZipFile extends AsyncTask<Void, Void, Boolean> {

    private String zipPath, unzipPath;
    private UnzipFileCallback unzipFileCallback;
    private ShowWaitingDialog showWaitingDialog;
    private Context mContext;

    public UnZipFile(String zipPath, String unzipPath, UnzipFileCallback unzipFileCallback, ShowWaitingDialog showWaitingDialog, Context context) {
        this.zipPath = zipPath;
        this.unzipPath = unzipPath;
        this.unzipFileCallback = unzipFileCallback;
        this.showWaitingDialog = showWaitingDialog;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        showWaitingDialog.showDialog(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // try-with-resources closes the ZipFile on success and on exception alike.
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // One buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved under unzipPath, so "maps/a.dat" goes to
                // unzipPath/maps/a.dat.
                File target = new File(unzipPath, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    // A folder entry has no data to copy.
                    continue;
                }
                // Needed when a file's folder has no entry of its own or its entry comes later.
                target.getParentFile().mkdirs();
                InputStream input = zipFile.getInputStream(entry);
                OutputStream output = new FileOutputStream(target);
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                // Each entry's streams are closed before the next entry is opened.
                output.close();
                input.close();
            }
            // Reached only when every entry is written; a failure midway leaves the earlier files
            // in place.
            return true;
        } catch (Exception e) {
            Log.e("UnZipFile", "doInBackground: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is closed before the callback, as in DownloadFile.
        showWaitingDialog.killDialog();
        unzipFileCallback.UnZipComplete(result);
    }
}
