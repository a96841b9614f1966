/*
 * Receives an empty SwipeMenu, which the implementation fills by adding items.
 */
package com.norribex.ildm.ui.menulistview;

/**
 * 为列表的每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
