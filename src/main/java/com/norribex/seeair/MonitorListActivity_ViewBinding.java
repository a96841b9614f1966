/*
 * Connects MonitorListActivity to its layout: the constructor looks up the list view into lv and
 * routes clicks on the cancel view to onMonitorListClick through a debouncing listener, and unbind
 * undoes both. unbind may run only once per binding.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MonitorListActivity_ViewBinding implements Unbinder {
    private MonitorListActivity target;
    private View view2131231195;

    @UiThread
    public MonitorListActivity_ViewBinding(MonitorListActivity target) {
        // The one-argument form binds against the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonitorListActivity_ViewBinding(final MonitorListActivity target, View source) {
        this.target = target;
        target.lv = Utils.findRequiredViewAsType(source, R.id.monitor_list_lv, "field 'lv'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.monitor_list_cancel, "method 'onMonitorListClick'");
        this.view2131231195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onMonitorListClick(v);
            }
        });
    }

    @CallSuper
    public void unbind() {
        MonitorListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.lv = null;
        // The listener is removed from the held view so that view no longer refers to the
        // activity.
        this.view2131231195.setOnClickListener(null);
        this.view2131231195 = null;
    }
}
