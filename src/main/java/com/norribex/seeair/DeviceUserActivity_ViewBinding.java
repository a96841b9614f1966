/*
 * Binds DeviceUserActivity's profile views by id into its fields and clears them again on unbind,
 * with no click handlers attached. The content view must be set before construction, and unbind
 * may be called only once.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeviceUserActivity_ViewBinding implements Unbinder {
  private DeviceUserActivity target;

  @UiThread
  public DeviceUserActivity_ViewBinding(DeviceUserActivity target) {
    // Searches the whole window from its decor view, so every id must be present in the inflated
    // layout or the constructor throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceUserActivity_ViewBinding(DeviceUserActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not of the
    // given class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.me_user_icon, "field 'icon'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.me_nickname_info, "field 'nickname'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.me_gender_info, "field 'gender'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.me_province_info, "field 'address'", TextView.class);
    target.settingRl = Utils.findRequiredViewAsType(source, R.id.me_setting_rl, "field 'settingRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields are cleared makes a second unbind throw instead of running
    // again.
    DeviceUserActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.icon = null;
    target.nickname = null;
    target.gender = null;
    target.address = null;
    target.settingRl = null;
  }
}
