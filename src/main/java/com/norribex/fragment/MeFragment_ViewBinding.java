/*
 * Connects MeFragment's bound fields and click handler to views in the inflated layout, and later
 * undoes that. The constructor looks up each required view and fails with a message naming the
 * field or method when one is absent. It assigns the icon and three text views to the fragment and
 * sends clicks on six views to onMeClick. Each clickable view is kept in a field so unbind can
 * detach its listener. unbind clears those fields and the fragment's, and may run only once.
 */
package com.norribex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * These view fields are kept only so unbind can remove their listeners.
   */
  private View view2131231146;

  private View view2131231136;

  private View view2131231125;

  private View view2131231140;

  private View view2131231144;

  private View view2131231129;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.me_user_icon, "field 'icon' and method 'onMeClick'");
    // One view is both the icon field and a click source, so it is found once and cast to
    // ImageView.
    target.icon = Utils.castView(view, R.id.me_user_icon, "field 'icon'", ImageView.class);
    view2131231146 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap doesn't launch a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    target.nickname = Utils.findRequiredViewAsType(source, R.id.me_nickname_info, "field 'nickname'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.me_gender_info, "field 'gender'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.me_province_info, "field 'address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_nickname_rl, "method 'onMeClick'");
    view2131231136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_gender_rl, "method 'onMeClick'");
    view2131231125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_province_rl, "method 'onMeClick'");
    view2131231140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_setting_rl, "method 'onMeClick'");
    view2131231144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_help_rl, "method 'onMeClick'");
    view2131231129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second call throws instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the old view hierarchy be collected while the fragment lives on. The
    // fragment must not use them after this.
    target.icon = null;
    target.nickname = null;
    target.gender = null;
    target.address = null;

    view2131231146.setOnClickListener(null);
    view2131231146 = null;
    view2131231136.setOnClickListener(null);
    view2131231136 = null;
    view2131231125.setOnClickListener(null);
    view2131231125 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131231144.setOnClickListener(null);
    view2131231144 = null;
    view2131231129.setOnClickListener(null);
    view2131231129 = null;
  }
}
