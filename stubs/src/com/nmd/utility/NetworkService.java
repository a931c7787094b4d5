// Stand-in for com.nmd.utility's NetworkService, the app's HTTP client library, which no registry
// serves: only the members the app calls. Requests really go out with HttpURLConnection.
package com.nmd.utility;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetworkService {

    public interface OnGetResult {
        void result(String result);
    }

    public void get(String url, HashMap<String, String> headers, OnGetResult onGetResult) {
        request("GET", url, null, headers, onGetResult);
    }

    /** Sends params form-encoded. */
    public void post(String url, HashMap params, HashMap<String, String> headers, OnGetResult onGetResult) {
        StringBuilder form = new StringBuilder();
        try {
            for (Object entry : params.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        request("POST", url, form.toString(), headers, onGetResult);
    }

    /** Runs off the main thread; the body, or null when the request fails, reaches the callback on the main thread. */
    private void request(String method, String url, String form, HashMap<String, String> headers, OnGetResult onGetResult) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            try {
                // The address goes out as the caller wrote it: the caller encodes the query.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (form != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                }
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, count);
                        }
                        body = bytes.toString("UTF-8");
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                body = null;
            }
            final String result = body;
            mainHandler.post(() -> onGetResult.result(result));
        }).start();
    }
}
