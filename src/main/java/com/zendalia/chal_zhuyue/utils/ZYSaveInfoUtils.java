/*
 * Turns a successful passport login answer into stored login state. It saves the uid, refresh
 * token and phone number, passes the uid to two helper singletons, then calls the game's login
 * callback held by ZYGameCenter and, when the call came from the login screen, finishes it. A
 * malformed answer is only logged.
 */
package com.zendalia.chal_zhuyue.utils;

import android.app.Activity;
import android.content.Context;

import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.linstener.ZYLoginCallback;
import com.zendalia.utils.ByteDanceInstance;
import com.zendalia.utils.GDTHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a passport login answer and reports it to the game.
 */
public class ZYSaveInfoUtils {

    /**
     * body is the server's answer: {"code":0,"data":{uid, user_name, token, refresh_token}}. When
     * fromLoginPage is true, context is the login screen, and it is closed.
     */
    public static void saveUserInfo(String number, String body, Context context, boolean fromLoginPage) {
        try {
            // Values are read in this order and stored as they are read. A missing token throws
            // only after the prefs and helpers are updated, so the user is stored but the game is
            // not told and the screen stays open.
            JSONObject data = new JSONObject(body).getJSONObject("data");
            String uid = data.getString("uid");
            ZYSPUtils.putString(context, ZYSPUtils.USERID, uid);
            ZYSPUtils.putString(context, ZYSPUtils.REFRESHTOKEN, data.getString("refresh_token"));
            ZYSPUtils.putString(context, ZYSPUtils.USERNUMBERREAL, number);
            ByteDanceInstance.getInstance().setUserUniqueID(uid);
            GDTHelper.getInstance().setUserUniqueID(uid);
            // Null when ZYGameCenter.login was never called; in that case the login is stored and
            // nobody is told.
            ZYLoginCallback loginCallback = ZYGameCenter.getInstance().getLoginCallback();
            if (loginCallback != null) {
                // user_name is optional and becomes an empty string when missing; token is
                // required.
                loginCallback.loginListener(data.optString("user_name"), uid, data.getString("token"));
            }
            // context must then be an Activity, or the cast throws ClassCastException, which the
            // catch below does not handle.
            if (fromLoginPage) {
                ((Activity) context).finish();
            }
        } catch (JSONException e) {
            ZYLogUtils.e("saveUserInfo: " + e);
        }
    }
}
