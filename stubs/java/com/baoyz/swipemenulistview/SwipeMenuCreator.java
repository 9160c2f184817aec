/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator of the SwipeMenuListView library
 * (not served by any registry).
 */
package com.baoyz.swipemenulistview;

/**
 * Builds the swipe menu of one row; {@link SwipeMenuListView} calls it each time a row's menu opens.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
