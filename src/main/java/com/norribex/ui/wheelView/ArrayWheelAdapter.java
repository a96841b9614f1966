/*
 * Shows an array's elements as wheel item text: getItemText returns the element at an index,
 * CharSequence elements as they are and others through toString, and getItemsCount reports the
 * array's length.
 */
package com.norribex.ui.wheelView;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    private int length;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);

        this.items = items;
    }

    public ArrayWheelAdapter(Context context, T[] items, int length) {
        super(context);

        this.items = items;
        this.length = length;
    }

    public CharSequence getItemText(int index) {
        // An index outside the array yields null rather than an exception.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    public int getItemsCount() {
        return items.length;
    }
}
