/*
 * Lays the first child out at full width and the other children side by side to its right, then
 * uses the view's own horizontal scroll offset to reveal them. scrollX 0 is closed; the sum of the
 * visible menu widths is fully open. A down first closes the row last recorded in the shared weak
 * reference. A horizontal move past the touch slop starts a drag, which this view intercepts and
 * clamps, and up or cancel snaps the row. A tap that is neither a drag nor a tap-to-close is
 * passed on as an item click when the parent is an AdapterView.
 */
package com.norribex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

/**
 * 侧滑删除的行：第一个子 View 是内容(占满宽度)，其后的子 View 是菜单(如删除按钮)，排在内容右边。
 * 向左滑动露出菜单，松手时超过一半则展开，否则收起；同一时间只有一行展开，
 * 触摸别的行会收起它；展开时点内容只收起菜单。
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Weak, so a row that left the screen can be collected. It is set when a touch ends open and
     * is never cleared, so it may point at a row that is already closed.
     */
    private static WeakReference<SwipeMenuLayout> sOpened = new WeakReference<>(null); //当前展开的行

    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean isDragging;
    private boolean isTapClose; //展开时点击内容：只收起

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpen() {
        // The content shifts left by scrollX, so any positive offset means part of the menu is
        // showing.
        return getScrollX() > 0;
    }

    /**
     * Sums the measured widths of the children after the first, skipping GONE ones so hidden
     * buttons do not lengthen the drag. With only a content child the result is 0, and the clamp
     * then keeps the row shut.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the given width whatever its mode. The height comes only from the content child and
        // is 0 when there are no children.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        // 菜单按自身宽度测量，高度与内容一致
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // A fixed layout width is measured exactly. MATCH_PARENT and WRAP_CONTENT are measured
            // without a bound, because the parent spec here is UNSPECIFIED, so the row never
            // squeezes the menu.
            int w = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.getLayoutParams().width);
            // Forced to the content's height so the button fills the row vertically.
            menu.measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from x = 0, ignoring l and t, which are positions in the parent.
        // Example: in a row 1080 wide with one 200-wide button, the button sits at 1080..1280 and
        // is fully shown at scrollX 200.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drag state is reset at every down here, because onTouchEvent may never see the
                // down if a child takes it.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                isDragging = false;
                isTapClose = false;
                SwipeMenuLayout opened = sOpened.get();
                if (opened != null && opened != this) {
                    // The other row snaps shut at once, with no animation.
                    opened.scrollTo(0, 0);
                }
                // getX() is in view coordinates, not scrolled ones. With a 1080-wide row open by
                // 200, the visible content is x < 880, so a down there becomes tap-to-close and
                // the children get no events for this gesture.
                if (isOpen() && ev.getX() < getWidth() - getScrollX()) {
                    isTapClose = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // A drag starts only when horizontal travel passes the slop and exceeds vertical travel,
        // so vertical list scrolling still wins. Once set, the flag stays true until up or cancel.
        if (!isDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            isDragging = true;
            // Restarting from the current x keeps the slop distance from making the row jump when
            // the drag begins.
            mLastX = ev.getX();
            if (getParent() != null) {
                // Stops the list from taking over the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down so the rest of the gesture comes here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    // Moving the finger left lowers getX and raises the offset. Example: scrollX
                    // 50, mLastX 300 and getX 280 give 70, which is then clamped to 0..menu width.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap example: with a menu 200 wide, half is 100, so a release at scrollX 120
                // opens to 200 and one at 90 closes to 0. Integer division makes 201 also give
                // 100.
                if (isDragging) {
                    //超过菜单一半宽度则展开，否则收起
                    scrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0, 0);
                } else if (isTapClose) {
                    scrollTo(0, 0);
                } else if (ev.getAction() == MotionEvent.ACTION_UP && getParent() instanceof AdapterView) {
                    //内容不可点击时，点击仍作为列表项点击
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    // INVALID_POSITION when this row is not currently one of the list's children;
                    // then no click is sent.
                    int position = list.getPositionForView(this);
                    if (position != AdapterView.INVALID_POSITION) {
                        list.performItemClick(this, position, list.getItemIdAtPosition(position));
                    }
                }
                // Only an open row is recorded; closing a row does not clear the reference.
                if (isOpen()) {
                    sOpened = new WeakReference<>(this);
                }
                isDragging = false;
                isTapClose = false;
                if (getParent() != null) {
                    // Lets the list intercept again for the next gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
