/*
 * Binds AddMachineConfirmActivity's title, info, help, complete and add_device_tv views to its
 * fields and sends clicks on help, complete and the cancel view to its onAddMachineClick. The
 * three clickable views are kept here so that unbind, which may run only once, can detach their
 * listeners after clearing the activity's fields.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddMachineConfirmActivity_ViewBinding implements Unbinder {
    private AddMachineConfirmActivity target;

    private View view2131231093;
    private View view2131231104;
    private View view2131231103;

    @UiThread
    public AddMachineConfirmActivity_ViewBinding(AddMachineConfirmActivity target) {
        // The decor view covers the whole window, so this form works only after the activity has
        // set its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMachineConfirmActivity_ViewBinding(final AddMachineConfirmActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.machine_title, "field 'title'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.confirm_device_info, "field 'info'", TextView.class);
        // Required lookup: a missing view, or one of another type, fails here with the quoted
        // description in the message.
        view = Utils.findRequiredView(source, R.id.machine_setting_help, "field 'help' and method 'onAddMachineClick'");
        target.help = Utils.castView(view, R.id.machine_setting_help, "field 'help'", TextView.class);
        view2131231104 = view;
        // The debounced listener ignores rapid repeat clicks before calling the shared handler,
        // which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.machine_setting, "field 'complete' and method 'onAddMachineClick'");
        target.complete = Utils.castView(view, R.id.machine_setting, "field 'complete'", TextView.class);
        view2131231103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineClick(p0);
            }
        });
        // add_device_tv has no click binding, so no stored view is needed for it.
        target.add_device_tv = Utils.findRequiredViewAsType(source, R.id.add_device_tv, "field 'add_device_tv'", TextView.class);
        // The cancel view is bound for clicks only, so the activity keeps no field for it and only
        // this class holds it.
        view = Utils.findRequiredView(source, R.id.machine_cancel, "method 'onAddMachineClick'");
        view2131231093 = view;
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
        AddMachineConfirmActivity target = this.target;
        // A second unbind finds the target already nulled and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.info = null;
        target.help = null;
        target.complete = null;
        target.add_device_tv = null;

        view2131231104.setOnClickListener(null);
        view2131231104 = null;
        view2131231103.setOnClickListener(null);
        view2131231103 = null;
        view2131231093.setOnClickListener(null);
        view2131231093 = null;
    }
}
