/*
 * Shows a full-screen, single-button notice popup built from the dialog_toast layout. The
 * constructor inflates and sizes the window, finds the views and then attaches the button handler.
 * Callers set the title and the button text and listener, then call show. A tap runs the optional
 * listener and dismisses the window.
 */
package com.zendalia.chal_zhuyue.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import zyzhuyue.gamesdk.R;

public class ToastPopWindow extends PopupWindow {

    private TextView titleTv;
    private TextView yes;

    /**
     * Null until setYesClickListener is called, and then a tap only dismisses the popup.
     */
    private OnYesClickListener yesClickListener;

    public ToastPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
        // 设置View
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

        // initEvent uses the yes field that initView assigns, so it must come second.
        initView(view);
        initEvent();
    }

    private void initView(View contentView) {
        yes = contentView.findViewById(R.id.yes);
        // Without a matching view in dialog_toast, setTitle does nothing.
        titleTv = contentView.findViewById(R.id.title);
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the popup is still showing; dismiss follows either way.
                if (yesClickListener != null) {
                    yesClickListener .onYesClick();
                }
                dismiss();
            }
        });
    }


    public void setTitle(String title) {
        if (null != titleTv) {
            titleTv.setText(title);
        }
    }

    public void setYesClickListener(String yesStr, OnYesClickListener listener) {
        // Replaces any earlier listener; the text is applied only when the button view exists.
        yesClickListener = listener;
        if (null != yes) {
            yes.setText(yesStr);
        }
    }

    public interface OnYesClickListener {
        void onYesClick();
    }

    /**
     * parent must be non-null. A MATCH_PARENT (-1) size counts as the display's, exactly as in
     * PrivacySurePopupWindow.show.
     */
    public void show(View parent) {
        int width=parent.getResources().getDisplayMetrics().widthPixels;
        int height=parent.getResources().getDisplayMetrics().heightPixels;

        int width1=getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? width : getWidth();
        int height1=getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? height : getHeight();

        // For a 1920-pixel display and an 800-pixel window, y = (1920 - 800) / 2 = 560. With the
        // constructor's MATCH_PARENT sizes both offsets are 0.
        showAtLocation(parent, Gravity.NO_GRAVITY, (width - width1) / 2, (height - height1) / 2);
    }

}
