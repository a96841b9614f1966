/*
 * Connects AddMachineInfoActivity's bound fields and click handler to the views of its layout, and
 * detaches them again. The constructor looks up each view by id, casts it into its field, and
 * gives five clickable views a debouncing listener that forwards to onAddMachineInfoActivityClick.
 * Those clickable views are also kept here so unbind can remove their listeners. unbind may run
 * once per binding.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.ui.ShadeSwitchView;

public class AddMachineInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private AddMachineInfoActivity target;

    /**
     * The five views that received click listeners, kept only so unbind can detach them.
     */
    private View view2131230749;
    private View view2131230750;
    private View view2131230751;
    private View view2131230768;
    private View view2131230758;

    @UiThread
    public AddMachineInfoActivity_ViewBinding(AddMachineInfoActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMachineInfoActivity_ViewBinding(final AddMachineInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or of another type, and the quoted
        // text names the field in that error.
        target.deviceModel = Utils.findRequiredViewAsType(source, R.id.add_deviceInfo_model, "field 'deviceModel'", TextView.class);
        target.deviceImei = Utils.findRequiredViewAsType(source, R.id.add_deviceInfo_serial, "field 'deviceImei'", TextView.class);
        target.deviceMac = Utils.findRequiredViewAsType(source, R.id.add_deviceInfo_mac, "field 'deviceMac'", TextView.class);
        target.deviceUserName = Utils.findRequiredViewAsType(source, R.id.add_deviceInfo_user, "field 'deviceUserName'", TextView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.add_deviceInfo_name, "field 'deviceName'", TextView.class);
        // deviceComplete is both a field and a click target, so it is looked up once, cast into
        // the field and given a listener.
        view = Utils.findRequiredView(source, R.id.add_deviceInfo_device_compelete, "field 'deviceComplete' and method 'onAddMachineInfoActivityClick'");
        target.deviceComplete = Utils.castView(view, R.id.add_deviceInfo_device_compelete, "field 'deviceComplete'", TextView.class);
        view2131230751 = view;
        // The debouncing listener drops further clicks that arrive while an earlier one is still
        // being debounced, then calls the activity's shared handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineInfoActivityClick(p0);
            }
        });
        target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.add_deviceInfo_serch, "field 'mSwitchView'", ShadeSwitchView.class);
        target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.add_deviceInfo_name_icon, "field 'arrowIcon'", ImageView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.add_deviceInfo_user_icon, "field 'userIcon'", ImageView.class);
        target.searchRl = Utils.findRequiredViewAsType(source, R.id.deviceInfo_serch_rl, "field 'searchRl'", RelativeLayout.class);
        // The cancel and row views are looked up only for their click listeners and are not stored
        // in activity fields.
        view = Utils.findRequiredView(source, R.id.add_deviceInfo__cancel, "method 'onAddMachineInfoActivityClick'");
        view2131230749 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineInfoActivityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_deviceInfo_device_cancel, "method 'onAddMachineInfoActivityClick'");
        view2131230750 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineInfoActivityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_deviceInfo_user_rl, "method 'onAddMachineInfoActivityClick'");
        view2131230768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineInfoActivityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_deviceInfo_name_rl, "method 'onAddMachineInfoActivityClick'");
        view2131230758 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMachineInfoActivityClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddMachineInfoActivity target = this.target;
        // A second call throws because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding references to views after unbinding.
        target.deviceModel = null;
        target.deviceImei = null;
        target.deviceMac = null;
        target.deviceUserName = null;
        target.deviceName = null;
        target.deviceComplete = null;
        target.mSwitchView = null;
        target.arrowIcon = null;
        target.userIcon = null;
        target.searchRl = null;

        // Removing each listener stops the views from keeping a reference to the activity through
        // the anonymous listener.
        view2131230751.setOnClickListener(null);
        view2131230751 = null;
        view2131230749.setOnClickListener(null);
        view2131230749 = null;
        view2131230750.setOnClickListener(null);
        view2131230750 = null;
        view2131230768.setOnClickListener(null);
        view2131230768 = null;
        view2131230758.setOnClickListener(null);
        view2131230758 = null;
    }
}
