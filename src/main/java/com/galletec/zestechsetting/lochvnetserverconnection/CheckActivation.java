/*
 * Runs one GET per execute, off the main thread. The URL is MyUtil.getHttp(), then the check
 * address, then params[0]. The whole body is read as JSON, and only a status of 1 counts as yes.
 * Any exception gives no, so the callback cannot tell a refusal from a failed request.
 */
package com.galletec.zestechsetting.lochvnetserverconnection;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galletec.zestechsetting.MyUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends the device id (with the product code appended) to the server's device check and hands
 * its answer, yes or no, to the callback on the main thread.
 */
public class CheckActivation extends AsyncTask<String, Void, Boolean> {

    private Context mContext;
    private CheckActiveCallback checkActiveCallback;

    public CheckActivation(Context context, CheckActiveCallback checkActiveCallback) {
        this.mContext = context;
        this.checkActiveCallback = checkActiveCallback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(MyUtil.getHttp() + serverUrl.CheckActivation_url + params[0]).openConnection();
            // For an error status, getInputStream throws, which lands in the catch and gives
            // false.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();
            // A missing status reads as 0 through Utils. For example {"status":1} gives true,
            // while {"status":2} or {} gives false.
            return Utils.getIntFromJSON(new JSONObject(response.toString()), "status") == 1;
        } catch (Exception e) {
            Log.e("CheckActivation", "doInBackground: " + e.getMessage());
            return false;
        } finally {
            // Runs on success and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread, and result is never null since both paths return a boolean.
        checkActiveCallback.onCheckActive(result);
    }
}
