/*
 * Connects a DeviceChoiceAdapter.ChoiceViewHolder to the check-mark image and the name text inside
 * a row view, and later releases them. The constructor looks both views up once by id. Unbind
 * succeeds only once, and afterwards the holder's view fields are null.
 */
package com.norribex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class DeviceChoiceAdapter$ChoiceViewHolder_ViewBinding implements Unbinder {
  private DeviceChoiceAdapter.ChoiceViewHolder target;

  @UiThread
  public DeviceChoiceAdapter$ChoiceViewHolder_ViewBinding(DeviceChoiceAdapter.ChoiceViewHolder target,
      View source) {
    this.target = target;

    target.selected = Utils.findRequiredViewAsType(source, R.id.item_choice_select, "field 'selected'", ImageView.class);
    target.name = Utils
        .findRequiredViewAsType(source, R.id.item_choice_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceChoiceAdapter.ChoiceViewHolder target = this.target;
    if (target == null) {
      // A second unbind finds target already null and fails here instead of clearing the fields
      // again.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.selected = null;
    target.name = null;
  }
}
