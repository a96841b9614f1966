/*
 * Connects BYHistoryActivity's view fields and its click handler to the views of an inflated
 * layout, and later undoes that. The constructor looks up each required view by id under the
 * source view and casts it into the matching activity field. For each clickable view it also keeps
 * the view in a private field and attaches a debouncing listener that forwards to onHistoryClick.
 * unbind may run once, after construction: it clears the activity's fields and then uses the saved
 * views to detach every listener.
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

public class BYHistoryActivity_ViewBinding implements Unbinder {
  private BYHistoryActivity target;

  /**
   * Each private view field holds one clickable view only so unbind can remove its listener. All
   * are assigned in the two-argument constructor, which throws before returning if any lookup
   * fails.
   */
  private View view2131230991;

  private View view2131230990;

  private View view2131230982;

  private View view2131230980;

  private View view2131230981;

  private View view2131230989;

  private View view2131230985;

  private View view2131230999;

  private View view2131230986;

  private View view2131230993;

  private View view2131230983;

  private View view2131230984;

  private View view2131230987;

  private View view2131230992;

  private View view2131230976;

  @UiThread
  public BYHistoryActivity_ViewBinding(BYHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BYHistoryActivity_ViewBinding(final BYHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and castView throws
    // when the view is not a TextView. The description strings are used only in those error
    // messages.
    view = Utils.findRequiredView(source, R.id.history_pm25, "field 'pm25Tv' and method 'onHistoryClick'");
    target.pm25Tv = Utils.castView(view, R.id.history_pm25, "field 'pm25Tv'", TextView.class);
    // The activity field alone is not enough to unbind, because unbind nulls that field before it
    // detaches the listener.
    view2131230991 = view;
    // DebouncingOnClickListener suppresses clicks that arrive before the previous bound click has
    // been handled, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this same handler, so onHistoryClick must tell them
        // apart by the id of p0.
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_pm10, "field 'pm10Tv' and method 'onHistoryClick'");
    target.pm10Tv = Utils.castView(view, R.id.history_pm10, "field 'pm10Tv'", TextView.class);
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_hcho, "field 'hchoTv' and method 'onHistoryClick'");
    target.hchoTv = Utils.castView(view, R.id.history_hcho, "field 'hchoTv'", TextView.class);
    view2131230982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_co, "field 'coTv' and method 'onHistoryClick'");
    target.coTv = Utils.castView(view, R.id.history_co, "field 'coTv'", TextView.class);
    view2131230980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_co2, "field 'co2Tv' and method 'onHistoryClick'");
    target.co2Tv = Utils.castView(view, R.id.history_co2, "field 'co2Tv'", TextView.class);
    view2131230981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_noise, "field 'noiseTv' and method 'onHistoryClick'");
    target.noiseTv = Utils.castView(view, R.id.history_noise, "field 'noiseTv'", TextView.class);
    view2131230989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_lux, "field 'luxTv' and method 'onHistoryClick'");
    target.luxTv = Utils.castView(view, R.id.history_lux, "field 'luxTv'", TextView.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_wind_speed, "field 'speedTv' and method 'onHistoryClick'");
    target.speedTv = Utils.castView(view, R.id.history_wind_speed, "field 'speedTv'", TextView.class);
    view2131230999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_mbar, "field 'mbarTv' and method 'onHistoryClick'");
    target.mbarTv = Utils.castView(view, R.id.history_mbar, "field 'mbarTv'", TextView.class);
    view2131230986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_temp, "field 'tempTv' and method 'onHistoryClick'");
    target.tempTv = Utils.castView(view, R.id.history_temp, "field 'tempTv'", TextView.class);
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_humity, "field 'humidityTv' and method 'onHistoryClick'");
    target.humidityTv = Utils.castView(view, R.id.history_humity, "field 'humidityTv'", TextView.class);
    view2131230983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    // These four views are bound as fields only and get no listener. findRequiredViewAsType does
    // the lookup and the cast in one step, and no view is saved for unbind.
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.history_chart_trick, "field 'unitTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'timeTv'", TextView.class);
    target.chartLl = Utils.findRequiredViewAsType(source, R.id.history_chart_ll, "field 'chartLl'", LinearLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.history_noData, "field 'noDataTv'", TextView.class);
    // The time navigation views share the handler with the measurement views above.
    view = Utils.findRequiredView(source, R.id.history_lastTime, "field 'lastTimeTv' and method 'onHistoryClick'");
    target.lastTimeTv = Utils.castView(view, R.id.history_lastTime, "field 'lastTimeTv'", TextView.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_nextTime, "field 'nextTimeTv' and method 'onHistoryClick'");
    target.nextTimeTv = Utils.castView(view, R.id.history_nextTime, "field 'nextTimeTv'", TextView.class);
    view2131230987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_selectTime, "field 'selectTimeTv' and method 'onHistoryClick'");
    target.selectTimeTv = Utils.castView(view, R.id.history_selectTime, "field 'selectTimeTv'", TextView.class);
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    // This view has no activity field. It is kept only so its listener can be detached in unbind.
    view = Utils.findRequiredView(source, R.id.history_cancel, "method 'onHistoryClick'");
    view2131230976 = view;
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
    // The target is read into a local and then nulled, so a second unbind fails the check and
    // throws instead of clearing twice.
    BYHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity sees null.
    target.pm25Tv = null;
    target.pm10Tv = null;
    target.hchoTv = null;
    target.coTv = null;
    target.co2Tv = null;
    target.noiseTv = null;
    target.luxTv = null;
    target.speedTv = null;
    target.mbarTv = null;
    target.tempTv = null;
    target.humidityTv = null;
    target.unitTv = null;
    target.timeTv = null;
    target.chartLl = null;
    target.noDataTv = null;
    target.lastTimeTv = null;
    target.nextTimeTv = null;
    target.selectTimeTv = null;

    // Removing each listener drops the anonymous listener and the activity it captures. These
    // calls cannot hit null, because the constructor assigns every saved view or throws.
    view2131230991.setOnClickListener(null);
    view2131230991 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230980.setOnClickListener(null);
    view2131230980 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131230989.setOnClickListener(null);
    view2131230989 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131230986.setOnClickListener(null);
    view2131230986 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
    view2131230983.setOnClickListener(null);
    view2131230983 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
  }
}
