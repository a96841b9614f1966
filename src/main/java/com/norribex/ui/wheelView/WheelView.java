/*
 * Draws the fixed frame of a wheel picker: a highlight band across the middle fifth of the view,
 * plus two gradient shadows over the top and bottom two fifths. The drawables are created lazily
 * on the first draw from the shad_color stops, so a subclass that assigns its own drawables or
 * colors before then keeps them. Every constructor calls initData, which does nothing here.
 */
package com.norribex.ui.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件的底座：中间背景(centerDrawable)与上下渐变阴影(topShadow/bottomShadow，颜色 shad_color)，
 * 子类在 initResourcesIfNecessary 里换成自己的资源。
 */
public class WheelView extends View {
    /**
     * Both shadows use these stops with the first at the outer edge, because the bottom gradient
     * runs BOTTOM_TOP.
     */
    protected int[] shad_color = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    protected Drawable centerDrawable;
    protected GradientDrawable topShadow;
    protected GradientDrawable bottomShadow;

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    protected void initData(Context context) {
    }

    /**
     * 中间背景与上下阴影，只在为空时创建
     */
    protected void initResourcesIfNecessary() {
        if (centerDrawable == null) {
            centerDrawable = new ColorDrawable(0x22000000);
        }
        if (topShadow == null)
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shad_color);
        if (bottomShadow == null)
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shad_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initResourcesIfNecessary();
        // Example: h = 500 gives item = 100, so the band spans 200..300, the top shadow 0..200 and
        // the bottom shadow 300..500.
        int w = getWidth(), h = getHeight(), item = h / 5;
        centerDrawable.setBounds(0, (h - item) / 2, w, (h + item) / 2);
        centerDrawable.draw(canvas);
        topShadow.setBounds(0, 0, w, item * 2);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, h - item * 2, w, h);
        bottomShadow.draw(canvas);
    }
}
