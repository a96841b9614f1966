/*
 * Butter Knife view binding for SearchDeviceAdapter.CareViewHolder: the constructor looks up the
 * icon, name and care views by id inside the row view and stores them in the holder's fields, and
 * unbind sets those fields back to null.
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

public class SearchDeviceAdapter$CareViewHolder_ViewBinding implements Unbinder {
  private SearchDeviceAdapter.CareViewHolder target;

  @UiThread
  public SearchDeviceAdapter$CareViewHolder_ViewBinding(SearchDeviceAdapter.CareViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view has another
    // type; the quoted text names the field in that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_device_list_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_device_list_name, "field 'name'", TextView.class);
    target.care = Utils.findRequiredViewAsType(source, R.id.item_device_list_care, "field 'care'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target was already cleared by the first one.
    SearchDeviceAdapter.CareViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.care = null;
  }
}
