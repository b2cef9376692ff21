/*
 * Reads and writes single values in one private SharedPreferences file that all SDK classes share.
 * The constants name its keys; login, logout and pay depend on using the same key strings.
 */
package com.zendalia.chal_zhuyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one SharedPreferences file and the keys stored in it.
 */
public class ZYSPUtils {
    private static final String FILE_NAME = "zy_sdk_sp";

    public static final String ISAGREEPRIVACY = "is_agree_privacy";
    public static final String USERID = "user_id";
    public static final String REFRESHTOKEN = "refresh_token";
    public static final String USERNUMBERREAL = "user_number_real";
    public static final String GAMECODE = "game_code";
    public static final String REDUCERCONFIG = "reducer_config";
    public static final String DEVICE_OAID = "device_oaid";
    public static final String DEVICE_VAID = "device_vaid";
    public static final String DEVICE_AAID = "device_aaid";

    /**
     * Looked up on every call; the platform returns the same cached instance for the same file
     * name, so no handle needs to be kept.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a read made
        // right after already sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key has never been written.
     */
    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
