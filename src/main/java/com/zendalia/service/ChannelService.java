/*
 * Forwards game calls to the ZYGameCenter singleton and the share helpers, and reports outcomes
 * back through the IZYGameBack given to the constructor. Login, payment and the user center go to
 * ZYGameCenter, while logout and quit build a JSON result with code 1 and send it to the game
 * callback. Token refresh posts the stored refresh token, then either saves the returned user info
 * or opens the code-login screen. The general share call stores its callback so that a later
 * onActivityResult with request code 10009 can report success, and the TapTap share maps the
 * builder's return value to 1 or -1. Most lifecycle and report methods only log.
 */
package com.zendalia.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taptapshare.TapTapShareBuilder;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.linstener.ZYLoginCallback;
import com.zendalia.chal_zhuyue.login.ZYCodeLoginAct;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.utils.ZYSaveInfoUtils;
import com.zendalia.listener.ShareCallback;
import com.zendalia.plugin.ZYShare;
import com.zendalia.service.entity.CreateRoleParams;
import com.zendalia.service.entity.LevelUpParams;
import com.zendalia.service.entity.LoginParams;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;
import com.zendalia.service.entity.ShareTapParams;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.utils.ByteDanceInstance;
import com.zendalia.utils.CustomPermissionUtil;
import com.zendalia.utils.GDTHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelService implements IChannelService {
    /**
     * Activity given at construction; logout uses it instead of its own Context argument, and pay,
     * userCenter, shareTap and getMeta also rely on it.
     */
    private Activity mActivity;

    /**
     * Receives login, close-login, logout and quit results; it is used without a null check, so
     * the constructor needs a non-null value.
     */
    private IZYGameBack mGameBack;

    /**
     * Set by share and read by onActivityResult; it is null until the first share call, and each
     * share call replaces it, so only the latest caller hears of a result.
     */
    private ShareCallback mShareCallback;

    public ChannelService(Activity activity, IZYGameBack gameBack) {
        this.mActivity = activity;
        this.mGameBack = gameBack;
    }

    @Override
    public void login(Context activity) {
        ZYLogUtils.i("login");
        // Runs before the login screen starts, and returns early when the manifest has no
        // shushu_appid entry.
        reflexZhuyueSDKLogin("官方");
        ZYGameCenter.getInstance().login(activity, new ZYLoginCallback() {
            @Override
            public void loginListener(String userName, String uid, String authToken) {
                // Every login result is reported with status 1 plus uid and token; userName is not
                // passed on.
                mGameBack.loginCallBack(1, uid, authToken);
            }
        });

    }


    @Override
    public void closeLogin(Context activity) {
        ZYLogUtils.i("closeLogin");
        mGameBack.closeLogin();
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void refreshToken(final Context context) {
        ZYLogUtils.i("refreshToken");
        // A missing stored token is sent as an empty string rather than skipped.
        String refreshToken = ZYSPUtils.getString(context, ZYSPUtils.REFRESHTOKEN, "");
        // Read now and captured by the callback, so the saved info uses the number stored at call
        // time.
        final String localnumberreal = ZYSPUtils.getString(context, ZYSPUtils.USERNUMBERREAL, "");
        Map<String, String> params = new HashMap<>();
        params.put("token", refreshToken);
        ZYHttpKit.jsonPost(context, "https://ocplatform.sdkservice.example/passport/refresh_token", params, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                // A null response is ignored, leaving stored user info unchanged.
                if (response != null) {
                    ZYLogUtils.i("静默登录response：" + response);
                    ZYSaveInfoUtils.saveUserInfo(localnumberreal, response, context, false);
                }
            }
            @Override
            public void failFul(int errorCode, String errorMessage) {
                // Any failure, whatever its code, falls back to opening the code-login screen from
                // the given context.
                context.startActivity(new Intent(context, ZYCodeLoginAct.class));
            }
        });
    }

    @Override
    public boolean logout(Context activity) {
        ZYLogUtils.i("logout");
        // The game is notified and true returned only when the SDK logout succeeds; on failure
        // nothing is reported and false is returned.
        boolean isSuccess = ZYGameCenter.getInstance().loginOut(mActivity);
        if (isSuccess) {
            JSONObject object = new JSONObject();
            try {
                object.put("code", 1);
                object.put("msg", "success");
                mGameBack.loginOutCallBack(object.toString());
                // Clears the user ID held by both helper singletons after the game has been told.
                ByteDanceInstance.getInstance().setUserUniqueID(null);
                GDTHelper.getInstance().setUserUniqueID(null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // True is returned even if building the JSON threw, though then the game callback and
            // the ID clearing are skipped.
            return true;
        } else {

            return false;
        }
    }

    @Override
    public void quit(Context activity) {
        ZYLogUtils.i("quit");
        // Quit always reports code 1; no exit logic runs here.
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("msg", "success");
            mGameBack.quitCallBack(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void pay(PayParams data) {
        ZYLogUtils.i("pay");
        // The payment result is left to ZYGameCenter; nothing is returned to the caller here.
        ZYGameCenter.getInstance().pay(mActivity, data);

    }

    @Override
    public void userCenter(ZyCustomEntity data) {
        ZYLogUtils.i("userCenter");
        ZYGameCenter.getInstance().userCenter(data, mActivity);
    }

    @Override
    public void onCreate(Context activity) {
        ZYLogUtils.i("onCreate");


    }

    @Override
    public void onStart(Context activity) {
        ZYLogUtils.i("onStart");
    }

    @Override
    public void onResume(Context activity) {
        ZYLogUtils.i("onResume");
        // Logs an action through the helper on every resume.
        GDTHelper.getInstance().logAction();
    }

    @Override
    public void onReStart(Context activity) {
        ZYLogUtils.i("onReStart");
    }

    @Override
    public void onPause(Context activity) {
        ZYLogUtils.i("onPause");
    }

    @Override
    public void onStop(Context activity) {
        ZYLogUtils.i("onStop");
    }

    @Override
    public void onDestory(Context activity) {
        ZYLogUtils.i("onDestory");
    }

    @Override
    public void onNewIntent(Intent intent) {
        ZYLogUtils.i("onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZYLogUtils.i("onActivityResult");
        // Only request code 10009 counts as a share result. It is always reported as success,
        // whatever resultCode is, to the callback stored by the most recent share call, if any.
        if (requestCode == 10009 && mShareCallback != null) {
            mShareCallback.shareBack(1, "分享成功");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZYLogUtils.i("onRequestPermissionsResult");
        // Only request code 100 goes to the permission helper; other codes are ignored.
        if (requestCode == 100) {
            CustomPermissionUtil.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void loginReport(LoginParams params, IZhuYueCallback callback) {
        ZYLogUtils.i("loginReport");

    }

    @Override
    public void createRoleReport(CreateRoleParams params, IZhuYueCallback callback) {
        ZYLogUtils.i("createRoleReport");


    }

    @Override
    public void levelUpReport(LevelUpParams params, IZhuYueCallback callback) {
        ZYLogUtils.i("levelUpReport");

    }

    @Override
    public void share(int type, ShareParams params, ShareCallback callback) {
        ZYLogUtils.i("zendalia share");
        // Stored before the share starts so that onActivityResult can report back; the same
        // callback is also passed to ZYShare.
        mShareCallback = callback;
        ZYShare.getInstance().share(type, params, callback);
    }

    @Override
    public void shareTap(ShareTapParams params, ShareCallback shareCallback) {
        ZYLogUtils.i("shareTap");
        ArrayList<Uri> qrCodeUris = new ArrayList<>();
        // A null or empty photo list gives an empty footer list.
        if (params.getPhotoUri() != null && params.getPhotoUri().size() > 0) {
            // Keeps list order; each entry is turned into a Uri by Uri.parse.
            for (int i = 0; i < params.getPhotoUri().size(); i++) {
                qrCodeUris.add(Uri.parse(params.getPhotoUri().get(i)));
            }
        }

       int result= new TapTapShareBuilder().addTitle(params.getTitle())
                .addContents(params.getDescription())
                .addHashtagIds(params.getHashTagId())
                .addAppId(params.getAppId())
                .addGroupLabelId(params.getGroupLabel())
                .addFooterImageUrls(qrCodeUris)
                .build().share(mActivity);
       // Only a return value of 0 counts as success; any other value gives shareBack(-1,
       // {"msg":"failed"}), for example a return of 2.
       if (result==0){
           JSONObject object = new JSONObject();
           try {
               object.put("msg", "success");
              shareCallback.shareBack(1,object.toString());
           } catch (JSONException e) {
               e.printStackTrace();
           }

       }else {
           JSONObject object = new JSONObject();
           try {
               object.put("msg", "failed");
               shareCallback.shareBack(-1,object.toString());
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }

    }

    @Override
    public void exitReport(LoginParams params, IZhuYueCallback callback) {
        ZYLogUtils.i("exitReport");

    }

    @Override
    public int getExitFlag() {
        ZYLogUtils.i("getExitFlag");
        // Always 0 in this channel.
        return 0;
    }

    @Override
    public boolean isDyCloud() {
        ZYLogUtils.i("isDyCloud");
        // Always false in this channel.
        return false;
    }

    /**
     * Returns the manifest meta-data value as text through string concatenation, so a number 123
     * becomes "123" and a key mapped to null gives "null"; an absent key, absent meta-data or any
     * lookup exception gives an empty string.
     */
    public String getMeta(String key) {
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                if (appInfo.metaData.containsKey(key)) {
                    if (appInfo.metaData != null) {
                        Log.i("zy_sdk", key + " :  " + appInfo.metaData.get(key));
                        return appInfo.metaData.get(key) + "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void reflexZhuyueSDKLogin(String type) {
         // An empty result from getMeta, including a missing key, skips the reflective call.
         if (TextUtils.isEmpty(getMeta("shushu_appid"))) {
            Log.i("zy_sdk", "当前游戏的manifest下没有数数配置");
            return;
        }
        try {
            // Looked up by name so this code runs whether or not the class is bundled; a missing
            // class or method is caught and printed.
            Class<?> clazz = Class.forName("com.zendalia.sdk.ZhuyueSDK");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            // 获取实例
            Object instance = getInstanceMethod.invoke(null);
            Method shushuStartLoginMethod = clazz.getMethod("shushuStartLogin", String.class);
            // Errors thrown inside shushuStartLogin arrive as InvocationTargetException and are
            // only printed, so login goes on.
            shushuStartLoginMethod.invoke(instance, type);

        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // 未集成数数
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


}
