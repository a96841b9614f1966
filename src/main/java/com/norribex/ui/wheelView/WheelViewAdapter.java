package com.norribex.ui.wheelView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for a wheel's data: item count, a view per index or for an empty slot (reusing
 * convertView), and data-set observer registration.
 */
public interface WheelViewAdapter {

    View getEmptyItem(View convertView, ViewGroup parent);

    View getItem(int index, View convertView, ViewGroup parent);

    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
