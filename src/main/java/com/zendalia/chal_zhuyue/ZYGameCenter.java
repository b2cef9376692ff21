/*
 * Runs the SDK's own account flow as one process-wide object. login keeps the game's callback and
 * opens the code login screen; after a successful login, ZYSaveInfoUtils fetches that callback
 * through getLoginCallback. Logout and pay work only from the SharedPreferences values that a
 * login stored, and the user centre is passed straight to CustomerSDK.
 */
package com.zendalia.chal_zhuyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendalia.chal_zhuyue.linstener.ZYLoginCallback;
import com.zendalia.chal_zhuyue.login.ZYCodeLoginAct;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.service.CustomerSDK;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ZyCustomEntity;

/**
 * Login, logout, pay and user centre of the SDK's own account system.
 */
public class ZYGameCenter {

    /**
     * Created by getInstance and returned on later calls, so the login callback below is shared
     * across the whole process.
     */
    private static ZYGameCenter zyGameCenter;

    /**
     * Set by login and read by ZYSaveInfoUtils after a successful login. It is null until login is
     * first called, and each call replaces the previous callback.
     */
    private ZYLoginCallback mLoginCallback;

    public static ZYGameCenter getInstance() {
        if (zyGameCenter != null) {
            return zyGameCenter;
        }
        synchronized (ZYGameCenter.class) {
            zyGameCenter = new ZYGameCenter();
            return zyGameCenter;
        }
    }

    /**
     * Keeps the callback for ZYSaveInfoUtils and opens the code login screen.
     */
    public void login(Context context, ZYLoginCallback callback) {
        mLoginCallback = callback;
        context.startActivity(new Intent(context, ZYCodeLoginAct.class));
    }

    public ZYLoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    /**
     * Returns false when nobody is logged in; otherwise clears the stored login.
     */
    public boolean loginOut(Activity activity) {
        // An empty stored uid counts as logged out, so a second call in a row returns false and
        // writes nothing.
        if (TextUtils.isEmpty(ZYSPUtils.getString(activity, ZYSPUtils.USERID, ""))) {
            return false;
        }
        // Only the uid, refresh token and phone number are cleared; other keys, such as the game
        // code and the privacy flag, stay.
        ZYSPUtils.putString(activity, ZYSPUtils.USERID, "");
        ZYSPUtils.putString(activity, ZYSPUtils.REFRESHTOKEN, "");
        ZYSPUtils.putString(activity, ZYSPUtils.USERNUMBERREAL, "");
        return true;
    }

    /**
     * Opens the pay page of the billing service for this order.
     */
    public void pay(Activity activity, PayParams payParams) {
        // Falls back to a fixed default when no game code has been stored.
        String gameId = ZYSPUtils.getString(activity, ZYSPUtils.GAMECODE, "ppjt");
        // Money and order id go into the query exactly as given, and the uid is empty when nobody
        // is logged in.
        String webUrl = "https://static.sdkservice.example/zhuyuegamecode/pay/index.html?money=" + payParams.getMoney()
                + "&order_id=" + payParams.getOrderId() + "&uid=" + ZYSPUtils.getString(activity, ZYSPUtils.USERID, "");
        // Swaps the placeholder path segment for the stored game code, so each game gets its own
        // pay page.
        webUrl = webUrl.replaceAll("zhuyuegamecode", gameId);
        ZYLogUtils.i("拉起支付:" + webUrl);
        Intent intent = new Intent(activity, ZYWebViewAct.class);
        intent.putExtra("webUrl", webUrl);
        activity.startActivity(intent);
    }

    public void userCenter(ZyCustomEntity data, Activity activity) {
        CustomerSDK.getInstance().goCuntomServer(data, activity);
    }
}
