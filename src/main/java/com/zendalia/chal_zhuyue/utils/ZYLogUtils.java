/*
 * Wraps android.util.Log so every SDK message, info or error, goes out under one fixed tag.
 */
package com.zendalia.chal_zhuyue.utils;

import android.util.Log;

/**
 * SDK log lines, all under the tag zy_sdk.
 */
public class ZYLogUtils {
    private static final String TAG = "zy_sdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
