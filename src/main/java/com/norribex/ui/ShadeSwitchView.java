/*
 * Shows an on/off state read-only: half opacity greys the switch, and clicks are turned off.
 */
package com.norribex.ui;

import android.content.Context;
import android.util.AttributeSet;

import ch.ielse.view.SwitchView;

/**
 * 只用于显示的开关：置灰的 SwitchView，不响应点击
 */
public class ShadeSwitchView extends SwitchView {

    public ShadeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0.5f); //置灰
        setClickable(false);
    }
}
