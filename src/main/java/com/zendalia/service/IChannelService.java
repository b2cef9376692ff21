/*
 * Declares the calls a game makes into a channel: account actions, payment, user center, activity
 * lifecycle forwarding, role and level reports, two share variants and two flags the game queries.
 * Report and share methods take a callback argument, while logout returns a boolean outcome.
 */
package com.zendalia.service;

import android.content.Context;
import android.content.Intent;

import com.zendalia.listener.ShareCallback;
import com.zendalia.service.entity.CreateRoleParams;
import com.zendalia.service.entity.LevelUpParams;
import com.zendalia.service.entity.LoginParams;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;
import com.zendalia.service.entity.ShareTapParams;
import com.zendalia.service.entity.ZyCustomEntity;

public interface IChannelService {
    void login(Context activity);

    void closeLogin(Context activity);

    void realNameRegister();


    void refreshToken(Context activity);

    /**
     * Returns whether logout succeeded; ChannelService notifies the game only when it is true.
     */
    boolean logout(Context activity);

    void quit(Context activity);

    void pay(PayParams data);

    void userCenter(ZyCustomEntity data);

    void onCreate(Context activity);

    void onStart(Context activity);

    void onResume(Context activity);

    void onReStart(Context activity);

    void onPause(Context activity);

    void onStop(Context activity);

    void onDestory(Context activity);

    void onNewIntent(Intent intent);

    /**
     * ChannelService treats request code 10009 here as a completed share.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void loginReport(LoginParams data, IZhuYueCallback callback);

    void createRoleReport(CreateRoleParams data, IZhuYueCallback callback);

    void levelUpReport(LevelUpParams data, IZhuYueCallback callback);

    void share(int type, ShareParams params, ShareCallback callback);

    void shareTap(ShareTapParams params, ShareCallback shareCallback);
    void exitReport(LoginParams data, IZhuYueCallback callback);

    /**
     * ChannelService returns 0 here and false from isDyCloud.
     */
    int  getExitFlag();

    boolean isDyCloud();
}
