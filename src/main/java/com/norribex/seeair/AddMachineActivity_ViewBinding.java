/*
 * Binds the views of AddMachineActivity's layout to that activity's fields and routes clicks on
 * four of them to its onAddMachineClick. The constructor looks up each view under a root view and
 * fails on any that is missing or of the wrong type. It keeps the four clickable views in its own
 * fields, and unbind may run once to clear the activity's fields and detach those listeners.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target activity plus the four clickable views, because unbind still needs those views
 * to remove their listeners after the activity's fields are cleared.
 */
public class AddMachineActivity_ViewBinding implements Unbinder {
    /**
     * Set on construction and nulled by unbind, which uses null to detect a second unbind.
     */
    private AddMachineActivity target;

    private View view2131231102;
    private View view2131231099;
    private View view2131231103;
    private View view2131231093;

    @UiThread
    public AddMachineActivity_ViewBinding(AddMachineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMachineActivity_ViewBinding(final AddMachineActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.machine_title, "field 'title'", TextView.class);
        target.machineSelectLl = Utils.findRequiredViewAsType(source, R.id.machine_select_ll, "field 'machineSelectLl'", LinearLayout.class);
        // One lookup serves both the field and the click binding, and the description names both
        // so that a failure message shows which binding needed the view.
        view = Utils.findRequiredView(source, R.id.machine_select_wifi, "field 'wifiSelect' and method 'onAddMachineClick'");
        target.wifiSelect = Utils.castView(view, R.id.machine_select_wifi, "field 'wifiSelect'", TextView.class);
        view2131231102 = view;
        // The debouncing listener filters rapid repeated clicks before forwarding them. All four
        // clickable views share one handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.machine_select_iemi, "field 'imeiSelect' and method 'onAddMachineClick'");
        target.imeiSelect = Utils.castView(view, R.id.machine_select_iemi, "field 'imeiSelect'", TextView.class);
        view2131231099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineClick(p0);
            }
        });
        target.wifiNameLl = Utils.findRequiredViewAsType(source, R.id.machine_name_ll, "field 'wifiNameLl'", LinearLayout.class);
        target.wifiName = Utils.findRequiredViewAsType(source, R.id.machine_wifi_name, "field 'wifiName'", TextView.class);
        // Kept as a plain View, so no cast or type check is applied.
        target.line = Utils.findRequiredView(source, R.id.machine_content_line, "field 'line'");
        target.wifiPasswordName = Utils.findRequiredViewAsType(source, R.id.machine_wifi_password_tv, "field 'wifiPasswordName'", TextView.class);
        target.wifiPassword = Utils.findRequiredViewAsType(source, R.id.machine_wifi_password, "field 'wifiPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.machine_setting, "field 'complete' and method 'onAddMachineClick'");
        target.complete = Utils.castView(view, R.id.machine_setting, "field 'complete'", TextView.class);
        view2131231103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.machine_cancel, "field 'cancel' and method 'onAddMachineClick'");
        target.cancel = Utils.castView(view, R.id.machine_cancel, "field 'cancel'", TextView.class);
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
        // Copied to a local before nulling so the activity's fields can still be cleared below; a
        // second call finds null and throws.
        AddMachineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.machineSelectLl = null;
        target.wifiSelect = null;
        target.imeiSelect = null;
        target.wifiNameLl = null;
        target.wifiName = null;
        target.line = null;
        target.wifiPasswordName = null;
        target.wifiPassword = null;
        target.complete = null;
        target.cancel = null;

        // Removing each listener drops the anonymous listener's captured reference to the
        // activity, and nulling the stored view releases the view as well.
        view2131231102.setOnClickListener(null);
        view2131231102 = null;
        view2131231099.setOnClickListener(null);
        view2131231099 = null;
        view2131231103.setOnClickListener(null);
        view2131231103 = null;
        view2131231093.setOnClickListener(null);
        view2131231093 = null;
    }
}
