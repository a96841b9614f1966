/*
 * Links ManagerFragment's lv and top fields to their views in the inflated layout when the
 * fragment calls ButterKnife.bind, and clears them on unbind. findRequiredViewAsType fails if an
 * id is missing or has another view type, and names the field in its message.
 */
package com.norribex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class ManagerFragment_ViewBinding implements Unbinder {
  private ManagerFragment target;

  @UiThread
  public ManagerFragment_ViewBinding(ManagerFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.manager__all_content, "field 'lv'", ListView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.manager_top, "field 'top'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind finds null and throws instead of clearing the
    // fields again.
    this.target = null;

    target.lv = null;
    target.top = null;
  }
}
