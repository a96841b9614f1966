/*
 * Binds fourteen of SettingActivity's views to its fields and attaches a click listener to fifteen
 * views. All fifteen call the one handler onSettingClick, so that method must branch on the
 * clicked view's id. Only the password row is both a field and a click source. unbind reverses
 * both halves: it nulls every bound field, then detaches each listener and drops the kept view,
 * and it throws if the binding was already cleared. Every lookup is required, so a layout missing
 * any of these ids fails at bind time rather than later.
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

import com.norribex.ui.DeleteLinearLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Fifteen fields like this one keep each clicked view solely for unbind; none of them is read
   * anywhere else in this class.
   */
  private View settingPasswordRlView;

  private View settingFacebackRlView;

  private View settingAboutRlView;

  private View settingLogoutView;

  private View settingRlView;

  private View settingMobileRlView;

  private View settingSinaRlView;

  private View settingWxRlView;

  private View settingQqRlView;

  private View settingSinaUnbindView;

  private View settingQqUnbindView;

  private View settingWxUnbindView;

  private View settingCancelView;

  private View settingSvView;

  private View protocolRlView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The whole window's decor view is the search root handed to the two-argument constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // sina, qq and wx each get a text view, a DeleteLinearLayout and an arrow image. Their lookups
    // are interleaved but independent, so the order here has no effect.
    target.sina = Utils.findRequiredViewAsType(source, R.id.setting_sina, "field 'sina'", TextView.class);
    // The type check is against DeleteLinearLayout, so the layout must use that class at
    // setting_sina_dl, not a plain LinearLayout.
    target.sinaDl = Utils.findRequiredViewAsType(source, R.id.setting_sina_dl, "field 'sinaDl'", DeleteLinearLayout.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.setting_qq, "field 'qq'", TextView.class);
    target.qqDl = Utils.findRequiredViewAsType(source, R.id.setting_qq_dl, "field 'qqDl'", DeleteLinearLayout.class);
    target.wx = Utils.findRequiredViewAsType(source, R.id.setting_wx, "field 'wx'", TextView.class);
    target.wxDl = Utils.findRequiredViewAsType(source, R.id.setting_wx_dl, "field 'wxDl'", DeleteLinearLayout.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.setting_mobile, "field 'mobile'", TextView.class);
    target.currentAccount = Utils.findRequiredViewAsType(source, R.id.setting_current_account, "field 'currentAccount'", TextView.class);
    target.sinaArrow = Utils.findRequiredViewAsType(source, R.id.setting_sina_arrow, "field 'sinaArrow'", ImageView.class);
    target.wxArrow = Utils.findRequiredViewAsType(source, R.id.setting_wx_arrow, "field 'wxArrow'", ImageView.class);
    target.qqArrow = Utils.findRequiredViewAsType(source, R.id.setting_qq_arrow, "field 'qqArrow'", ImageView.class);
    // Bound as a plain View, so any widget at setting_password_line passes the check.
    target.passwordLine = Utils.findRequiredViewAsType(source, R.id.setting_password_line, "field 'passwordLine'", View.class);
    // The password row is looked up once and reused: castView checks that it is a RelativeLayout
    // for the field, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.setting_password_rl, "field 'passwordRl' and method 'onSettingClick'");
    target.passwordRl = Utils.castView(view, R.id.setting_password_rl, "field 'passwordRl'", RelativeLayout.class);
    settingPasswordRlView = view;
    // The debouncing wrapper ignores a click while an earlier click's re-enable is still pending
    // on the main thread, and it shares that state with every other DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // A field-only lookup placed among the click registrations; mobileSetting gets no listener.
    target.mobileSetting = Utils.findRequiredViewAsType(source, R.id.setting_mobile_tv, "field 'mobileSetting'", TextView.class);
    // From here on each view is click-only: it is found, remembered for unbind, and routed to
    // onSettingClick with the tapped view as the argument.
    view = Utils.findRequiredView(source, R.id.setting_faceback_rl, "method 'onSettingClick'");
    settingFacebackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_rl, "method 'onSettingClick'");
    settingAboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'onSettingClick'");
    settingLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl, "method 'onSettingClick'");
    settingRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_mobile_rl, "method 'onSettingClick'");
    settingMobileRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sina_rl, "method 'onSettingClick'");
    settingSinaRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_wx_rl, "method 'onSettingClick'");
    settingWxRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_qq_rl, "method 'onSettingClick'");
    settingQqRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // The three unbind views have ids separate from the sina, qq and wx rows above, so
    // onSettingClick can tell a row tap from an unbind tap.
    view = Utils.findRequiredView(source, R.id.setting_sina_unbind, "method 'onSettingClick'");
    settingSinaUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_qq_unbind, "method 'onSettingClick'");
    settingQqUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_wx_unbind, "method 'onSettingClick'");
    settingWxUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_cancel, "method 'onSettingClick'");
    settingCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // setting_sv is also routed to onSettingClick, so taps on it reach the same handler as the
    // rows.
    view = Utils.findRequiredView(source, R.id.setting_sv, "method 'onSettingClick'");
    settingSvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // Last of the fifteen click sources; its field protocolRlView is also the last one cleared in
    // unbind.
    view = Utils.findRequiredView(source, R.id.protocol__rl, "method 'onSettingClick'");
    protocolRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first, so the target field can be nulled at once while the activity's
    // fields are still cleared through the local.
    SettingActivity target = this.target;
    // A second unbind finds target null and throws instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, including passwordRl, whose listener is
    // removed separately below.
    target.sina = null;
    target.sinaDl = null;
    target.qq = null;
    target.qqDl = null;
    target.wx = null;
    target.wxDl = null;
    target.mobile = null;
    target.currentAccount = null;
    target.sinaArrow = null;
    target.wxArrow = null;
    target.qqArrow = null;
    target.passwordLine = null;
    target.passwordRl = null;
    target.mobileSetting = null;

    // Each listener is removed before its view reference is dropped. The listeners capture target,
    // so leaving them set would keep the finished activity tied to its views.
    settingPasswordRlView.setOnClickListener(null);
    settingPasswordRlView = null;
    settingFacebackRlView.setOnClickListener(null);
    settingFacebackRlView = null;
    settingAboutRlView.setOnClickListener(null);
    settingAboutRlView = null;
    settingLogoutView.setOnClickListener(null);
    settingLogoutView = null;
    settingRlView.setOnClickListener(null);
    settingRlView = null;
    settingMobileRlView.setOnClickListener(null);
    settingMobileRlView = null;
    settingSinaRlView.setOnClickListener(null);
    settingSinaRlView = null;
    settingWxRlView.setOnClickListener(null);
    settingWxRlView = null;
    settingQqRlView.setOnClickListener(null);
    settingQqRlView = null;
    settingSinaUnbindView.setOnClickListener(null);
    settingSinaUnbindView = null;
    settingQqUnbindView.setOnClickListener(null);
    settingQqUnbindView = null;
    settingWxUnbindView.setOnClickListener(null);
    settingWxUnbindView = null;
    settingCancelView.setOnClickListener(null);
    settingCancelView = null;
    settingSvView.setOnClickListener(null);
    settingSvView = null;
    protocolRlView.setOnClickListener(null);
    protocolRlView = null;
  }
}
