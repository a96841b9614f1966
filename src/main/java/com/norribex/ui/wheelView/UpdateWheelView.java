/*
 * A WheelView variant like the birth picker, with the same constructor chain into initData but a
 * different center drawable and a plain white background.
 */
package com.norribex.ui.wheelView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.norribex.seeair.R;

/**
 * 类描述： 自定义日期选择时间控件
 */
public class UpdateWheelView extends WheelView {

    public UpdateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public UpdateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public UpdateWheelView(Context context) {
        super(context);
        initData(context);
    }

    @Override
    protected void initResourcesIfNecessary() {
        // Each drawable is created only when it is still null, so later calls reuse the existing
        // center drawable and shadows, while the white background is applied on every call.
        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(R.drawable.birth_picker_wheelbg3);
            centerDrawable.setAlpha(128);
        }
        if(topShadow == null)
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shad_color);

        if(bottomShadow == null)
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shad_color);
        setBackgroundResource(R.color.white);
    }

}
