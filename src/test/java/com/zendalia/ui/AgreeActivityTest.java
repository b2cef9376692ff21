/*
 * Tests the consent screen that comes before the game. On first launch it shows the agreement with
 * two clickable links. Agreeing stores the consent flag and starts the activity named by the
 * splash_activity_path meta-data; refusing ends the process. setUp points that meta-data at
 * GameHost, so the forwarded start can be checked by class name. A consent flag that is already
 * stored makes the screen forward at once, and the islandscape meta-data sets its orientation.
 */
package com.zendalia.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zendalia.GameHost;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import zyzhuyue.gamesdk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreeActivityTest {

    @Before
    public void setUp() {
        GameHost.setMeta("splash_activity_path", GameHost.class.getName());
    }

    /**
     * With no consent stored, the screen is portrait and starts nothing until a button is pressed.
     * The links are read as ClickableSpans in text order, and clicking the second opens the web
     * view on the privacy page. Agreeing writes ISAGREEPRIVACY true, starts the splash activity
     * and finishes the screen.
     */
    @Test
    public void agreeStoresFlagAndStartsSplash() {
        AgreeActivity activity = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TextView content = activity.findViewById(R.id.tv_agree_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《游戏使用许可及用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《游戏用户隐私协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(content);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZYWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("https://static.sdk-docs.example/docs/privacy.html", page.getStringExtra("webUrl"));

        activity.findViewById(R.id.tv_agree).performClick();
        assertTrue(ZYSPUtils.getBoolean(activity, ZYSPUtils.ISAGREEPRIVACY, false));
        assertEquals(GameHost.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchForwardsAtOnceInLandscape() {
        // Consent stored in the application's preferences before launch is what makes the screen
        // skip itself.
        ZYSPUtils.putBoolean(RuntimeEnvironment.getApplication(), ZYSPUtils.ISAGREEPRIVACY, true);
        // "true" here is what turns the requested orientation to landscape.
        GameHost.setMeta("islandscape", "true");
        AgreeActivity activity = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(GameHost.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseEndsTheProcess() {
        AgreeActivity activity = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        // System.exit must not stop the test JVM. This manager lets every other permission through
        // and turns the exit check into an exception that carries the status; refusing is expected
        // to exit with 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.tv_refuse).performClick();
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
        // The screen finished before the exit call, and refusing left the flag false and started
        // nothing.
        assertTrue(activity.isFinishing());
        assertFalse(ZYSPUtils.getBoolean(activity, ZYSPUtils.ISAGREEPRIVACY, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
