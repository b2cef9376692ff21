/*
 * Loads leiting.properties from the app assets once into a static Properties, and returns its
 * values decoded as UTF-8. initProperties must run before getPropertiesValue.
 */
package com.zendalia.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * Properties读取类
 */
public class PropertiesUtil {
    private static PropertiesUtil _instance = null;
    private static String PROPERTY_NAME = "leiting.properties";
    private static Properties properties = null;

    /**
     * Properties is static, so only the first construction creates it and all instances share it.
     */
    public PropertiesUtil() {
        if (properties == null) {
            properties = new Properties();
        }
    }

    /**
     * 初始化，读取文件
     */
    public synchronized static PropertiesUtil initProperties(Context ctx) {
        try {
            if (_instance == null) {
                _instance = new PropertiesUtil();
                // A missing or unreadable asset is silently swallowed, but _instance stays set, so
                // loading is never retried.
                try (InputStream in = ctx.getAssets().open(PROPERTY_NAME)) {
                    properties.load(in);
                }
            }
        } catch (Exception e) {
        }
        return _instance;
    }

    /**
     * 获取指定属性的值，无则返回空
     */
    public static String getPropertiesValue(String key) {
        String value = "";
        try {
            // Before initProperties, properties is null; the exception is caught and an empty
            // string is returned.
            String temp = properties.getProperty(key);
            if (!TextUtils.isEmpty(temp)) {
                // Properties.load reads ISO-8859-1, so re-encoding to those bytes and decoding as
                // UTF-8 restores UTF-8 text.
                value = new String(temp.getBytes("ISO-8859-1"), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
