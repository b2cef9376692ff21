/*
 * Lets the game start the SDK. init remembers the game's activity, which ZYShare later uses to
 * start screens, and returns a new ChannelService bound to that activity and the game's
 * IZYGameBack. The class also finds the device's IPv4 address by scanning its network interfaces.
 */
package com.zendalia.sdk;

import android.app.Activity;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.service.ChannelService;
import com.zendalia.service.IChannelService;
import com.zendalia.service.IZYGameBack;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The game's entry point: init keeps the game's activity and gives the game its IChannelService.
 */
public class ZhuyueSDK {

    private static ZhuyueSDK zhuyueSDK;

    /**
     * The last activity passed to init; null before init is called, and replaced by each later
     * call.
     */
    private Activity mActivity;

    public static ZhuyueSDK getInstance() {
        if (zhuyueSDK != null) {
            return zhuyueSDK;
        }
        synchronized (ZhuyueSDK.class) {
            zhuyueSDK = new ZhuyueSDK();
            return zhuyueSDK;
        }
    }

    /**
     * Each call builds a fresh ChannelService; earlier ones are not reused.
     */
    public IChannelService init(Activity activity, IZYGameBack gameBack) {
        ZYLogUtils.i("init");
        mActivity = activity;
        return new ChannelService(activity, gameBack);
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * The first IPv4 address of this device that is not loopback, or "" when there is none.
     */
    public String getIpAddressSync() {
        try {
            // Interfaces and addresses are scanned in the order the platform lists them, and the
            // first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ZYLogUtils.e("getIpAddressSync: " + e);
        }
        return "";
    }

    /**
     * Gives the same result as getIpAddressSync.
     */
    public String getIpAddressSync_() {
        return getIpAddressSync();
    }
}
