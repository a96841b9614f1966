/*
 * Holds the settings for one menu item. Its setters resolve resources through the stored Context
 * when they are called, so the title and color are fixed at that moment, not when the item is
 * drawn. The getters are package-private so that SwipeMenuListView can read them. width has no
 * default and stays 0 until setWidth is called, which gives a zero-width item.
 */
package com.norribex.ildm.ui.menulistview;

import android.content.Context;
import android.graphics.Color;

/**
 * 侧滑菜单项：宽度(px)、文字(字符串资源)、文字大小(sp)、文字颜色(颜色资源)，背景为红色
 */
public class SwipeMenuItem {
    private Context mContext;
    private int width;
    private String title;
    private int titleSize = 14;
    private int titleColor = Color.WHITE;
    private int background = Color.parseColor("#fd4a2e");

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int resId) {
        title = mContext.getString(resId);
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int resId) {
        titleColor = mContext.getResources().getColor(resId);
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getBackground() {
        return background;
    }
}
