/*
 * Wraps the swipe row so sliding can be switched off per row and the screen is told whenever a
 * finger goes down on it. While isNeedSlide is false, both touch hooks return false and leave
 * touches to the children and the list. isOpen is refreshed only after a touch event this view
 * handles, so it lags behind scrolls made from code, such as another row closing this one.
 */
package com.norribex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可左滑出删除按钮的行：SwipeMenuLayout 的滑动(第一个子 View 是内容，其后的解绑按钮排在右边)，
 * 但 isNeedSlide 为 true 时才能滑动；isOpen 随松手后的状态更新。
 * 每次按下时回调 OnScrollTouchListener，由界面收起其它已展开的行。
 */
public class DeleteLinearLayout extends SwipeMenuLayout {
    public boolean isNeedSlide = false; //是否可以滑动
    public boolean isOpen = false;      //删除按钮是否已展开

    private OnScrollTouchListener mListener;

    public DeleteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollTouchListener(OnScrollTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isNeedSlide) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
            // Fires on every down, before the base class closes another open row, even when this
            // row is the one already open.
            mListener.scrollTouch();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isNeedSlide) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        // Read after the base class has handled the event, so on up or cancel it reflects the
        // snapped open or closed state.
        isOpen = isOpen();
        return handled;
    }

    public interface OnScrollTouchListener {
        /**
         * 手指按下这一行时
         */
        void scrollTouch();
    }
}
