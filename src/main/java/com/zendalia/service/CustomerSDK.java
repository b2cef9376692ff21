/*
 * Opens a customer-service web page in ZYKFWebViewAct, choosing the logged-in or guest URL by
 * whether the entity carries a uid. Both paths replace the game segment of a URL template with the
 * stored game code, defaulting to ppjt, and pass the result as the webUrl extra.
 */
package com.zendalia.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYKFWebViewAct;
import com.zendalia.service.entity.ZyCustomEntity;

public class CustomerSDK {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static CustomerSDK customerSDK;

    public static CustomerSDK getInstance() {
        // Returns the cached instance if there is one, otherwise creates and stores a new one
        // while holding the class lock.
        if (customerSDK != null) {
            return customerSDK;
        }
        synchronized (CustomerSDK.class) {
            customerSDK = new CustomerSDK();
            return customerSDK;
        }
    }

    public void goCuntomServer(ZyCustomEntity data, Activity activity) {
        ZYLogUtils.i("gotoCustomer");
        // A null or empty uid counts as not logged in.
        if (TextUtils.isEmpty(data.getUid())) {//去登陆
            unLogin(activity);
        } else {//跳客服
            hasLogin(data, activity);
        }

    }


    private void hasLogin(ZyCustomEntity data, Activity activity) {
        Intent intent = new Intent(activity, ZYKFWebViewAct.class);
        String userId = "&userid=" + Uri.encode(data.getUid());
        // Values are URL-encoded. For example, uid 7, note "S1" and nickname "Bob" give
        // "index.html?&userid=7&username=S1-Bob".
        String userName = "&username=" + Uri.encode(data.getNickNameNote() + "-" + data.getNickName());
        // Falls back to ppjt when no game code is stored.
        String gameId = ZYSPUtils.getString(activity, ZYSPUtils.GAMECODE, "ppjt");
        String webUrl = "https://static.sdkservice.example/zhuyuegamecode/qykf/index.html?" + userId + userName;
        // Every occurrence of zhuyuegamecode is replaced, including any inside the user values,
        // since Uri.encode leaves letters as they are.
        webUrl = webUrl.replaceAll("zhuyuegamecode", gameId);
        intent.putExtra("webUrl", webUrl);
        ZYLogUtils.i("已经登录拉起客服:" + webUrl);
        activity.startActivity(intent);
    }

    private void unLogin(Activity activity) {
        Intent intent = new Intent(activity, ZYKFWebViewAct.class);
        String gameId = ZYSPUtils.getString(activity, ZYSPUtils.GAMECODE, "ppjt");
        // Same page as the logged-in case but without query parameters.
        String webUrl = "https://static.sdkservice.example/zhuyuegamecode/qykf/index.html";
        webUrl = webUrl.replaceAll("zhuyuegamecode", gameId);
        intent.putExtra("webUrl", webUrl);
        ZYLogUtils.i("已经登录拉起客服:" + webUrl);
        activity.startActivity(intent);
    }
}
