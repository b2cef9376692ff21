/*
 * Tests DeviceUtils on the Robolectric application context. It covers the OAID, VAID and AAID it
 * fetches and keeps in preferences, the extend JSON, the version, IMEI, IMSI and network helpers,
 * and reading properties as UTF-8.
 */
package com.zendalia.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * With an empty ANDROID_ID, MdidSdkHelper reports no support, so getOAID gives "". With
     * "a1b2c3" the ids are name-based UUIDs of the kind plus ANDROID_ID, so OAID and VAID differ.
     * Changing ANDROID_ID afterwards leaves the first OAID in place, so a stored OAID is kept
     * rather than fetched again.
     */
    @Test
    public void oaidComesFromMsaOnceAndStaysCached() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        DeviceUtils.getOAIDToSP(context);
        assertEquals("", DeviceUtils.getOAID(context));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DeviceUtils.getOAIDToSP(context);
        String oaid = DeviceUtils.getOAID(context);
        assertFalse(oaid.isEmpty());
        assertNotEquals(oaid, DeviceUtils.getVAID(context));
        assertFalse(DeviceUtils.getAAID(context).isEmpty());

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        DeviceUtils.getOAIDToSP(context);
        assertEquals(oaid, DeviceUtils.getOAID(context));

        // extend reports encode "1", the current ANDROID_ID, the OAID kept from the first fetch
        // and the test package's name.
        JSONObject extend = new JSONObject(DeviceUtils.getExtend(context));
        assertEquals("1", extend.getString("encode"));
        assertEquals("d4e5f6", extend.getString("androidId"));
        assertEquals(oaid, extend.getString("oaid"));
        assertEquals("zyzhuyue.gamesdk", extend.getString("package_name"));
    }

    @Test
    public void deviceAndNetworkInfo() {
        // Version name 1.0 and code 1 are those of the test package, and getIMEI gives sixteen
        // zeros here.
        assertEquals("1.0", DeviceUtils.getVersionName(context));
        assertEquals(1, DeviceUtils.getVersionCode(context));
        assertEquals("0000000000000000", DeviceUtils.getIMEI(context));
        shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 for the IMSI read, with READ_PHONE_STATE granted. It is restored
        // in finally so that other tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertEquals("460001234567890", DeviceUtils.getIMSI(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        String ip = DeviceUtils.getLocalIpAddress(context);
        // The address may be empty when no interface has one; otherwise it must be dotted IPv4 and
        // never loopback.
        assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
        assertTrue(DeviceUtils.checkEnable(context));
        // int2ip reads the low byte first: 0x1401A8C0 has bytes C0, A8, 01, 14, which are 192,
        // 168, 1 and 20.
        assertEquals("192.168.1.20", DeviceUtils.int2ip(0x1401A8C0));
    }

    /**
     * game_name holds Chinese text, so reading with any charset other than UTF-8 would garble it.
     * A missing key gives "".
     */
    @Test
    public void propertiesAreReadAsUtf8() {
        PropertiesUtil.initProperties(context);
        assertEquals("筑月游戏", PropertiesUtil.getPropertiesValue("game_name"));
        assertEquals("", PropertiesUtil.getPropertiesValue("missing"));
    }
}
