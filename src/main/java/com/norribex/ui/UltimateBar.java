/*
 * Makes the status bar see-through for one activity and lets its layout extend beneath it. On
 * Lollipop and later the window draws the bar itself in a transparent color, with layout flags
 * that place content under it. On KitKat the translucent-status flag is used instead. On older
 * versions nothing changes.
 */
package com.norribex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：沉浸式状态栏，内容画到状态栏下面(界面自己用状态栏高度留出顶部)
 */
public class UltimateBar {
    private Activity mActivity;

    public UltimateBar(Activity activity) {
        mActivity = activity;
    }

    /**
     * 透明状态栏，布局延伸到状态栏区域
     */
    public void setImmersionBar() {
        Window window = mActivity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only while translucent status is off and the window
            // draws system bar backgrounds, hence the clear and add before it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
