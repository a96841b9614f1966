/*
 * Callbacks marking the start and the end of a wheel's scrolling.
 */
package com.norribex.ui.wheelView;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
