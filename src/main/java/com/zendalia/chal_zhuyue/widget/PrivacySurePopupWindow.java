/*
 * Shows a full-screen popup, built from the dialog_privacy layout, with accept and decline buttons
 * and two text links that open the user agreement and privacy pages in ZYWebViewAct. The
 * constructor inflates the layout, sets the window flags, finds the views and then attaches their
 * click handlers. That order matters because the handlers are set on the fields found first.
 * Callers set the title and each button's text and listener before calling show. Each button runs
 * its listener if one is set and then dismisses. The links open a page and leave the popup open.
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

import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;

import zyzhuyue.gamesdk.R;

public class PrivacySurePopupWindow extends PopupWindow {
    private TextView no;
    private TextView yes;
    private TextView titleTv;
    private TextView tv_agreement;
    private TextView tv_privacy;

    /**
     * 回调函数
     */
    private OnYesClickListener yesClickListener;
    private OnNoClickListener noClickListener;
    private String titleStr;
    private String noStr;
    private String yesStr;

    /**
     * Kept for the link handlers, which start ZYWebViewAct from it.
     */
    private Context mContext;
    public PrivacySurePopupWindow(Context context) {
        super(context);
        this.mContext=context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.dialog_privacy,null);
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

        // initEvent dereferences the views that initView assigns, so this order is required.
        initView(view);
        initEvent();
    }

    /**
     * 给控件赋初值
     */
    private void initView(View contentView) {

        yes = contentView.findViewById(R.id.yes);
        no = contentView.findViewById(R.id.no);
        titleTv = contentView.findViewById(R.id.title);
        tv_agreement=contentView.findViewById(R.id.tv_agreement);
        tv_privacy=contentView.findViewById(R.id.tv_privacy);

    }

    /**
     * 事件的方法。
     */
    private void initEvent() {
        // The caller's listener runs before dismiss; with none set, the tap only closes the
        // window.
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

        // The link starts the web activity and leaves this popup open underneath.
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
    }



    public void setTitle(String title) {
        this.titleStr = title;
        if (null != titleTv) {
            titleTv.setText(title);
        }
    }

    /**
     * 描述：设置点击监听。
     */
    public void setNoClickListener(String str, OnNoClickListener listener) {
        this.noStr = str;
        // Replaces any earlier listener; null leaves the button only dismissing the popup.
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
        // Text and listener are always set together; the label is applied only if the view exists.
        this.yesClickListener  = listener;
        if (null != yes) {
            yes.setText(str);
        }
    }

    public interface OnYesClickListener {
        public void onYesClick();
    }

    /**
     * 展示控件位置
     */
    public void show(View parent) {
        // parent is used without a null check and must already be attached to a window for
        // showAtLocation to work.
        int width=parent.getResources().getDisplayMetrics().widthPixels;
        int height=parent.getResources().getDisplayMetrics().heightPixels;

        // getWidth and getHeight return what the constructor set, MATCH_PARENT (-1), which stands
        // for the whole display, so the offsets are 0.
        int width1=getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? width : getWidth();
        int height1=getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? height : getHeight();

        // With NO_GRAVITY the offsets are measured from the window's top-left corner, so half the
        // leftover space centres the popup. For a 600-pixel-wide window on a 1080-pixel display, x
        // = (1080 - 600) / 2 = 240. An odd leftover is truncated, so 479 gives 239.
        showAtLocation(parent, Gravity.NO_GRAVITY, (width - width1) / 2, (height - height1) / 2);
    }

}
