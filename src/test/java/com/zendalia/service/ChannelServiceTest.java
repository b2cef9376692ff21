/*
 * Tests the channel service that ZhuyueSDK.init returns, running a real GameHost activity under
 * Robolectric against a PassportServer on loopback. Every callback the SDK makes to the game
 * (login, logout, quit, closeLogin and share results) is added as text to heard, so each test
 * asserts on the wording and order of what the game was told. The login helper drives the
 * code-login screen as a player would: it waits for the server to issue a code, then for the login
 * callback. Several tests start from that helper. Screens the SDK opens are read back from the
 * game's queue of started intents, and each read takes one intent off the queue.
 */
package com.zendalia.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;

import com.taptapshare.TapTapShareBuilder;
import com.zendalia.GameHost;
import com.zendalia.chal_zhuyue.login.ZYCodeLoginAct;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYKFWebViewAct;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.listener.ShareCallback;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;
import com.zendalia.service.entity.ShareTapParams;
import com.zendalia.service.entity.ZyCustomEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import passport.PassportServer;
import zyzhuyue.gamesdk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelServiceTest {
    /**
     * The number typed into the code screen. The server keys its codes by it, and a successful
     * login is expected to store it under USERNUMBERREAL.
     */
    private static final String PHONE = "13800000000";

    private PassportServer server;
    private Activity game;
    private IChannelService channel;
    /**
     * Callback texts in arrival order. JUnit makes a new instance for each test, so the list
     * starts empty every time. Callbacks that arrive later are waited for by polling this list
     * with GameHost.await.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Records callbacks as "login code uid token", "closeLogin", "logout result" and "quit
     * result". A login's token is therefore the last space-separated word of its entry.
     */
    private final IZYGameBack gameBack = new IZYGameBack() {
        @Override
        public void loginCallBack(int code, String uid, String token) {
            heard.add("login " + code + " " + uid + " " + token);
        }

        @Override
        public void closeLogin() {
            heard.add("closeLogin");
        }

        @Override
        public void loginOutCallBack(String result) {
            heard.add("logout " + result);
        }

        @Override
        public void quitCallBack(String result) {
            heard.add("quit " + result);
        }
    };

    /**
     * Records share results as "share code msg", into the same list as the game callbacks.
     */
    private final ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void shareBack(int code, String msg) {
            heard.add("share " + code + " " + msg);
        }
    };

    /**
     * The loopback server's URL goes into the zy_server meta-data before the activity is built and
     * init is called. The first test checks that getMeta then returns it.
     */
    @Before
    public void setUp() throws Exception {
        server = new PassportServer();
        GameHost.setMeta("zy_server", server.url());
        game = Robolectric.buildActivity(GameHost.class).setup().get();
        channel = ZhuyueSDK.getInstance().init(game, gameBack);
    }

    /**
     * Stops the server with no delay, so each test's port is released before the next test starts
     * its own server.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A meta key that has no value reads as an empty string, the exit flag is 0 and isDyCloud is
     * false. onResume adds nothing to heard, closeLogin is passed straight on, and quit answers
     * with code 1 and msg success.
     */
    @Test
    public void initKeepsTheGameActivityAndAnswersAsWritten() {
        assertSame(game, ZhuyueSDK.getInstance().getContext());
        assertEquals(server.url(), ((ChannelService) channel).getMeta("zy_server"));
        assertEquals("", ((ChannelService) channel).getMeta("shushu_appid"));
        assertEquals(0, channel.getExitFlag());
        assertFalse(channel.isDyCloud());
        channel.onResume(game);
        channel.closeLogin(game);
        channel.quit(game);
        assertEquals("[closeLogin, quit {\"code\":1,\"msg\":\"success\"}]", heard.toString());
    }

    /**
     * A full code login gives the game code 1, a non-empty token and uid 10000. The fresh server
     * hands out 10000 plus the number of users it already knows, which is zero here. The phone is
     * left stored in preferences.
     */
    @Test
    public void loginThroughTheCodeScreenReachesTheGame() throws Exception {
        String token = login();
        assertTrue(heard.get(0).startsWith("login 1 10000 "));
        assertFalse(token.isEmpty());
        assertEquals(PHONE, ZYSPUtils.getString(game, ZYSPUtils.USERNUMBERREAL, ""));
    }

    /**
     * With empty fields, tapping get-code only shows a toast asking for the phone, and tapping
     * login only shows one asking for both fields. A wrong code is sent to the server, which
     * answers 1001; the screen shows that message, stays open and tells the game nothing.
     */
    @Test
    public void codeScreenRefusesEmptyFieldsAndAWrongCode() throws Exception {
        channel.login(game);
        final ZYCodeLoginAct screen = Robolectric.buildActivity(ZYCodeLoginAct.class, shadowOf(game).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        // Confirms that the earlier get-code tap with no phone asked the server for nothing.
        assertNull(server.codeFor(PHONE));

        ((EditText) screen.findViewById(R.id.et_code)).setText("wrong");
        screen.findViewById(R.id.btn_login).performClick();
        // The wrong-code answer comes back from the server, so the test waits for its toast
        // instead of reading the toast at once.
        GameHost.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(heard.isEmpty());
    }

    /**
     * A refresh with the stored refresh token gets a new session: a second login callback with uid
     * 10000 and a token different from the first. The server deletes each refresh token once it is
     * used and refuses unknown ones with code 1002. After that refusal the SDK opens the code
     * screen and sends no further callback.
     */
    @Test
    public void refreshTokenLogsInSilentlyAndOpensLoginOnFailure() throws Exception {
        String firstToken = login();
        channel.refreshToken(game);
        GameHost.await(() -> heard.size() == 2);
        assertTrue(heard.get(1).startsWith("login 1 10000 "));
        assertFalse(heard.get(1).endsWith(firstToken));

        // Overwrites the stored refresh token with one the server never issued, so this refresh is
        // refused.
        ZYSPUtils.putString(game, ZYSPUtils.REFRESHTOKEN, "stale");
        channel.refreshToken(game);
        // peek waits for the start without taking the intent off the queue, so the next line can
        // still take it.
        GameHost.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(ZYCodeLoginAct.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, heard.size());
    }

    /**
     * With nobody logged in, logout returns false and makes no callback. After a login it returns
     * true and reports success, which lands in heard[1] because heard[0] is the login. Once logged
     * out, it returns false again.
     */
    @Test
    public void logoutOnlyWhenSomebodyIsLoggedIn() throws Exception {
        assertFalse(channel.logout(game));
        assertTrue(heard.isEmpty());
        login();
        assertTrue(channel.logout(game));
        assertEquals("logout {\"code\":1,\"msg\":\"success\"}", heard.get(1));
        assertFalse(channel.logout(game));
    }

    /**
     * The pay page URL carries money, order_id and the logged-in uid 10000, in that order, so the
     * pay test has to log in first.
     */
    @Test
    public void payOpensThePayPage() throws Exception {
        login();
        PayParams params = new PayParams();
        params.setMoney("600");
        params.setOrderId("A1");
        channel.pay(params);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ZYWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("https://static.sdkservice.example/ppjt/pay/index.html?money=600&order_id=A1&uid=10000", page.getStringExtra("webUrl"));
    }

    /**
     * Without a uid the customer-service URL has no query. With one, it appends
     * "?&userid=..&username=..", where username is nickNameNote, a dash, then nickName: "S1" and
     * "Bob" give "S1-Bob".
     */
    @Test
    public void userCenterOpensCustomerServiceWithOrWithoutUser() {
        ZyCustomEntity data = new ZyCustomEntity();
        channel.userCenter(data);
        assertEquals("https://static.sdkservice.example/ppjt/qykf/index.html", shadowOf(game).getNextStartedActivity().getStringExtra("webUrl"));
        data.setUid("7");
        data.setNickNameNote("S1");
        data.setNickName("Bob");
        channel.userCenter(data);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ZYKFWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("https://static.sdkservice.example/ppjt/qykf/index.html?&userid=7&username=S1-Bob", page.getStringExtra("webUrl"));
        // A name containing "&", spaces and "#" must still parse back whole as "S1-Bob & Co #1",
        // with userid 7. Left unencoded, "&" would split the parameter and "#" would start a
        // fragment.
        data.setNickName("Bob & Co #1");
        channel.userCenter(data);
        Uri url = Uri.parse(shadowOf(game).getNextStartedActivity().getStringExtra("webUrl"));
        assertEquals("7", url.getQueryParameter("userid"));
        assertEquals("S1-Bob & Co #1", url.getQueryParameter("username"));
    }

    /**
     * share with type 1 opens a system chooser for result, with request code 10009, around a send
     * intent whose text is the content. Results for other request codes are ignored. Request 10009
     * reports code 1 and "分享成功" even when the result is RESULT_CANCELED.
     */
    @Test
    public void shareStartsForResultAndReportsOnlyResult10009() {
        ShareParams params = new ShareParams();
        params.setTitle("分享");
        params.setContent("来玩游戏");
        channel.share(1, params, shareCallback);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(10009, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("来玩游戏", ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        channel.onActivityResult(10008, Activity.RESULT_OK, null);
        assertTrue(heard.isEmpty());
        channel.onActivityResult(10009, Activity.RESULT_CANCELED, null);
        assertEquals("[share 1 分享成功]", heard.toString());
    }

    /**
     * With no app to take the TapTap intent, the callback gets -1 and the failed JSON. Once an
     * activity in the TapTap package accepts the intent, the second call reports 1 and success.
     * The started intent then carries the title, and the photo URL as its first footer image.
     */
    @Test
    public void shareTapReportsWhetherTheTapTapAppTookIt() throws Exception {
        ShareTapParams params = new ShareTapParams();
        params.setTitle("标题");
        params.setPhotoUri(List.of("https://img.example/qr.png"));
        channel.shareTap(params, shareCallback);
        assertEquals("share -1 {\"msg\":\"failed\"}", heard.get(0));

        ComponentName tapTap = new ComponentName(TapTapShareBuilder.TAPTAP_PACKAGE, "com.taptap.ShareActivity");
        // Both the activity and a filter are needed, because resolving the intent matches its
        // action, the default category and the text/plain type.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(tapTap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(tapTap, filter);
        channel.shareTap(params, shareCallback);
        assertEquals("share 1 {\"msg\":\"success\"}", heard.get(1));
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("https://img.example/qr.png", sent.getParcelableArrayListExtra("footer_image_urls").get(0).toString());
    }

    /**
     * Only request code 100 is handled. Code 101 logs nothing; code 100 logs one "permission
     * <name> granted" or "denied" line per pair under the tag zy_sdk.
     */
    @Test
    public void permissionResultsOfRequest100AreHandled() {
        String[] permissions = {"android.permission.CAMERA", "android.permission.READ_PHONE_STATE"};
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        channel.onRequestPermissionsResult(101, permissions, results);
        assertFalse(logged("permission android.permission.CAMERA granted"));
        channel.onRequestPermissionsResult(100, permissions, results);
        assertTrue(logged("permission android.permission.CAMERA granted"));
        assertTrue(logged("permission android.permission.READ_PHONE_STATE denied"));
    }

    /**
     * True when any zy_sdk log entry has exactly this message.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zy_sdk")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /** Logs in through the code screen as the player does; returns the game's token. */
    private String login() throws Exception {
        channel.login(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ZYCodeLoginAct.class.getName(), intent.getComponent().getClassName());
        final ZYCodeLoginAct screen = Robolectric.buildActivity(ZYCodeLoginAct.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        // Get-code is tapped after the phone is typed, because the server stores the code under
        // that phone. The code is not there at once, so the helper waits for it.
        screen.findViewById(R.id.btn_get_code).performClick();
        GameHost.await(() -> server.codeFor(PHONE) != null);
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.codeFor(PHONE));
        screen.findViewById(R.id.btn_login).performClick();
        // Waits for the login callback; by then the code screen must be finishing.
        GameHost.await(() -> !heard.isEmpty());
        assertTrue(screen.isFinishing());
        // Takes the token as the text after the last space of "login 1 10000 <token>".
        return heard.get(0).substring(heard.get(0).lastIndexOf(' ') + 1);
    }
}
