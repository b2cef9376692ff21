/*
 * Walks through the SDK end to end under Robolectric against a local passport server: consent
 * screen, init, SMS login, token refresh, user centre, pay, share, logout and quit, printing each
 * step. Robolectric does not launch started activities, so the example takes each intent from the
 * shadow and builds the screen itself. It waits with GameHost.await wherever an answer comes from
 * ZYHttpKit's background thread.
 */
package com.zendalia.example;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendalia.GameHost;
import com.zendalia.chal_zhuyue.login.ZYCodeLoginAct;
import com.zendalia.listener.ShareCallback;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.IChannelService;
import com.zendalia.service.IZYGameBack;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.ui.AgreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import passport.PassportServer;
import zyzhuyue.gamesdk.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * An example, not a test: plays the host's and the game's part and prints what the SDK does.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Records the game's login callbacks; the awaits below wait on its size.
     */
    private final List<String> heard = new ArrayList<>();

    private void print(String line) {
        System.out.println("[game] " + line);
    }

    @Test
    public void run() throws Exception {
        PassportServer server = new PassportServer();
        GameHost.setMeta("splash_activity_path", GameHost.class.getName());
        // Set before any request, so ZYHttpKit sends every passport call to this local server
        // instead of the built-in host.
        GameHost.setMeta("zy_server", server.url());

        Activity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        print("consent text: " + ((TextView) agree.findViewById(R.id.tv_agree_content)).getText());
        // Agreeing starts another activity, whose class name is only printed, not launched.
        agree.findViewById(R.id.tv_agree).performClick();
        print("after agree the SDK started " + shadowOf(agree).getNextStartedActivity().getComponent().getClassName());

        Activity game = Robolectric.buildActivity(GameHost.class).setup().get();
        IChannelService channel = ZhuyueSDK.getInstance().init(game, new IZYGameBack() {
            @Override
            public void loginCallBack(int code, String uid, String token) {
                heard.add("loginCallBack " + code + " uid=" + uid + " token=" + token);
                print(heard.get(heard.size() - 1));
            }

            @Override
            public void closeLogin() {
                print("closeLogin");
            }

            @Override
            public void loginOutCallBack(String result) {
                print("loginOutCallBack " + result);
            }

            @Override
            public void quitCallBack(String result) {
                print("quitCallBack " + result);
            }
        });

        channel.login(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        print("login opened " + intent.getComponent().getClassName());
        // From here on, the SDK's login screen is driven directly through its views.
        ZYCodeLoginAct screen = Robolectric.buildActivity(ZYCodeLoginAct.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        screen.findViewById(R.id.btn_get_code).performClick();
        // Polls the server until it reports a code for this number; that code is then typed into
        // the code field.
        GameHost.await(() -> server.codeFor("13800000000") != null);
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.codeFor("13800000000"));
        screen.findViewById(R.id.btn_login).performClick();
        // The first heard entry appears only when the game's loginCallBack runs.
        GameHost.await(() -> heard.size() == 1);
        // Prints whether the login screen has been finished, which saveUserInfo does after storing
        // a successful login.
        print("login screen closed: " + screen.isFinishing());

        channel.refreshToken(game);
        // Expects refreshToken to produce a second loginCallBack.
        GameHost.await(() -> heard.size() == 2);

        ZyCustomEntity user = new ZyCustomEntity();
        user.setUid("10000");
        user.setNickNameNote("S1");
        user.setNickName("Player");
        channel.userCenter(user);
        print("userCenter opened " + shadowOf(game).getNextStartedActivity().getStringExtra("webUrl"));

        PayParams pay = new PayParams();
        pay.setMoney("600");
        pay.setOrderId("order-1");
        channel.pay(pay);
        print("pay opened " + shadowOf(game).getNextStartedActivity().getStringExtra("webUrl"));

        ShareParams share = new ShareParams();
        share.setTitle("分享");
        share.setContent("来玩游戏");
        channel.share(1, share, new ShareCallback() {
            @Override
            public void shareBack(int code, String msg) {
                print("shareBack " + code + " " + msg);
            }
        });
        // Prints the request code of the chooser, which ZYShare starts with 10009.
        print("share started for request " + shadowOf(game).getNextStartedActivityForResult().requestCode);
        // Feeds that request code back as a successful result with no data, as the system would
        // after a share.
        channel.onActivityResult(10009, Activity.RESULT_OK, null);

        // Runs after a login, so a non-empty uid is stored at this point.
        print("logout returned " + channel.logout(game));
        channel.quit(game);
        // Stops the local server once every request is done.
        server.stop();
    }
}
