/*
 * Shows a consent screen for the user agreement and privacy policy before the game starts, and
 * skips it once consent has been stored. onCreate sets the orientation from the manifest meta-data
 * key islandscape and inflates the layout. It then wires the links and buttons in initView and, if
 * the stored agree flag is already true, goes straight to startGameActivity. Agreeing stores that
 * flag and also calls startGameActivity. That method initialises GDTHelper and MonitorHelper from
 * meta-data, reports acceptance to a class loaded by reflection, and launches the activity named
 * by the splash_activity_path meta-data value. Refusing finishes the activity and exits the
 * process.
 */
package com.zendalia.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.utils.GDTHelper;
import com.zendalia.utils.MonitorHelper;

import java.lang.reflect.Method;

import zyzhuyue.gamesdk.R;

public class AgreeActivity extends Activity {

    TextView tv_agree_content;
    Button tv_agree;
    Button tv_refuse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, otherwise Android throws
        // when the content has already been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // getMeta returns "" rather than null for an absent key, so equals cannot throw here. Any
        // value other than the exact text true, including a missing key, gives portrait.
        String isLandscape = getMeta("islandscape");
        if (isLandscape.equals("true")) {
            setScreenRoate(false);
        } else {
            setScreenRoate(true);
        }

        setContentView(R.layout.activity_zy_zgree);


        initView();

        // This runs after initView so the views exist. When the flag is already true,
        // startGameActivity finishes this activity, but onCreate still carries on to the
        // ImmersionBar setup below.
        if (ZYSPUtils.getBoolean(this, ZYSPUtils.ISAGREEPRIVACY, false)) {
            startGameActivity();
        }

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .fullScreen(true)//全屏
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Builds the consent text with two clickable ranges and binds the agree and refuse buttons.
     */
    protected void initView() {
        tv_agree_content = findViewById(R.id.tv_agree_content);
        SpannableString spannable = new SpannableString("尊敬的游戏用户：\n" +
                "        感谢您体验本游戏。为了给您提供更优质的游戏体验，我们将会使用您的个人信息，" +
                "并按法律法规要求，采取严格的安全保护措施，保护您的个人隐私。在此，我们郑重提醒您：\n" +
                "1、请您在使用游戏前，务必仔细阅读、充分理解《游戏使用许可及用户协议》和《游戏用户隐私协议》" +
                "特别是其中的加粗条款，当您点击同意并进入游戏后，即表示您已经同意并遵守上述协议。如果您不同意上述协议，" +
                "我们将无法为您提供游戏服务。谢谢！\n" +
                "2、本游戏内嵌了第三方SDK，用于提供和优化我们的服务。这些第三方SDK在配合我们向您提供更全面的服务时，" +
                "可能会收集您的个人信息。具体第三方SDK及信息收集内容请详见《隐私政策》附件一部分。\n" +
                "3、我们尊重您的选择权，您可随时访问、更正、删除您的个人信息或获取您的个人信息副本，" +
                "我们也在隐私政策中为您提供注销账户和更正信息渠道。\n" +
                "4、请您知悉，为保障App的安全稳定运行及正常数据统计，在您同意APP隐私政策后，我们将进行集成的初始化工作，" +
                "我们会收集并记录您的设备信息，包括SIM卡信息、IP、设备信息（含Android ID、OAID、IMEI、MAC地址、IMSI、设备硬件序列号、" +
                "软件安装列表）。");


        // Each span opens ZYWebViewAct with the page address in the webUrl extra. updateDrawState
        // then draws the range as blue underlined link text.
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AgreeActivity.this, ZYWebViewAct.class);
                intent.putExtra("webUrl", "https://static.sdk-docs.example/docs/policy-user.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE); // 设置字体颜色
                ds.setUnderlineText(true); // 显示下划线

            }
        };

        // Works like agreementSpan but opens the privacy policy page.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AgreeActivity.this, ZYWebViewAct.class);
                intent.putExtra("webUrl", "https://static.sdk-docs.example/docs/privacy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE); // 设置字体颜色
                ds.setUnderlineText(true); // 显示下划线

            }
        };

        // 偏移量分别对应文中的《游戏使用许可及用户协议》和《游戏用户隐私协议》
        spannable.setSpan(agreementSpan, 118,131, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both ranges are char indexes into the literal above. Editing text before or inside the
        // two titles shifts them, so they must be recounted, and an end index past the text length
        // makes setSpan throw.
        spannable.setSpan(privacySpan, 132,142, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree_content.setText(spannable);
        tv_agree_content.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，点击才能生效
        tv_agree_content.setHighlightColor(Color.TRANSPARENT);       //设置点击后的颜色为透明


        tv_agree = findViewById(R.id.tv_agree);
        tv_refuse = findViewById(R.id.tv_refuse);

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("zy_sdk", "agree privacy agreement");

                // The flag is stored before launching, so the next onCreate skips straight to
                // startGameActivity.
                ZYSPUtils.putBoolean(AgreeActivity.this, ZYSPUtils.ISAGREEPRIVACY, true);

                startGameActivity();
            }
        });

        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("zy_sdk", "refuse privacy agreement");
                // Refusal closes this screen and then terminates the whole process, not only this
                // activity.
                AgreeActivity.this.finish();
                System.exit(0);
                ZYSPUtils.putBoolean(AgreeActivity.this, ZYSPUtils.ISAGREEPRIVACY, false);
            }
        });
    }

    /**
     * The helpers and the privacy call run before the splash class is looked up, so they happen
     * even when the meta-data value is missing or names no class. In that case Class.forName
     * throws, the exception is only logged, and this activity stays open.
     */
    private void startGameActivity() {
        String gdt_user_action_setid = getMeta("gdt_user_action_setid");
        String gdt_app_secretkey = getMeta("gdt_app_secretkey");
        GDTHelper.getInstance().initGDT(this, gdt_user_action_setid, gdt_app_secretkey);

        String moni_appid = getMeta("moni_appid");
        String moni_name = getMeta("moni_name");
        MonitorHelper.getInstance().initMoni(this, moni_appid, moni_name);

        setPrivacyChecked(this.getApplication());


        String clsName = getMeta("splash_activity_path");
        try {
            Class clz = Class.forName(clsName);
            Intent intent = new Intent(this, clz);
            startActivity(intent);
            finish();
            Log.i("zy_sdk", "AgreeActivity startGameActivity");
        } catch (Exception e) {
            Log.e("zy_sdk", "AgreeActivity startGameActivity" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The method is looked up by name and invoked with the Class object as receiver, so the call
     * only succeeds when that method is static. A missing class or method, or any invocation
     * failure, is printed and otherwise ignored.
     */
    public void setPrivacyChecked(Application application){
        Log.i("zy_sdk","调用乐变隐私协议");
        try {
            Class clz = Class.forName("com.excelliance.lbsdk.LebianSdk");
            Method m = clz.getDeclaredMethod("setPrivacyChecked",Application.class);
            m.invoke(clz,application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * true requests portrait and false requests landscape. A null argument would throw when it is
     * unboxed.
     */
    public void setScreenRoate(Boolean screenRoate) {
        if (screenRoate) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The value is turned into text with + "", so numbers and booleans come back in their text
     * form, and a key stored with a null value yields the text null. A missing key, missing
     * meta-data or a lookup exception all give "", never null.
     */
    public String getMeta(String key) {
        try {
            String packageName = getPackageName();
            ApplicationInfo info = getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                if (info.metaData.containsKey(key)) {
                    return info.metaData.get(key) + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
