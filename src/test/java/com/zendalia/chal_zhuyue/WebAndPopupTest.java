/*
 * Robolectric checks of the SDK's web page screen and three popups. Each test builds an activity,
 * drives views with performClick, and reads started intents and popup state from shadows. The
 * popup tests check labels, the pages their links open, that buttons run their listener and
 * dismiss the popup, and that full-screen popups sit at offset zero.
 */
package com.zendalia.chal_zhuyue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendalia.GameHost;
import com.zendalia.chal_zhuyue.webview.ZYKFWebViewAct;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.chal_zhuyue.widget.OnetouchPopupWindow;
import com.zendalia.chal_zhuyue.widget.PrivacySurePopupWindow;
import com.zendalia.chal_zhuyue.widget.ToastPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import zyzhuyue.gamesdk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the JVM with a simulated Android framework, so no device is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndPopupTest {

    @Test
    public void webPageShowsTheUrlOfItsExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZYKFWebViewAct.class).putExtra("webUrl", "https://kf.example/index.html");
        Activity activity = Robolectric.buildActivity(ZYKFWebViewAct.class, intent).setup().get();
        // The WebView is set directly as the content view, so it is the only child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Passes for the subclass because ZYKFWebViewAct inherits ZYWebViewAct's onCreate.
        assertEquals("https://kf.example/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void onetouchPopupShowsLabelsCallsBackAndLinks() {
        Activity activity = Robolectric.buildActivity(GameHost.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        OnetouchPopupWindow popup = new OnetouchPopupWindow(activity);
        popup.setTitle("一键登录");
        popup.setYesClickListener("同意", new OnetouchPopupWindow.OnYesClickListener() {
            @Override
            public void onYesClick() {
                clicks.add("yes");
            }
        });
        // A null listener is accepted here; the test never clicks No.
        popup.setNoClickListener("拒绝", null);
        popup.setOperatorType("中国移动认证服务条款", "https://operator.example/terms");
        View view = popup.getContentView();
        assertEquals("一键登录", text(view, R.id.title));
        assertEquals("同意", text(view, R.id.yes));
        assertEquals("拒绝", text(view, R.id.no));
        assertEquals("中国移动认证服务条款", text(view, R.id.tv_ontouch_y));

        // Each started intent is read right after its click, so each assertion checks the intent
        // of that click.
        view.findViewById(R.id.tv_ontouch_y).performClick();
        assertEquals("https://operator.example/terms", shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl"));
        view.findViewById(R.id.tv_agreement).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZYWebViewAct.class.getName(), page.getComponent().getClassName());
        // The agreement link always opens a fixed page, unlike the operator link, whose address
        // was set above.
        assertEquals("https://static.example/docs/user-policy.html", page.getStringExtra("webUrl"));

        popup.show(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        // Clicking Yes must both run the listener and dismiss the popup.
        view.findViewById(R.id.yes).performClick();
        assertEquals("[yes]", clicks.toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void privacyAndToastPopupsCallBackAndClose() {
        Activity activity = Robolectric.buildActivity(GameHost.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        PrivacySurePopupWindow privacy = new PrivacySurePopupWindow(activity);
        privacy.setTitle("温馨提示");
        privacy.setNoClickListener("不同意", new PrivacySurePopupWindow.OnNoClickListener() {
            @Override
            public void onNoClick() {
                clicks.add("no");
            }
        });
        assertEquals("温馨提示", text(privacy.getContentView(), R.id.title));
        // Clicked before show, which checks that the link works even while the popup is not on
        // screen.
        privacy.getContentView().findViewById(R.id.tv_privacy).performClick();
        assertEquals("https://static.example/docs/privacy.html", shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl"));
        privacy.show(activity.getWindow().getDecorView());
        assertAtTopLeft(privacy);
        privacy.getContentView().findViewById(R.id.no).performClick();
        assertFalse(privacy.isShowing());

        ToastPopWindow toast = new ToastPopWindow(activity);
        toast.setTitle("实名认证成功");
        toast.setYesClickListener("知道了", new ToastPopWindow.OnYesClickListener() {
            @Override
            public void onYesClick() {
                clicks.add("yes");
            }
        });
        assertEquals("实名认证成功", text(toast.getContentView(), R.id.title));
        assertEquals("知道了", text(toast.getContentView(), R.id.yes));
        toast.show(activity.getWindow().getDecorView());
        assertAtTopLeft(toast);
        toast.getContentView().findViewById(R.id.yes).performClick();
        assertFalse(toast.isShowing());
        // One list collects clicks from both popups, so the order proves the privacy No ran before
        // the toast Yes.
        assertEquals("[no, yes]", clicks.toString());
    }

    /** A full-screen popup is shown at no offset. */
    private static void assertAtTopLeft(PopupWindow popup) {
        // The content's root view is the popup window's own view, and its layout params hold the
        // window position.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(0, params.y);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
