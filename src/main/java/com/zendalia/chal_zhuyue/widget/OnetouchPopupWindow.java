/*
 * Shows a full-screen popup, built from the dialog_privacy_onetouch layout, that asks the user to
 * accept or decline. Its text links open the user agreement, the privacy page or an operator page
 * in ZYWebViewAct. The constructor inflates and sizes the window, finds the views, then attaches
 * their click handlers. Callers then set the title, the button texts and listeners, and the
 * operator name and URL, before calling show. Yes and no run the caller's listener if one is set
 * and then dismiss. The links start an activity from the stored context and leave the popup open.
 */
package com.zendalia.chal_zhuyue.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;

import zyzhuyue.gamesdk.R;

public class OnetouchPopupWindow extends PopupWindow {
    private TextView no;
    private TextView yes;
    private TextView titleTv;

    private TextView tv_agreement;
    private TextView tv_privacy;
    private TextView tv_ontouch_y;
    /**
     * Filled only by setOperatorType and read when the operator link is tapped, so it stays null
     * until that call has succeeded.
     */
    private String mOperatorUrl;

    /**
     * 回调函数
     */
    private OnYesClickListener yesClickListener;
    private OnNoClickListener noClickListener;
    private String titleStr;
    private String noStr;
    private String yesStr;

    /**
     * The constructor's context, kept so the link handlers have something to call startActivity
     * on.
     */
    private Context mContext;
    public OnetouchPopupWindow(Context context) {
        super(context);
        this.mContext=context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.dialog_privacy_onetouch,null);
        setContentView(view);
        // 设置宽,高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 获得焦点
        this.setFocusable(true);
        // 不能获取外边
        this.setOutsideTouchable(false);
        // 透明
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initView must run first, because initEvent calls setOnClickListener on the fields it
        // fills; swapping the two calls throws NullPointerException.
        initView(view);
        initEvent();
    }

    /**
     * 给控件赋初值
     */
    private void initView(View contentView) {

        yes = contentView.findViewById(R.id.yes);
        no = contentView.findViewById(R.id.no);
        // If the layout has no view with this id, titleTv stays null and setTitle does nothing.
        titleTv = contentView.findViewById(R.id.title);
        tv_agreement=contentView.findViewById(R.id.tv_agreement);
        tv_privacy=contentView.findViewById(R.id.tv_privacy);
        tv_ontouch_y=contentView.findViewById(R.id.tv_ontouch_y);

    }

    /**
     * 事件的方法。
     */
    private void initEvent() {
        // The listener runs before dismiss, so it still sees the popup showing; with no listener
        // set, a tap only closes the window.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClickListener  != null) {
                    yesClickListener .onYesClick();
                }
                dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noClickListener  != null) {
                    noClickListener .onNoClick();
                }
                dismiss();
            }
        });

        // The link opens the web page over the popup without dismissing it, so the popup is still
        // there when the user comes back.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZYWebViewAct.class);
                intent.putExtra("webUrl","https://static.example/docs/user-policy.html");
                mContext.startActivity(intent);
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZYWebViewAct.class);
                intent.putExtra("webUrl","https://static.example/docs/privacy.html");
                mContext.startActivity(intent);
            }
        });
        // The URL is read at tap time, so a later setOperatorType call changes where this link
        // goes.
        tv_ontouch_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZYWebViewAct.class);
                intent.putExtra("webUrl",mOperatorUrl);
                mContext.startActivity(intent);
            }
        });
    }



    public void setTitle(String title) {
        this.titleStr = title;
        if (null != titleTv) {
            titleTv.setText(title);
        }
    }

    /**
     * Name and URL are applied together and only when the operator view exists; otherwise both are
     * dropped and the link keeps its previous URL.
     */
    public void setOperatorType(String operatorName,String operatorUrl) {
        if (null != tv_ontouch_y) {
            this.mOperatorUrl=operatorUrl;
            tv_ontouch_y.setText(operatorName);

        }
    }

    /**
     * 描述：设置点击监听。
     */
    public void setNoClickListener(String str, OnNoClickListener listener) {
        this.noStr = str;
        // Replaces any earlier listener; passing null leaves the button only dismissing the popup.
        this.noClickListener  = listener;
        if (null != no) {
            no.setText(str);
        }
    }

    public interface OnNoClickListener {
        public void onNoClick();
    }

    public void setYesClickListener(String str, OnYesClickListener listener) {
        this.yesStr = str;
        // Text and listener are set in one call, so changing the label alone means passing the
        // listener again.
        this.yesClickListener  = listener;
        if (null != yes) {
            yes.setText(str);
        }
    }

    public interface OnYesClickListener {
        void onYesClick();
    }

    /**
     * 展示控件位置
     */
    public void show(View parent) {
        // A parent with no window token is not yet attached to a window, and showAtLocation would
        // throw; returning here means the call shows nothing instead.
        if (null == parent || null == parent.getWindowToken()) {
            return;
        }
        ZYLogUtils.i("展示二次确认框");
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // CENTER with zero offsets puts the popup in the middle of the parent's window whatever
        // its measured size.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

}
