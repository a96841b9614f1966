/*
 * Callback told a wheel's previous and new value when it changes.
 */
package com.norribex.ui.wheelView;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
