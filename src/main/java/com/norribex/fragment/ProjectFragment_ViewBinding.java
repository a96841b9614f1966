/*
 * Binds ProjectFragment's top and rv fields to views found in a given root view, and sets them
 * back to null on unbind. The constructor has to run first, and unbind can succeed only once for
 * each binding.
 */
package com.norribex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class ProjectFragment_ViewBinding implements Unbinder {
  private ProjectFragment target;

  @UiThread
  public ProjectFragment_ViewBinding(ProjectFragment target, View source) {
    this.target = target;

    target.top = Utils.findRequiredViewAsType(source, R.id.project_top, "field 'top'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.project_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top = null;
    target.rv = null;
  }
}
