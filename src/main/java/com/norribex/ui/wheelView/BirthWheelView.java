/*
 * A WheelView variant whose three constructors each call initData after the superclass
 * constructor, and which supplies its own center drawable, shadow gradients and background.
 */
package com.norribex.ui.wheelView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.norribex.seeair.R;

/**
 * 类描述： 自定义日期选择时间控件
 */
public class BirthWheelView extends WheelView {

    public BirthWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public BirthWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public BirthWheelView(Context context) {
        super(context);
        initData(context);
    }

    @Override
    protected void initResourcesIfNecessary() {
        // The center drawable and both shadows are built only while still null, so repeated calls
        // keep the instances already made, but the background resource is set again on every call.
        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(R.drawable.birth_picker_wheelbg);
            // An alpha of 128 out of 255 draws the center drawable at about half opacity.
            centerDrawable.setAlpha(128);
        }
        if(topShadow == null)
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shad_color);

        if(bottomShadow == null)
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shad_color);
        setBackgroundResource(R.drawable.birth_picker_wheelbg2);
    }

}
