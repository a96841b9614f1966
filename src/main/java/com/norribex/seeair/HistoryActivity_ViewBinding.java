/*
 * Connects the views of the history screen's layout to fields of a HistoryActivity and sends their
 * clicks to its onHistoryClick method, then reverses both on unbind. The constructor searches a
 * root view for each id and casts the result to the field's type. For each clickable id, it also
 * stores the view in a private field and attaches a debouncing listener that calls the activity.
 * unbind clears the activity's fields and uses those stored views to remove every listener it
 * attached. The layout must already be inflated when the constructor runs, and unbind may only be
 * called once.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private HistoryActivity target;

  /**
   * Each of these view fields holds one view that received a click listener, so unbind can detach
   * it later; views bound without a listener get no such field.
   */
  private View view2131755284;

  private View view2131755285;

  private View view2131755287;

  private View view2131755288;

  private View view2131755289;

  private View view2131755290;

  private View view2131755291;

  private View view2131755296;

  private View view2131755297;

  private View view2131755298;

  private View view2131755223;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the window's decor view as the search root, so the activity must have called
    // setContentView before this runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the description text when the id is
    // absent from the layout, and castView throws when the found view is not a TextView, so a
    // layout change that breaks a binding fails here at bind time.
    view = Utils.findRequiredView(source, R.id.history_co2, "field 'co2Tv' and method 'onHistoryClick'");
    target.co2Tv = Utils.castView(view, R.id.history_co2, "field 'co2Tv'", TextView.class);
    view2131755284 = view;
    // After one click, the debouncing listener ignores further clicks on any debounced view until
    // the main thread runs the reset that the first click queued, so a fast double tap reaches
    // onHistoryClick once. Every clickable view here shares that one handler, which must tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_hcho, "field 'hchoTv' and method 'onHistoryClick'");
    target.hchoTv = Utils.castView(view, R.id.history_hcho, "field 'hchoTv'", TextView.class);
    view2131755285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_tvoc, "field 'tvocTv' and method 'onHistoryClick'");
    target.tvocTv = Utils.castView(view, R.id.history_tvoc, "field 'tvocTv'", TextView.class);
    view2131755287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_humity, "field 'humidityTv' and method 'onHistoryClick'");
    target.humidityTv = Utils.castView(view, R.id.history_humity, "field 'humidityTv'", TextView.class);
    view2131755288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_pm10, "field 'pm10Tv' and method 'onHistoryClick'");
    target.pm10Tv = Utils.castView(view, R.id.history_pm10, "field 'pm10Tv'", TextView.class);
    view2131755289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_pm25, "field 'pm25Tv' and method 'onHistoryClick'");
    target.pm25Tv = Utils.castView(view, R.id.history_pm25, "field 'pm25Tv'", TextView.class);
    view2131755290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_temp, "field 'tempTv' and method 'onHistoryClick'");
    target.tempTv = Utils.castView(view, R.id.history_temp, "field 'tempTv'", TextView.class);
    view2131755291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    // These four views are only assigned to fields; they get no listener, so no view is stored for
    // unbind.
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.history_chart_trick, "field 'unitTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'timeTv'", TextView.class);
    target.chartLl = Utils.findRequiredViewAsType(source, R.id.history_chart_ll, "field 'chartLl'", LinearLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.history_noData, "field 'noDataTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.history_lastTime, "field 'lastTimeTv' and method 'onHistoryClick'");
    target.lastTimeTv = Utils.castView(view, R.id.history_lastTime, "field 'lastTimeTv'", TextView.class);
    view2131755296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_nextTime, "field 'nextTimeTv' and method 'onHistoryClick'");
    target.nextTimeTv = Utils.castView(view, R.id.history_nextTime, "field 'nextTimeTv'", TextView.class);
    view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_selectTime, "field 'selectTimeTv' and method 'onHistoryClick'");
    target.selectTimeTv = Utils.castView(view, R.id.history_selectTime, "field 'selectTimeTv'", TextView.class);
    view2131755298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    // This view is wired for clicks only and is not assigned to any field of the activity.
    view = Utils.findRequiredView(source, R.id.history_cancel, "method 'onHistoryClick'");
    view2131755223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind finds target null and throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields from the activity sees null rather than a detached
    // view.
    target.co2Tv = null;
    target.hchoTv = null;
    target.tvocTv = null;
    target.humidityTv = null;
    target.pm10Tv = null;
    target.pm25Tv = null;
    target.tempTv = null;
    target.unitTv = null;
    target.timeTv = null;
    target.chartLl = null;
    target.noDataTv = null;
    target.lastTimeTv = null;
    target.nextTimeTv = null;
    target.selectTimeTv = null;

    // Each listener captures the activity, so removing them keeps the views from holding a
    // reference to it after unbinding.
    view2131755284.setOnClickListener(null);
    view2131755284 = null;
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
    view2131755287.setOnClickListener(null);
    view2131755287 = null;
    view2131755288.setOnClickListener(null);
    view2131755288 = null;
    view2131755289.setOnClickListener(null);
    view2131755289 = null;
    view2131755290.setOnClickListener(null);
    view2131755290 = null;
    view2131755291.setOnClickListener(null);
    view2131755291 = null;
    view2131755296.setOnClickListener(null);
    view2131755296 = null;
    view2131755297.setOnClickListener(null);
    view2131755297 = null;
    view2131755298.setOnClickListener(null);
    view2131755298 = null;
    view2131755223.setOnClickListener(null);
    view2131755223 = null;
  }
}
