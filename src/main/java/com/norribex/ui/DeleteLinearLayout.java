package com.norribex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可左滑出删除按钮的行(横向)：第一个子 View 占满宽度，其后的子 View(解绑按钮)排在屏幕外右边。
 * isNeedSlide 为 true 时才能滑动；松手时超过按钮一半宽度则展开(isOpen)，否则收起。
 * 每次按下时回调 OnScrollTouchListener，由界面收起其它已展开的行。
 */
public class DeleteLinearLayout extends LinearLayout {
    public boolean isNeedSlide = false; //是否可以滑动
    public boolean isOpen = false;      //删除按钮是否已展开

    private OnScrollTouchListener mListener;
    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean isDragging;

    public DeleteLinearLayout(Context context) {
        this(context, null);
    }

    public DeleteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollTouchListener(OnScrollTouchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 第一个子 View 已占满宽度，其后的按钮按自身宽度重新测量
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width);
            child.measure(w, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private int getDeleteWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isNeedSlide) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            isDragging = false;
            if (mListener != null) {
                mListener.scrollTouch();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return startDragIfNeeded(ev);
        }
        return false;
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        if (!isDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            isDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isNeedSlide) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getDeleteWidth())), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isOpen = getScrollX() > getDeleteWidth() / 2;
                    scrollTo(isOpen ? getDeleteWidth() : 0, 0);
                }
                isDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    public interface OnScrollTouchListener {
        /**
         * 手指按下这一行时
         */
        void scrollTouch();
    }
}
