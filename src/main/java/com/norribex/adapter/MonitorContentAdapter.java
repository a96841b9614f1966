/*
 * Turns each MonitorBean in a caller-owned list into one row of a DeleteListView, showing name,
 * connection icon, particulate and gas readings, an AQI badge, humidity, temperature, time and a
 * rotating fan icon. getView inflates rows once and reuses them through a MonitorViewHolder stored
 * as the row tag, whose views ButterKnife fills. updateInfo repeats the same field formatting
 * directly on the rows currently on screen, so readings can be refreshed without a full rebind.
 * Delete taps are passed out as positions through OnMonitorDeleteListener.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.bean.MonitorBean;
import com.norribex.seeair.R;
import com.norribex.ui.dialog.DeleteListView;
import com.norribex.util.AqiUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.List;

/**
 * 监控设备内容列表
 *
 */
public class MonitorContentAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to look up the AQI label strings.
     */
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear on the next getView or
     * updateInfo; each bean's model must be non-null because both methods call equals on it.
     */
    private List<MonitorBean> beans;
    /**
     * Only updateInfo uses this, to reach the row views currently on screen.
     */
    private DeleteListView lv;
    /**
     * A single rotation loaded once and shared by every row's fan icon.
     */
    private RotateAnimation mAnim;
    private OnMonitorDeleteListener mListener;

    public MonitorContentAdapter(Context context, List<MonitorBean> beans, DeleteListView lv,
                                 OnMonitorDeleteListener listener) {
        this.context = context;
        this.beans = beans;
        this.lv = lv;
        this.mListener = listener;
        // The cast requires the life_rotating resource's root element to be a rotate; any other
        // animation type would throw ClassCastException here.
        mAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.life_rotating);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public MonitorBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        final MonitorBean bean = beans.get(position);
        MonitorViewHolder viewHolder = null;
        // A null view means there is no recycled row, so one is inflated and given a new holder as
        // its tag; otherwise the stored holder is reused, which is why the readings below set
        // either a value or a placeholder on most paths, overwriting what the row showed for its
        // previous bean.
        if (view == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row; the list adds it itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_monitor_content_layout, group, false);
            viewHolder = new MonitorViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MonitorViewHolder) view.getTag();
        }

        // CO2 is shown only for DT-9681 and DT-9682. Integer.valueOf strips leading zeros, so
        // "0450" shows as 450, and a non-numeric string throws NumberFormatException.
        if (bean.getModel().equals("DT-9681") || bean.getModel().equals("DT-9682")) {
            if (bean.getCo2() != null) {
                viewHolder.co2.setText(Integer.valueOf(bean.getCo2()) + "");
            } else {
                viewHolder.co2.setText("--");
            }
        } else {
            viewHolder.co2.setText("--");
        }

        // TVOC is shown only for DT-9680, DT-9682, DT-969 and DT-9680W. Every other model gets
        // the placeholder.
        if (bean.getModel().equals("DT-9680") ||
                bean.getModel().equals("DT-9682") ||
                bean.getModel().equals("DT-969") ||
                bean.getModel().equals("DT-9680W")) {
            if (bean.getTVOC() == null) {
                viewHolder.tvoc.setText("--TVOC");
            } else {
                // TVOC is shown as stored, with no numeric parsing, followed by the label.
                viewHolder.tvoc.setText(bean.getTVOC() + "TVOC");
            }
        } else {
            viewHolder.tvoc.setText("--TVOC");
        }
        // Values that ToolUtil.checkString rejects get a placeholder instead of a reading.
        if (ToolUtil.checkString(bean.getHcho())) {
            viewHolder.hcho.setText(bean.getHcho() + "HCHO");
        } else {
            viewHolder.hcho.setText("--HCHO");
        }
        viewHolder.name.setText(bean.getName());
        if (ToolUtil.checkString(bean.getPm25())) {
            // "0000" is mapped to 0 directly; other values go through Integer.valueOf, so "0035"
            // becomes 35.
            if (bean.getPm25().equals("0000")) {
                viewHolder.pm25.setText("0");
            } else {
                viewHolder.pm25.setText(Integer.valueOf(bean.getPm25()) + "");
            }
        } else {
            viewHolder.pm25.setText("--");
        }

        if (ToolUtil.checkString(bean.getPm10())) {
            if (bean.getPm10().equals("0000")) {
                viewHolder.pm10.setText("0");
            } else {
                viewHolder.pm10.setText(Integer.valueOf(bean.getPm10()) + "");
            }
        } else {
            viewHolder.pm10.setText("--");
        }

        // The AQI badge is recomputed only when both PM2.5 and PM10 are present; otherwise it goes
        // back to the first level, as a new row shows it. If either reading is "0000", type stays
        // 0 and the first level is shown without calling AqiUtil. Only types 0 to 4 change the
        // badge.
        if (ToolUtil.checkString(bean.getPm25()) && ToolUtil.checkString(bean.getPm10())) {
            int pm25 = 0;
            int pm10 = 0;
            int type = 0;
            if (!bean.getPm25().equals("0000") && !bean.getPm10().equals("0000")) {
                pm25 = Integer.valueOf(bean.getPm25());
                pm10 = Integer.valueOf(bean.getPm10());
                // AqiUtil turns the two integer readings into an AQI and then into a level; each
                // of levels 0 to 4 picks its own label string and the monitor_aqi_1 to
                // monitor_aqi_5 background.
                type = AqiUtil.getTypeForAqi(AqiUtil.getAqi(pm25, pm10));
            }

            if (type == 0) {
                viewHolder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
            } else if (type == 1) {
                viewHolder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_liang));
                viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_2);
            } else if (type == 2) {
                viewHolder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha));
                viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_3);
            } else if (type == 3) {
                viewHolder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha1));
                viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_4);
            } else if (type == 4) {
                viewHolder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha2));
                viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_5);
            }
        } else {
            viewHolder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
            viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
        }

        // Humidity and temperature are shown as stored, with the unit appended after a space.
        if (ToolUtil.checkString(bean.getHumidity())) {
            viewHolder.humidity.setText(bean.getHumidity() + " %RH");
        } else {
            viewHolder.humidity.setText("--");
        }

        if (ToolUtil.checkString(bean.getTemperature())) {
            viewHolder.temperature.setText(bean.getTemperature() + " ℃");
        } else {
            viewHolder.temperature.setText("--");
        }
        // The creation time is formatted by ToolUtil.deviceDateToString with no presence check.
        viewHolder.time.setText(ToolUtil.deviceDateToString(bean.getCreated_time()));

        // The fan icon spins only while status is "running". Checking getAnimation first keeps an
        // already spinning icon from restarting on every rebind; clearing and then setting null
        // leaves getAnimation null, so a later running state starts it again. An empty status
        // leaves the icon as it was.
        if (ToolUtil.checkString(bean.getDevice_status())) {
            if (bean.getDevice_status().equals("running")) {
                if (viewHolder.funLife.getAnimation() == null) {
                    // Every row starts the same shared mAnim instance.
                    viewHolder.funLife.startAnimation(mAnim);
                }
            } else {
                if (viewHolder.funLife.getAnimation() != null) {
                    viewHolder.funLife.clearAnimation();
                    viewHolder.funLife.setAnimation(null);
                }
            }
        }

        // Only status 1 shows the connected icon; any other value shows disconnected.
        if (bean.getStatus() == 1) {
            viewHolder.connect.setImageResource(R.drawable.monitor_connect);
        } else {
            viewHolder.connect.setImageResource(R.drawable.monitor_disconnect);
        }
        // A new listener is set on every bind so the captured position matches the row's current
        // bean; the listener gets the position, not the bean, and with a null mListener the tap
        // only logs.
        viewHolder.monitorDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.e("移除监控设备" + position);
                if (mListener != null) {
                    mListener.monitorDelete(position);
                }
            }
        });
        // Resets the row's scroll offset to the origin, so a recycled row does not keep an offset
        // from its previous use.
        view.scrollTo(0, 0);
        return view;
    }

    /**
     * 局部刷新当前可见的条目
     */
    public void updateInfo() {
        // Walks the whole data list but touches only rows on screen: the child index is the data
        // index minus the first visible position. With first visible 3, bean 5 maps to child 2 and
        // bean 1 to child -2, which getChildAt returns as null, so it is skipped.
        for (int i = 0; i < beans.size(); i++) {
            MonitorBean bean = beans.get(i);
            int visiblePosition = lv.getFirstVisiblePosition();
            View convertView = lv.getChildAt(i - visiblePosition);
            if (convertView != null) {
                MonitorViewHolder viewHolder = (MonitorViewHolder) convertView.getTag();
                // The formatting below mirrors getView field for field and must be kept in step
                // with it; it does not rebind the delete listener or reset the scroll offset, so
                // the positions captured by the last getView stay in use.
                if (viewHolder != null) {
                    if (bean.getModel().equals("DT-9681") || bean.getModel().equals("DT-9682")) {
                        if (bean.getCo2() != null) {
                            viewHolder.co2.setText("" + Integer.valueOf(bean.getCo2()));
                        } else {
                            viewHolder.co2.setText("--");
                        }
                    } else {
                        viewHolder.co2.setText("--");
                    }
                    if (bean.getModel().equals("DT-9680") || bean.getModel().equals("DT-9682")
                            || bean.getModel().equals("DT-969")
                            || bean.getModel().equals("DT-9680W")) {
                        if (bean.getTVOC() == null) {
                            viewHolder.tvoc.setText("--TVOC");
                        } else {
                            viewHolder.tvoc.setText(bean.getTVOC() + "TVOC");
                        }
                    } else {
                        viewHolder.tvoc.setText("--TVOC");
                    }
                    if (ToolUtil.checkString(bean.getHcho())) {
                        viewHolder.hcho.setText(bean.getHcho() + "HCHO");
                    } else {
                        viewHolder.hcho.setText("--HCHO");
                    }
                    viewHolder.name.setText(bean.getName());
                    if (ToolUtil.checkString(bean.getPm25())) {
                        if (bean.getPm25().equals("0000")) {
                            viewHolder.pm25.setText("0");
                        } else {
                            viewHolder.pm25.setText(Integer.valueOf(bean.getPm25()) + "");
                        }
                    } else {
                        viewHolder.pm25.setText("--");
                    }
                    if (ToolUtil.checkString(bean.getPm10())) {
                        if (bean.getPm10().equals("0000")) {
                            viewHolder.pm10.setText("0");
                        } else {
                            viewHolder.pm10.setText(Integer.valueOf(bean.getPm10()) + "");
                        }
                    } else {
                        viewHolder.pm10.setText("--");
                    }
                    if (ToolUtil.checkString(bean.getPm25()) && ToolUtil.checkString(bean.getPm10())) {
                        int pm25 = 0;
                        int pm10 = 0;
                        int type = 0;
                        if (!bean.getPm25().equals("0000") && !bean.getPm10().equals("0000")) {
                            pm25 = Integer.valueOf(bean.getPm25());
                            pm10 = Integer.valueOf(bean.getPm10());
                            type = AqiUtil.getTypeForAqi(AqiUtil.getAqi(pm25, pm10));
                        }

                        if (type == 0) {
                            viewHolder.aqi.setText(context.getResources().getString(
                                    R.string.monitor_adapter_aqi_you));
                            viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
                        } else if (type == 1) {
                            viewHolder.aqi.setText(context.getResources().getString(
                                    R.string.monitor_adapter_aqi_liang));
                            viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_2);
                        } else if (type == 2) {
                            viewHolder.aqi.setText(context.getResources().getString(
                                    R.string.monitor_adapter_aqi_cha));
                            viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_3);
                        } else if (type == 3) {
                            viewHolder.aqi.setText(context.getResources().getString(
                                    R.string.monitor_adapter_aqi_cha1));
                            viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_4);
                        } else if (type == 4) {
                            viewHolder.aqi.setText(context.getResources().getString(
                                    R.string.monitor_adapter_aqi_cha2));
                            viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_5);
                        }
                    } else {
                        viewHolder.aqi.setText(context.getResources().getString(
                                R.string.monitor_adapter_aqi_you));
                        viewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
                    }

                    if (ToolUtil.checkString(bean.getHumidity())) {
                        viewHolder.humidity.setText(bean.getHumidity() + " %RH");
                    } else {
                        viewHolder.humidity.setText("--");
                    }

                    if (ToolUtil.checkString(bean.getTemperature())) {
                        viewHolder.temperature.setText(bean.getTemperature() + " ℃");
                    } else {
                        viewHolder.temperature.setText("--");
                    }
                    viewHolder.time.setText(ToolUtil.deviceDateToString(bean.getCreated_time()));

                    if (ToolUtil.checkString(bean.getDevice_status())) {
                        if (bean.getDevice_status().equals("running")) {
                            if (viewHolder.funLife.getAnimation() == null) {
                                viewHolder.funLife.startAnimation(mAnim);
                            }
                        } else {
                            if (viewHolder.funLife.getAnimation() != null) {
                                viewHolder.funLife.clearAnimation();
                                viewHolder.funLife.setAnimation(null);
                            }
                        }
                    }

                    if (bean.getStatus() == 1) {
                        viewHolder.connect.setImageResource(R.drawable.monitor_connect);
                    } else {
                        viewHolder.connect.setImageResource(R.drawable.monitor_disconnect);
                    }
                }
            }
        }
    }

    /**
     * Receives the adapter position of the row whose delete view was tapped, as captured when that
     * row was last bound in getView.
     */
    public interface OnMonitorDeleteListener {
        void monitorDelete(int position);
    }

    /**
     * Holds one row's child views so getView and updateInfo need no repeated lookups; it is stored
     * as the row's tag.
     */
    static class MonitorViewHolder {
        @BindView(R.id.monitor_content_name)
        TextView name;
        @BindView(R.id.monitor_content_connect)
        ImageView connect;
        @BindView(R.id.monitor_aqi)
        TextView aqi;
        @BindView(R.id.monitor_pm25_value)
        TextView pm25;
        @BindView(R.id.monitor_pm10_value)
        TextView pm10;
        @BindView(R.id.monitor_co_value)
        TextView co2;
        @BindView(R.id.monitor_humity_tv)
        TextView humidity;
        @BindView(R.id.monitor_temprature_tv)
        TextView temperature;
        @BindView(R.id.monitor_hcho_tv)
        TextView hcho;
        @BindView(R.id.monitor_tvoc_tv)
        TextView tvoc;
        @BindView(R.id.monitor_time)
        TextView time;
        @BindView(R.id.monitor_fan_life_imv)
        ImageView funLife;
        @BindView(R.id.monitor_delete)
        TextView monitorDelete;

        public MonitorViewHolder(View view) {
            // ButterKnife.bind fills each annotated field through
            // MonitorContentAdapter$MonitorViewHolder_ViewBinding; the returned unbinder is not
            // kept, so the fields stay set for the holder's lifetime.
            ButterKnife.bind(this, view);
        }
    }
}
