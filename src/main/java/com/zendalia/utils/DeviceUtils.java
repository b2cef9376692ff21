/*
 * Static helpers that gather device, app and network facts as strings, many of them falling back
 * to an empty string or a fixed placeholder when a value is unavailable. Telephony identifiers are
 * skipped above Android P or without READ_PHONE_STATE. OAID, VAID and AAID come in two steps:
 * getOAIDToSP asks the MdidSdkHelper library asynchronously and stores the results in ZYSPUtils
 * preferences. The matching getters only read those stored values, so they return "" until that
 * callback has run. getExtend bundles the Android ID, the stored OAID and the package name into
 * one JSON string.
 */
package com.zendalia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.sdk.ZhuyueSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    /**
     * Returns the address from the current Wi-Fi connection info. It gives "" when the Wi-Fi
     * service, connection info or address is missing or empty, or when ACCESS_FINE_LOCATION is
     * granted.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = null;
        if (wifiManager != null) {
            wifi = wifiManager.getConnectionInfo();
        }
        if (wifi != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String macModel = wifi.getMacAddress();
                if (macModel != null && !macModel.equals("")) {
                    return macModel;
                }
            }

        }
        return "";
    }

    /**
     * A null or empty value and any lookup exception all become "", so callers never get null.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }
    /**
     * Same logic and result as getAndroidId.
     */
    public static String getAndroidId_(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId ="";
        }
        return androidId;
    }

    /**
     * Returns "" above Android P, without READ_PHONE_STATE, or with no telephony service.
     * Otherwise it returns whatever getSubscriberId gives, which can be null.
     */
    public static String getIMSI(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }
        //检查权限
        int readPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (readPhoneState == PackageManager.PERMISSION_DENIED) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getSubscriberId();

    }

    /**
     * Calls getDeviceId(int) through reflection with the argument 2. Reflection errors, and
     * exceptions thrown inside the call (which arrive wrapped in InvocationTargetException), give
     * "".
     */
    public static String getMEID(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method getMeid = tm.getClass().getMethod("getDeviceId", int.class);
            return (String) getMeid.invoke(tm, 2);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns without asking again when a non-empty OAID is already stored. Otherwise it starts
     * MdidSdkHelper.InitSdk, whose listener later stores all three IDs together once it fires with
     * a non-null supplier.
     */
    public static void getOAIDToSP(final Context context) {
        String oaid = ZYSPUtils.getString(context, ZYSPUtils.DEVICE_OAID, "");
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }

        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {


                if (idSupplier == null) {
                    return;
                }
                String oaid = idSupplier.getOAID();
                String vaid = idSupplier.getVAID();
                String aaid = idSupplier.getAAID();
                // 保存oaid
                ZYSPUtils.putString(context, ZYSPUtils.DEVICE_OAID, oaid);
                ZYSPUtils.putString(context, ZYSPUtils.DEVICE_VAID, vaid);
                ZYSPUtils.putString(context, ZYSPUtils.DEVICE_AAID, aaid);

                ZYLogUtils.i("-----oaid：" + oaid);
                ZYLogUtils.i("-----vaid：" + vaid);
                ZYLogUtils.i("-----aaid：" + aaid);
            }
        });

    }

    /**
     * Only reads the value saved by getOAIDToSP, so it gives "" before that callback has stored
     * one.
     */
    public static String getOAID(final Context context) {
        String oaid = ZYSPUtils.getString(context, ZYSPUtils.DEVICE_OAID, "");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        return "";
    }

    /**
     * Reads the VAID stored by getOAIDToSP, or "" if none is stored.
     */
    public static String getVAID(final Context context) {
        String vaid = ZYSPUtils.getString(context, ZYSPUtils.DEVICE_VAID, "");
        if (!TextUtils.isEmpty(vaid)) {
            return vaid;
        }

        return "";
    }

    /**
     * Reads the AAID stored by getOAIDToSP, or "" if none is stored.
     */
    public static String getAAID(final Context context) {
        String aaid = ZYSPUtils.getString(context, ZYSPUtils.DEVICE_AAID, "");
        if (!TextUtils.isEmpty(aaid)) {
            return aaid;
        }

        return "";
    }

    /**
     * Reads the release string from Build.VERSION; a null or empty value becomes "".
     */
    public static String getOsVer() {
        String osName = null;
        try {
            osName = Build.VERSION.RELEASE;

        } catch (NumberFormatException e) {
            ZYLogUtils.e(e.toString());
        }

        if (TextUtils.isEmpty(osName)) {
            osName = "";
        }
        return osName;
    }

    /**
     * Joins brand and model with one space, so brand X and model Y give "X Y".
     */
    public static String getTerminInfo() {

        String ret = null;
        try {
            ret = Build.BRAND + " " + Build.MODEL;

        } catch (NumberFormatException e) {
            ZYLogUtils.e(e.toString());
        }

        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }

        return ret;
    }
    /**
     * Same result as getTerminInfo.
     */
    public static String getTerminInfo_() {

        String ret = null;
        try {
            ret = Build.BRAND + " " + Build.MODEL;

        } catch (NumberFormatException e) {
            ZYLogUtils.e(e.toString());
        }

        if (TextUtils.isEmpty(ret)) {
            ret ="";
        }

        return ret;
    }

    /**
     * Returns "" when the package lookup fails or versionName is null or empty.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            ZYLogUtils.e("VersionInfo: " + e);
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Uses the int versionCode field of the package info and gives 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            ZYLogUtils.e("VersionInfo: " + e);
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Produces an object with the keys encode (always "1"), androidId, oaid and package_name. The
     * oaid value is "" until getOAIDToSP has stored one.
     */
    public static String getExtend(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encode", "1");
            jsonObject.put("androidId", getAndroidId(context));
            jsonObject.put("oaid", getOAID(context));
            jsonObject.put("package_name", context.getPackageName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Above Android P or without READ_PHONE_STATE, the sixteen-zero placeholder is returned at
     * once. Below LOLLIPOP getDeviceId is used, and otherwise getImei is called by reflection. An
     * exception clears the value so getIMEIByDeviceId is tried next, and a null or "" from that
     * also ends in the placeholder, so the result is never null or empty.
     */
    public static String getIMEI(Context context) {
        String imei = "0000000000000000";

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return imei;
            }
            //检查权限
            int readPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (readPhoneState == PackageManager.PERMISSION_DENIED) {
                return imei;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei = telephonyManager.getDeviceId();
            } else {
                Method method = telephonyManager.getClass().getMethod("getImei");
                method.setAccessible(true);
                imei = (String) method.invoke(telephonyManager);
            }


        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }
        if (TextUtils.isEmpty(imei)) {
            imei = getIMEIByDeviceId(context);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "0000000000000000";
        }

        return imei;
    }

    /**
     * Returns the placeholder when the version or permission check fails. It returns null when
     * telephony is unavailable or getDeviceId throws. getIMEI treats null and "" alike as a miss.
     */
    private static String getIMEIByDeviceId(Context context) {

        try {
            String imei = "";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return "0000000000000000";
            }
            //检查权限
            int readPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (readPhoneState == PackageManager.PERMISSION_DENIED) {
                return "0000000000000000";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return null;
            }
            imei = telephonyManager.getDeviceId();

            return imei;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Ignores the context and delegates to ZhuyueSDK.getIpAddressSync.
     */
    public static String getLocalIpAddress(Context context) {
        return ZhuyueSDK.getInstance().getIpAddressSync();
    }

    /**
     * Ignores the context and delegates to ZhuyueSDK.getIpAddressSync_.
     */
    public static String getLocalIpAddress_(Context context) {
        return ZhuyueSDK.getInstance().getIpAddressSync_();
    }


    /**
     * True only when an active network exists and reports itself available; with no active network
     * the result is false.
     */
    public static boolean checkEnable(Context context) {
        boolean enable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isAvailable()) {
            enable = true;
        } else {
            enable = false;
        }
        return enable;
    }


    /**
     * Takes the lowest byte as the first octet, so 0x0100A8C0 gives 192.168.0.1. Each shifted
     * value is masked with 0xFF, so the sign bits that >> copies in for negative ints do not reach
     * the last octet.
     */
    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }


}
