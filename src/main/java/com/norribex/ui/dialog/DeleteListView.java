/*
 * A ListView whose rows can be dragged left to uncover up to mMaxDistance pixels, snapping fully
 * open or fully closed on release. dispatchTouchEvent records where each gesture starts and
 * decides whether it is a horizontal slide (isSlide) or a vertical scroll (isCancel); while a
 * slide is on, onTouchEvent moves the touched row, and computeScroll drives the Scroller animation
 * that finishes the snap. A row left open is remembered in previousView and is closed by the next
 * move or by resetView.
 */
package com.norribex.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

public class DeleteListView extends ListView {

    private int mLastX;// 触摸到的位置
    private int mLastY;
    /**
     * In pixels; init derives it from defaultDistance in dp, while setMaxDistance stores a raw
     * pixel value unchanged.
     */
    private int mMaxDistance = 0; // 最大滑动距离 0-mMaxDistance
    private int defaultDistance = 100; // 默认最大滑动距离
    private Scroller scroller;//当前元素
    private Scroller previousScroller;//前一个元素还原
    private View currentItem;//当前被触摸的对象
    private int mDownX;// 按下的位置
    private int mDownY;
    private int mTouchSlop = 0;//默认移动值
    private boolean isSlide = false;//标记是否是左右移动
    private boolean isCancel = false;//标记是否取消上下移动
    private View previousView;//前一个执行的视图
    Handler handler = new Handler();
    private boolean hasView = false;//标记前面是否含有划开的view

    public DeleteListView(Context context) {
        super(context);
        init(context);
    }

    public DeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * On a screen with density 2.0, 2.0 * 100 + 0.5 = 200.5 truncates to 200 px; the added 0.5
     * rounds to the nearest pixel.
     */
    private void init(Context context) {
        // dp:px
        mMaxDistance = (int) (context.getResources().getDisplayMetrics().density * defaultDistance + 0.5);
        // 当滑动距离大于这个值以后，就交由当前View处理，不再被外层View拦截
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        previousScroller = new Scroller(context);
    }

    public void setMaxDistance(int maxDistance) {
        mMaxDistance = maxDistance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While hasView is set, every touch is consumed here and none reaches the list or its
        // rows.
        if (hasView) {
            Log.e("测试", "111111111111111111");
            return true;//直接拦截消费掉
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mDownX = x;
                mDownY = y;
                // A new gesture is no slide yet, whatever the last one left (one off the rows or
                // cancelled never reached the reset on UP).
                isSlide = false;
                // A snap still running ends at its place before the touched row changes.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    currentItem.scrollTo(scroller.getFinalX(), 0);
                }
                // pointToPosition returns an adapter position, and subtracting the first visible
                // position turns it into a child index: position 12 with 10 first visible is child
                // 2. A touch that hits no row gives a negative position and clears currentItem, so
                // nothing can slide.
                int position = pointToPosition(x, y);
                if (position >= 0) {
                    currentItem = getChildAt(position - getFirstVisiblePosition());//现在的
                } else {
                    currentItem = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after a row was left open closes that row at once and ends the
                // gesture: the list gets a cancel event copied from this one, and isCancel blocks
                // a new slide until UP clears it.
                if (previousView != null) {//如果前面有开的就将其恢复,并取消本次事件
                    previousView.scrollTo(0, 0);
                    previousView = null;
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    onTouchEvent(cancelEvent);
                    isCancel = true;
                    return true;
                }
                // With a slop of 8 px, a 10 px vertical move made before any slide marks the
                // gesture as vertical; once isSlide is set, later vertical drift no longer cancels
                // it.
                if (Math.abs(y - mDownY) > mTouchSlop && !isSlide) {
                    isCancel = true;//当Y上下移动距离大于默认值且不是水平移动时可将其取消
                }
                // A slide needs horizontal travel beyond the slop while the vertical travel stays
                // inside it, and it is not chosen once the gesture has been taken as vertical.
                if (Math.abs(x - mDownX) > mTouchSlop && Math.abs(y - mDownY) < mTouchSlop && !isCancel) {
                    isSlide = true;//当X移动一定距离且Y几乎不动的时候为横向移动
                }
                break;
            case MotionEvent.ACTION_UP:
                isCancel = false;
                break;
        }
        // Events still go through the normal ListView dispatch, which ends in the onTouchEvent
        // below.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSlide && currentItem != null) {
            int x = (int) event.getX();
            int distance = 0;
            // The row's current offset plus the finger's leftward travel since the last event: an
            // offset of 40, last x 300 and new x 280 give 60.
            distance = mLastX - x + currentItem.getScrollX();//获取当前view已移动的距离
            switch (event.getAction()) {
                // Clamped so the row never moves right of its resting place and never uncovers
                // more than mMaxDistance.
                case MotionEvent.ACTION_MOVE:
                    //改变currentView的scrollX,也就是滑动改变0-mMaxDistance
                    if (distance < 0) {
                        distance = 0;
                    } else if (distance > mMaxDistance) {
                        distance = mMaxDistance;
                    }
                    currentItem.scrollTo(distance, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    //若mMaxDistance/2 < distance 则mMaxDistance 否则 0
                    if (distance > mMaxDistance / 2) {
                        distance = mMaxDistance;
                        previousView = currentItem;// 保存当前的View
                    } else {
                        distance = 0;
                    }
                    // 滑动
                    scroller.startScroll(currentItem.getScrollX(), 0,
                            distance - currentItem.getScrollX(), 0);
                    invalidate();
                    isSlide = false;
                    break;
            }

            mLastX = x;
            // Consuming the event keeps the slide away from the list's own scrolling and item
            // clicks.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        // Advances the row snap started in onTouchEvent and keeps redrawing until it finishes.
        if (scroller.computeScrollOffset()) {
            currentItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        // The rest runs only while hasView is set: previousView follows previousScroller while
        // that scroller runs, then the open-row state is cleared and isCancel is released 100 ms
        // later.
        if (!hasView)
            return;
        if (previousScroller.computeScrollOffset() && previousView != null) {
            previousView.scrollTo(previousScroller.getCurrX(), previousScroller.getCurrY());
            invalidate();
            return;
        }
        previousView = null;
        hasView = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("测试", "已经还原了");
                isCancel = false;
            }
        },100);
    }

    /**
     * Closes the remembered row at once, without animation, so the next move no longer cancels its
     * gesture.
     */
    public void resetView(){//将前一个展开的view还原
        if (previousView != null) {
            previousView.scrollTo(0, 0);
            previousView = null;
        }
    }
}
