package com.norribex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只用于显示的开关(置灰，不响应点击)：打开时绿色轨道、滑块在右，关闭时灰色轨道、滑块在左
 */
public class ShadeSwitchView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isOpened;

    public ShadeSwitchView(Context context) {
        this(context, null);
    }

    public ShadeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0.5f); //置灰
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        mPaint.setColor(isOpened ? Color.parseColor("#4ebb7f") : Color.parseColor("#cccccc"));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(isOpened ? w - r : r, r, r * 0.85f, mPaint);
    }
}
