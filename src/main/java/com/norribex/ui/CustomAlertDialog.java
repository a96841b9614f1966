/*
 * Builds a two-button prompt with a chained API. builder() must be called first, because it
 * inflates the layout, finds the views and creates the Dialog that every setter and show() use.
 * The window has no title, a transparent background and a width of 85% of the screen. A button
 * keeps its layout state until its setter gives it text, makes it visible and attaches a handler
 * that closes the dialog before running the caller's listener. The divider shows only while both
 * buttons are visible.
 */
package com.norribex.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.seeair.R;

/**
 * 提示对话框：一段提示文字加 取消/确定 两个按钮，点击按钮先关闭再回调
 */
public class CustomAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View img_line;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public CustomAlertDialog builder() {
        // Inflated with no parent, so the root's XML layout params are not applied; the window
        // size set below decides the width instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_alert_dialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.custom_alert_bg);
        txt_msg = (TextView) view.findViewById(R.id.custom_alert_msg);
        btn_neg = (TextView) view.findViewById(R.id.custom_alert_neg);
        btn_pos = (TextView) view.findViewById(R.id.custom_alert_pos);
        img_line = view.findViewById(R.id.custom_alert_line);
        dialog = new Dialog(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Example: on a 1080-pixel-wide screen the window is (int)(1080 * 0.85) = 918 pixels wide,
        // and the height follows the content.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * msg is a string resource id, not the text itself.
     */
    public CustomAlertDialog setMsg(int msg) {
        txt_msg.setText(msg);
        return this;
    }

    public CustomAlertDialog setBackground(Drawable drawable) {
        lLayout_bg.setBackground(drawable);
        return this;
    }

    public CustomAlertDialog setButtonColor(int color) {
        btn_neg.setTextColor(color);
        btn_pos.setTextColor(color);
        return this;
    }

    public CustomAlertDialog setNegativeButton(int text, View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    public CustomAlertDialog setPositiveButton(int text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    private void setButton(TextView button, int text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Re-checked on every setter call. After both setNegativeButton and setPositiveButton the
        // line is visible; after only one of them it is gone.
        img_line.setVisibility(btn_neg.getVisibility() == View.VISIBLE && btn_pos.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the listener runs. A null listener just closes
                // it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        // Throws if builder() was never called, because dialog is still null.
        dialog.show();
    }
}
