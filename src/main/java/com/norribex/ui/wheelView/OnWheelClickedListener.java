/*
 * Callback told which item index was clicked on a wheel.
 */
package com.norribex.ui.wheelView;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
