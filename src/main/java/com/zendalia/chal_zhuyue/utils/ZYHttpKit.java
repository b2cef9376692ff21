/*
 * Sends a string map as one JSON object by POST on a new thread and posts the outcome back through
 * a main-looper Handler, so callers can touch views inside their callbacks. The target address is
 * resolved before the thread starts, so every request follows the same server setting.
 */
package com.zendalia.chal_zhuyue.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON POST on a background thread; the answer comes back on the main thread. HTTP 200 with
 * "code":0 is a success, anything else (a network error too) a failure. The manifest meta-data
 * zy_server, when present, takes the place of the URL's scheme and host.
 */
public class ZYHttpKit {

    /**
     * Returns at once. Nothing cancels the request if the caller's activity finishes, and the
     * callback still runs later on the main thread.
     */
    public static void jsonPost(Context context, String url, final Map<String, String> params, final ZYHttpCallback callback) {
        // Resolved on the calling thread because it needs the Context's PackageManager.
        final String target = serverUrl(context, url);
        // Built on the main looper explicitly, so jsonPost works even when called from a thread
        // that has no looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                // Stays -1 when the request or the JSON parsing fails before a code is read, so
                // failFul(-1, exception text) marks a local error.
                int errorCode = -1;
                String errorMessage;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(new JSONObject(params).toString().getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    // Statuses of 400 and above carry their body on the error stream. That stream
                    // can be null, in which case the text stays empty and the JSON parse below
                    // fails.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    String text = bytes.toString("UTF-8");
                    ZYLogUtils.i("jsonPost " + target + " -> " + status + " " + text);
                    // A body that is not a JSON object, including an empty body, throws here and
                    // is reported as a local error.
                    JSONObject json = new JSONObject(text);
                    // A missing code falls back to the HTTP status. For example, a 200 answer
                    // without a code gives errorCode 200, which is not 0, so the request fails
                    // with the message "HTTP 200".
                    errorCode = json.optInt("code", status);
                    errorMessage = json.optString("msg", "HTTP " + status);
                    // Both checks are needed: a non-200 status with code 0 still fails with
                    // errorCode 0, and a 200 with code 3 fails with errorCode 3.
                    if (status == 200 && errorCode == 0) {
                        body = text;
                    }
                } catch (Exception e) {
                    // Catches every Exception, so timeouts, unknown hosts and JSON errors all
                    // reach failFul instead of ending the thread silently.
                    errorMessage = e.toString();
                }
                final String response = body;
                final int code = errorCode;
                final String message = errorMessage;
                // Exactly one callback is posted per request, and response is non-null only on
                // success.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            callback.successFul(response);
                        } else {
                            callback.failFul(code, message);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns url unchanged when the meta-data is absent or empty.
     */
    private static String serverUrl(Context context, String url) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = info.metaData == null ? null : info.metaData.getString("zy_server");
            if (!TextUtils.isEmpty(server)) {
                // Keeps everything from the first slash after the host. A url ending in
                // /passport/login becomes the zy_server value followed by /passport/login, so a
                // trailing slash in zy_server would produce a double slash.
                return server + url.substring(url.indexOf('/', url.indexOf("://") + 3));
            }
        } catch (PackageManager.NameNotFoundException e) {
            ZYLogUtils.e("zy_server: " + e);
        }
        return url;
    }
}
