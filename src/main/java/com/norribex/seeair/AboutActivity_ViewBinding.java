/*
 * Binds AboutActivity's version field and routes clicks on about_cancel to onAboutClick, then
 * undoes both on unbind. The one-argument constructor searches the window's decor view, so the
 * content view must already be set when it runs.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131230727;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_cancel, "method 'onAboutClick'");
    // The clicked view is kept so that unbind can remove its listener.
    view2131230727 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
    // onAboutClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws, so the listener is removed exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;

    view2131230727.setOnClickListener(null);
    view2131230727 = null;
  }
}
