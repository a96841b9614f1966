/*
 * Wraps any adapter set on it, so each row becomes a SwipeMenuLayout that holds the original row
 * view at index 0 and a horizontal strip of menu buttons at index 1. The menu is built only when a
 * new row is created, and recycled rows keep theirs. When a gesture ends, and when a menu click
 * closes its row, checkMenuState scans the visible rows and reports any change in which row is
 * open.
 */
package com.norribex.ildm.ui.menulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.norribex.ui.SwipeMenuLayout;

import java.util.List;

/**
 * 每一行可左滑出菜单(由 SwipeMenuCreator 创建)的 ListView。
 * 每行是一个 SwipeMenuLayout：原 adapter 的行 + 菜单；点击菜单项回调 OnMenuItemClickListener，
 * 返回 false 时收起菜单；菜单展开/收起时回调 OnMenuStateChangeListener。
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnMenuStateChangeListener mOnMenuStateChangeListener;
    /**
     * Adapter position of the row whose menu was open at the last check, or -1 if none was; the
     * fresh scan is compared with it to decide which callbacks fire.
     */
    private int mOpenPosition = -1;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        mOnMenuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter is never handed to ListView directly; it stays reachable through
        // MenuAdapter.getWrappedAdapter, and null passes through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first, so the child rows have handled the final event before
        // their isOpen state is read.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            checkMenuState();
        }
        return handled;
    }

    /**
     * 比较当前展开的行与上次记录的行，回调收起/展开
     */
    private void checkMenuState() {
        int open = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).isOpen()) {
                // Turns a child index into an adapter position, e.g. child 2 with a first visible
                // position of 10 gives position 12. If several rows report open, the last one in
                // child order wins.
                open = getFirstVisiblePosition() + i;
            }
        }
        if (open == mOpenPosition) {
            return;
        }
        int closed = mOpenPosition;
        // Stored before the callbacks run, and even when there is no listener, so the next check
        // compares against the real state.
        mOpenPosition = open;
        if (mOnMenuStateChangeListener != null) {
            // Close is reported before open, e.g. moving from row 3 to row 5 gives onMenuClose(3)
            // and then onMenuOpen(5); a row opened when none was open gets only onMenuOpen.
            if (closed != -1) {
                mOnMenuStateChangeListener.onMenuClose(closed);
            }
            if (open != -1) {
                mOnMenuStateChangeListener.onMenuOpen(open);
            }
        }
    }

    /**
     * Builds one TextView per item, in list order, each as tall as the row and as wide as the
     * item's width in pixels. The row and the item index are captured for each button so a click
     * knows where it came from.
     */
    private View createMenuView(final SwipeMenu menu, final SwipeMenuLayout row) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(item.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            title.setBackgroundColor(item.getBackground());
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at click time from the row view, because a recycled row shows a
                    // different adapter position than it did when its menu was built.
                    int position = getPositionForView(row);
                    // When there is no listener, or the listener returns false, the row is
                    // scrolled back and the scan runs again, so the change is reported now instead
                    // of at the next gesture end.
                    if (mOnMenuItemClickListener == null
                            || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        row.scrollTo(0, 0);
                        checkMenuState();
                    }
                }
            });
            layout.addView(title, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    /**
     * 把原 adapter 的每一行放进 SwipeMenuLayout，其余都交给原 adapter
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a SwipeMenuLayout is reused; any other convertView is ignored. The old content
            // at index 0 is offered to the wrapped adapter for recycling.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View oldContent = row != null ? row.getChildAt(0) : null;
            View content = mAdapter.getView(position, oldContent, parent);
            // The menu is created only here, so mMenuCreator has to be set before rows are first
            // built, or those rows keep an empty menu.
            if (row == null) {
                row = new SwipeMenuLayout(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                row.addView(content);
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row.addView(createMenuView(menu, row));
            } else if (content != oldContent) {
                row.removeViewAt(0);
                row.addView(content, 0);
            }
            //复用的行先收起菜单
            row.scrollTo(0, 0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        /**
         * Observers go straight to the wrapped adapter, so its notifyDataSetChanged refreshes this
         * list.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * @return true 保持菜单展开，false 收起
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }
}
