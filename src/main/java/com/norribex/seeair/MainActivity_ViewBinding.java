/*
 * Wires MainActivity's bottom bar. For each of four tabs it binds an icon, a label and a
 * RelativeLayout container, and gives every container a click listener that calls onMainClick with
 * the tapped view. unbind undoes this by nulling the target's fields and detaching the four
 * listeners, and it may run only once.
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

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can remove the listener set on the first tab container; the other three
   * fields serve the same role for their tabs.
   */
  private View idBottomFirstView;

  private View idBottomSecondView;

  private View idBottomThirdView;

  private View idBottomFourView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is of another type, and the
    // quoted text names the field in the message.
    target.monitorImv = Utils.findRequiredViewAsType(source, R.id.id_bottom_first_imv, "field 'monitorImv'", ImageView.class);
    target.managerImv = Utils.findRequiredViewAsType(source, R.id.id_bottom_second_imv, "field 'managerImv'", ImageView.class);
    target.projectImv = Utils.findRequiredViewAsType(source, R.id.id_bottom_third_imv, "field 'projectImv'", ImageView.class);
    target.meImv = Utils.findRequiredViewAsType(source, R.id.id_bottom_four_imv, "field 'meImv'", ImageView.class);
    target.monitorTv = Utils.findRequiredViewAsType(source, R.id.id_bottom_first_tv, "field 'monitorTv'", TextView.class);
    target.managerTv = Utils.findRequiredViewAsType(source, R.id.id_bottom_second_tv, "field 'managerTv'", TextView.class);
    target.projectTv = Utils.findRequiredViewAsType(source, R.id.id_bottom_third_tv, "field 'projectTv'", TextView.class);
    target.meTv = Utils.findRequiredViewAsType(source, R.id.id_bottom_four_tv, "field 'meTv'", TextView.class);
    // One lookup serves both the monitorLayout field and the click handler, so both refer to the
    // same container view.
    view = Utils.findRequiredView(source, R.id.id_bottom_first, "field 'monitorLayout' and method 'onMainClick'");
    target.monitorLayout = Utils.castView(view, R.id.id_bottom_first, "field 'monitorLayout'", RelativeLayout.class);
    idBottomFirstView = view;
    // DebouncingOnClickListener ignores further clicks on any view using it until its re-enable
    // step runs on the main thread, so a quick double tap reaches onMainClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bottom_second, "field 'managerLayout' and method 'onMainClick'");
    target.managerLayout = Utils.castView(view, R.id.id_bottom_second, "field 'managerLayout'", RelativeLayout.class);
    idBottomSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bottom_third, "field 'projectLayout' and method 'onMainClick'");
    target.projectLayout = Utils.castView(view, R.id.id_bottom_third, "field 'projectLayout'", RelativeLayout.class);
    idBottomThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bottom_four, "field 'meLayout' and method 'onMainClick'");
    target.meLayout = Utils.castView(view, R.id.id_bottom_four, "field 'meLayout'", RelativeLayout.class);
    idBottomFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: a second unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monitorImv = null;
    target.managerImv = null;
    target.projectImv = null;
    target.meImv = null;
    target.monitorTv = null;
    target.managerTv = null;
    target.projectTv = null;
    target.meTv = null;
    target.monitorLayout = null;
    target.managerLayout = null;
    target.projectLayout = null;
    target.meLayout = null;

    // Each listener holds target, so detaching them keeps the views from keeping the activity
    // reachable after unbind.
    idBottomFirstView.setOnClickListener(null);
    idBottomFirstView = null;
    idBottomSecondView.setOnClickListener(null);
    idBottomSecondView = null;
    idBottomThirdView.setOnClickListener(null);
    idBottomThirdView = null;
    idBottomFourView.setOnClickListener(null);
    idBottomFourView = null;
  }
}
