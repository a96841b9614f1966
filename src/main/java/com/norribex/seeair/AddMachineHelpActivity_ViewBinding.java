/*
 * Binds AddMachineHelpActivity's title, info text and help image to its fields and routes clicks
 * on the cancel view to its onAddMachineClick. unbind clears those fields and detaches the cancel
 * listener, and it may run only once.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddMachineHelpActivity_ViewBinding implements Unbinder {
    private AddMachineHelpActivity target;

    /**
     * Only the cancel view is stored, because it is the sole view with a listener to detach in
     * unbind.
     */
    private View view2131231093;

    @UiThread
    public AddMachineHelpActivity_ViewBinding(AddMachineHelpActivity target) {
        // Searches the whole window, so the activity's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMachineHelpActivity_ViewBinding(final AddMachineHelpActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.machine_title, "field 'title'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.machine_setting_help, "field 'info'", TextView.class);
        target.machine_setting_help_iv = Utils.findRequiredViewAsType(source, R.id.machine_setting_help_iv, "field 'machine_setting_help_iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.machine_cancel, "method 'onAddMachineClick'");
        view2131231093 = view;
        // Debounced, so rapid repeated taps on cancel are filtered before they reach the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddMachineHelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.info = null;
        target.machine_setting_help_iv = null;

        // Detaching the listener drops its captured reference to the activity.
        view2131231093.setOnClickListener(null);
        view2131231093 = null;
    }
}
