/*
 * A mutable list of menu items. SwipeMenuListView reads it through the package-private
 * getMenuItems, which returns the live list rather than a copy.
 */
package com.norribex.ildm.ui.menulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按添加顺序从左到右排列的菜单项
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
