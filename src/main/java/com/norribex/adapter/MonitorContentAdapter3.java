/*
 * Feeds a ListView of monitor devices and picks one of two row layouts per bean from its type
 * string. "2003" gets the BYCEM layout, with a colored level marker for each reading; every other
 * type gets the generic layout, with one combined AQI badge. getView inflates or reuses a row,
 * tags it with its ButterKnife view holder and fills it from the bean. updateInfo walks the same
 * beans and rewrites only the rows attached to the ListView, reached through those tags, so
 * getView must have tagged them first. Delete and row taps reach an OnMonitorDeleteListener as
 * list positions.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.bean.MonitorBean;
import com.norribex.seeair.R;
import com.norribex.ui.SwipeMenuLayout;
import com.norribex.util.AqiUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Backed by the caller's list itself, not a copy, so getCount and getItem see changes at once; the
 * caller must then call updateInfo or notifyDataSetChanged so the rows follow.
 */
public class MonitorContentAdapter3 extends BaseAdapter {
    private List<MonitorBean> beans;
    private Context context;
    private OnMonitorDeleteListener mListener;
    /**
     * Loaded once in the constructor and started on the fan icon of every row whose device status
     * is "running".
     */
    private RotateAnimation mAnim;
    /**
     * Used only by updateInfo, to reach the row views that are currently attached.
     */
    private ListView lv;
    /**
     * Swipe-menu open state of the last row this adapter read.
     */
    private boolean isOpen;
    /**
     * One entry per bean, in bean order. It is cleared and rebuilt on every updateInfo call, and
     * only feeds isExpand.
     */
    private ArrayList<Boolean> openList = new ArrayList<>();
    /**
     * Set by updateInfo's scan; while it is true, updateInfo skips notifyDataSetChanged.
     */
    private boolean isExpand;

    /**
     * Keeps references to the caller's list, ListView and listener. mListener may be null, in
     * which case row taps do nothing.
     */
    public MonitorContentAdapter3(Context context, List<MonitorBean> beans, ListView lv, OnMonitorDeleteListener mListener) {
        this.context = context;
        this.beans = beans;
        this.lv = lv;
        this.mListener = mListener;
        // The cast requires R.anim.life_rotating to define a rotate animation; any other animation
        // type throws ClassCastException here.
        mAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.life_rotating);
    }

    /**
     * Rewrites attached rows in place instead of rebinding them. Bean i maps to child i minus the
     * first visible position. For example, with first visible position 3, bean 5 maps to child 2,
     * while beans 0 to 2 give negative indexes, for which getChildAt returns null. Each tag must
     * be the holder that getView made for that bean's type, or the cast throws.
     */
    public void updateInfo() {
        openList.clear();
        for (int i = 0; i < beans.size(); i++) {
            MonitorBean item = beans.get(i);
            item.getDeviceType();
            // Only the exact string "2003" selects the BYCEM branch, and getType must not return
            // null.
            String model = item.getType();
            View view = lv.getChildAt(i - lv.getFirstVisiblePosition());
            if (model.equals("2003")) {
                // Off-screen rows have no view to update and no menu open, so they record closed.
                if (view == null) {
                    openList.add(false);
                    continue;
                }
                BYCEMMonitorViewHolder holder = (BYCEMMonitorViewHolder) view.getTag();
                //基本信息
                holder.name.setText(item.getName());
                // This value is what gets appended to openList for this bean after the branch
                // ends.
                isOpen = holder.swipe_layout.isOpen();
                //pm25 为"0000"时显示0
                if (ToolUtil.checkString(item.getPm25())) {
                    if (item.getPm25().equals("0000")) {
                        holder.pm25.setText("0");
                    } else {
                        holder.pm25.setText("" + Integer.valueOf(item.getPm25()));
                    }
                    int pm25 = Integer.valueOf(item.getPm25());
                    if (pm25 <= 35) {
                        holder.api_pm25.setText(context.getString(R.string.monitor_adapter_aqi_you));
                        holder.api_pm25.setBackgroundResource(R.drawable.monitor_aqi_1);
                    } else if (pm25 <= 75) {
                        holder.api_pm25.setText(context.getString(R.string.monitor_adapter_aqi_liang));
                        holder.api_pm25.setBackgroundResource(R.drawable.monitor_aqi_2);
                    } else {
                        holder.api_pm25.setText(context.getString(R.string.monitor_adapter_aqi_cha3));
                        holder.api_pm25.setBackgroundResource(R.drawable.monitor_aqi_5);
                    }
                } else {
                    holder.pm25.setText("--");
                    holder.api_pm25.setText(context.getString(R.string.monitor_adapter_aqi_you));
                    holder.api_pm25.setBackgroundResource(R.drawable.monitor_aqi_1);

                }
                // Same scheme as PM2.5, with limits 75 and 150. For example, 100 is second level
                // and 151 is third.
                if (ToolUtil.checkString(item.getPm10())) {
                    if (item.getPm10().equals("0000")) {
                        holder.pm10.setText("0");
                    } else {
                        holder.pm10.setText("" + Integer.valueOf(item.getPm10()));
                    }
                    int pm10 = Integer.valueOf(item.getPm10());
                    if (pm10 <= 75) {
                        holder.api_pm10.setText(context.getString(R.string.monitor_adapter_aqi_you));
                        holder.api_pm10.setBackgroundResource(R.drawable.monitor_aqi_1);
                    } else if (pm10 <= 150) {
                        holder.api_pm10.setText(context.getString(R.string.monitor_adapter_aqi_liang));
                        holder.api_pm10.setBackgroundResource(R.drawable.monitor_aqi_2);
                    } else {
                        holder.api_pm10.setText(context.getString(R.string.monitor_adapter_aqi_cha3));
                        holder.api_pm10.setBackgroundResource(R.drawable.monitor_aqi_5);
                    }
                } else {
                    holder.pm10.setText("--");
                    holder.api_pm10.setText(context.getString(R.string.monitor_adapter_aqi_you));
                    holder.api_pm10.setBackgroundResource(R.drawable.monitor_aqi_1);
                }
                // Shown as received, then parsed as a float for the badge: up to 0.1 is first
                // level, up to 0.3 second, above that third. For example, "0.25" is second level.
                if (ToolUtil.checkString(item.getHcho())) {
                    holder.hcho.setText(item.getHcho());
                    if ((Float.valueOf(item.getHcho())) <= 0.1f) {
                        holder.api_hcho.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                        holder.api_hcho.setBackgroundResource(R.drawable.monitor_aqi_1);
                    } else if ((Float.valueOf(item.getHcho())) <= 0.3f) {
                        holder.api_hcho.setText(context.getResources().getString(R.string.monitor_adapter_aqi_liang));
                        holder.api_hcho.setBackgroundResource(R.drawable.monitor_aqi_2);
                    } else {
                        holder.api_hcho.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha3));
                        holder.api_hcho.setBackgroundResource(R.drawable.monitor_aqi_5);
                    }
                } else {
                    holder.hcho.setText("--");
                    holder.api_hcho.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                    holder.api_hcho.setBackgroundResource(R.drawable.monitor_aqi_1);
                }

                //co
                if (item.getCo() != null) {
                    holder.co.setText(item.getCo());
                    float co = Float.valueOf(item.getCo());
                    if (co <= 0.1f) {
                        holder.api_co.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if (co > 0.1f && co <= 10f) {
                        holder.api_co.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_co.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.co.setText("--");
                    holder.api_co.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //co2
                if (item.getCo2() != null) {
                    int co2 = Integer.valueOf(item.getCo2());
                    holder.co2.setText("" + co2);
                    if (co2 <= 750) {
                        holder.api_co2.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if (co2 <= 1000) {
                        holder.api_co2.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_co2.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.co2.setText("--");
                    holder.api_co2.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //noise
                if (item.getNoise() != null) {
                    holder.noise.setText(item.getNoise());
                    float noise = Float.valueOf(item.getNoise());
                    if (noise <= 55f) {
                        holder.api_noise.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if (noise > 55f && noise <= 70f) {
                        holder.api_noise.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_noise.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.noise.setText("--");
                    holder.api_noise.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //lux
                if (item.getLux() != null) {
                    holder.lux.setText(item.getLux());
                } else {
                    holder.lux.setText("--");
                }
                //windspeed
                if (item.getWindspeed() != null) {
                    holder.windspeed.setText(item.getWindspeed());
                } else {
                    holder.windspeed.setText("--");
                }
                //mbar
                if (item.getMbar() != null) {
                    holder.mbar.setText(item.getMbar());
                } else {
                    holder.mbar.setText("--");
                }
                //temperature
                if (ToolUtil.checkString(item.getTemperature())) {
                    holder.temperature.setText(item.getTemperature());
                    float temp = Float.valueOf(item.getTemperature());
                    if (temp > 22 && temp <= 26) {
                        holder.api_temp.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if ((temp > 16 && temp <= 22)
                            || (temp > 26 && temp <= 30)) {
                        holder.api_temp.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_temp.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.temperature.setText("--");
                    holder.api_temp.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //humidity
                if (ToolUtil.checkString(item.getHumidity())) {
                    holder.humidity.setText(item.getHumidity());
                    float humidity = Float.valueOf(item.getHumidity());
                    if (humidity > 40 && humidity <= 60) {
                        holder.api_humity.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if ((humidity > 20 && humidity <= 40)
                            || (humidity > 60 && humidity <= 80)) {
                        holder.api_humity.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_humity.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.humidity.setText("--");
                    holder.api_humity.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //time
                holder.time.setText(ToolUtil.deviceDateToString(item.getCreated_time()));

                //风机寿命
                if (ToolUtil.checkString(item.getDevice_status())) {
                    if (item.getDevice_status().equals("running")) {
                        if (holder.funLife.getAnimation() == null) {
                            holder.funLife.startAnimation(mAnim);
                        }
                    } else {
                        if (holder.funLife.getAnimation() != null) {
                            holder.funLife.clearAnimation();
                            holder.funLife.setAnimation(null);
                        }
                    }
                }
                //在线or离线
                if (item.getStatus() == 1) {
                    holder.connect.setImageResource(R.drawable.monitor_connect);
                } else {
                    holder.connect.setImageResource(R.drawable.monitor_disconnect);
                }
            } else {
                // Same rule as the "2003" branch for rows that are not on screen.
                if (view == null) {
                    openList.add(false);
                    continue;
                }
                // The generic layout's holder, as set by getView for types other than "2003".
                MonitorViewHolder holder = (MonitorViewHolder) view.getTag();
                isOpen = holder.swipe_layout.isOpen();
                if (holder != null) {
                    // CO2 appears only for these four model strings, parsed as an integer, so
                    // "0612" shows 612. Every other model shows "--", whatever the bean holds.
                    // getModel must not return null.
                    if (item.getModel().equals("DT-9681") || item.getModel().equals("DT-9682") ||
                            item.getModel().equals("DT-9681W") || item.getModel().equals("DT-9682W")) {
                        if (item.getCo2() == null || item.getCo2().isEmpty()) {
                            holder.co2.setText("--");
                        } else {
                            holder.co2.setText("" + Integer.valueOf(item.getCo2()));
                        }
                    } else {
                        holder.co2.setText("--");
                    }

                    // TVOC appears only for these five model strings. Here only null counts as
                    // missing, and the value and label are joined without a space, as in "12TVOC".
                    if (item.getModel().equals("DT-9680") || item.getModel().equals("DT-9682") || item.getModel().equals("DT-969") || item.getModel().equals("DT-9680W") ||
                            item.getModel().equals("DT-9682W")) {
                        if (item.getTVOC() == null) {
                            holder.tvoc.setText("--TVOC");
                        } else {
                            holder.tvoc.setText(item.getTVOC() + "TVOC");
                        }
                    } else {
                        holder.tvoc.setText("--TVOC");
                    }
                    //hcho
                    if (ToolUtil.checkString(item.getHcho())) {
                        holder.hcho.setText(item.getHcho() + "HCHO");
                    } else {
                        holder.hcho.setText("--HCHO");
                    }
                    holder.name.setText(item.getName());

                    // PM values follow the same display rule as the BYCEM branch: "0000" shows 0,
                    // and other values are shown as parsed integers.
                    if (ToolUtil.checkString(item.getPm25())) {
                        if (item.getPm25().equals("0000")) {
                            holder.pm25.setText("0");
                        } else {
                            holder.pm25.setText("" + Integer.valueOf(item.getPm25()));
                        }
                    } else {
                        holder.pm25.setText("--");
                    }
                    if (ToolUtil.checkString(item.getPm10())) {
                        if (item.getPm10().equals("0000")) {
                            holder.pm10.setText("0");
                        } else {
                            holder.pm10.setText("" + Integer.valueOf(item.getPm10()));
                        }
                    } else {
                        holder.pm10.setText("--");
                    }

                    // The AQI badge needs both PM values. If either is missing, the badge goes
                    // back to the first level, as getView shows it.
                    if (ToolUtil.checkString(item.getPm25()) && ToolUtil.checkString(item.getPm10())) {
                        // AqiUtil.getAqi combines both integer readings, and getTypeForAqi turns
                        // the result into the level index tested below. Levels 0 through 4 map in
                        // order to the drawables monitor_aqi_1 through monitor_aqi_5.
                        int type = 0;
                        if (!item.getPm25().equals("0000")
                                && !item.getPm10().equals("0000")) {
                            type = AqiUtil.getTypeForAqi(AqiUtil.getAqi(Integer.valueOf(item.getPm25()), Integer.valueOf(item.getPm10())));
                        }
                        if (type == 0) {
                            holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                            holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
                        } else if (type == 1) {
                            holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_liang));
                            holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_2);
                        } else if (type == 2) {
                            holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha));
                            holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_3);
                        } else if (type == 3) {
                            holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha1));
                            holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_4);
                        } else if (type == 4) {
                            holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha2));
                            holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_5);
                        }
                    } else {
                        holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                        holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
                    }
                    // Missing humidity or temperature shows "--", as in getView.
                    if (ToolUtil.checkString(item.getHumidity())) {
                        holder.humidity.setText(item.getHumidity() + " %RH");
                    } else {
                        holder.humidity.setText("--");
                    }
                    if (ToolUtil.checkString(item.getTemperature())) {
                        holder.temperature.setText(item.getTemperature() + " ℃");
                    } else {
                        holder.temperature.setText("--");
                    }
                    // Both timestamp views get the same formatted creation time.
                    holder.time.setText(ToolUtil.deviceDateToString(item.getCreated_time()));
                    holder.time2.setText(ToolUtil.deviceDateToString(item.getCreated_time()));
                    // Only null is tested here, so an empty status counts as not running and
                    // clears the animation.
                    if (item.getDevice_status() != null) {
                        if (item.getDevice_status().equals("running")) {
                            if (holder.funLife.getAnimation() == null) {
                                holder.funLife.startAnimation(mAnim);
                            }
                        } else {
                            if (holder.funLife.getAnimation() != null) {
                                holder.funLife.clearAnimation();
                                holder.funLife.setAnimation(null);
                            }
                        }
                    }
                    if (item.getStatus() == 1) {
                        holder.connect.setImageResource(R.drawable.monitor_connect);
                    } else {
                        holder.connect.setImageResource(R.drawable.monitor_disconnect);
                    }
                }
            }
            // Reached only by beans whose row is attached; isOpen was just read from that row.
            openList.add(isOpen);
        }

        // Sets isExpand to true at the first open row and stops. For example, [false, true, false]
        // ends true after two steps. With no beans the loop does not run, and isExpand keeps its
        // earlier value.
        for (int i = 0; i < openList.size(); i++) {
            if (openList.get(i)) {
                isExpand = true;
                break;
            } else {
                isExpand = false;
            }
        }
        // A full rebind makes the ListView call getView for its rows, and getView scrolls each row
        // view back to 0,0. It is requested only when no recorded row is open.
        if (!isExpand){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }


    @Override
    public MonitorBean getItem(int position) {
        return beans.get(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the bean, when beans are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports the swipe state of whichever row getView or updateInfo read last, not the state of
     * any given position.
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Result of the last updateInfo scan; getView never changes it.
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The ListView may pass back a recycled row of either layout, so the class of its tag decides
     * between reuse and a fresh inflate. The returned row always carries a holder that matches the
     * bean's type, and the rest of the method relies on that to fill it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BYCEMMonitorViewHolder bycemMonitorViewHolder = null;
        MonitorViewHolder monitorViewHolder = null;
        final MonitorBean info = beans.get(position);
        View view;
        String model = info.getType();
        if (convertView == null) {
            if (model.equals("2003")) {
                //雾霾盒子
                view = LayoutInflater.from(context).inflate(R.layout.item_monitor_content_bycem_layout2, parent, false);
                bycemMonitorViewHolder = new BYCEMMonitorViewHolder(view);
                // This tag is what updateInfo later reads back to find the holder.
                view.setTag(bycemMonitorViewHolder);
            } else {
                //其他
                view = LayoutInflater.from(context).inflate(R.layout.item_monitor_content_layout3, parent, false);
                monitorViewHolder = new MonitorViewHolder(view);
                view.setTag(monitorViewHolder);
            }
        } else {
            if (model.equals("2003")) {
                //雾霾盒子
                if (convertView.getTag() instanceof BYCEMMonitorViewHolder) {
                    bycemMonitorViewHolder = (BYCEMMonitorViewHolder) convertView.getTag();
                    view = convertView;
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_monitor_content_bycem_layout2, parent, false);
                    bycemMonitorViewHolder = new BYCEMMonitorViewHolder(view);
                    view.setTag(bycemMonitorViewHolder);
                }
            } else {
                //其他
                if (convertView.getTag() instanceof MonitorViewHolder) {
                    monitorViewHolder = (MonitorViewHolder) convertView.getTag();
                    view = convertView;
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_monitor_content_layout3, parent, false);
                    monitorViewHolder = new MonitorViewHolder(view);
                    view.setTag(monitorViewHolder);
                }
            }
        }
        if (info != null) {
            if (model.equals("2003")) {
                //雾霾盒子
                BYCEMMonitorViewHolder holder = bycemMonitorViewHolder;
                holder.name.setText(info.getName());
                // Each bind overwrites the adapter-wide isOpen with this row's swipe state.
                isOpen = holder.swipe_layout.isOpen();
                //pm25 为"0000"时显示0
                if (ToolUtil.checkString(info.getPm25())) {
                    if (info.getPm25().equals("0000")) {
                        holder.pm25.setText("0");
                    } else {
                        holder.pm25.setText("" + Integer.valueOf(info.getPm25()));
                    }
                    int pm25 = Integer.valueOf(info.getPm25());
                    if (pm25 <= 35) {
                        holder.api_pm25.setText(context.getString(R.string.monitor_adapter_aqi_you));
                        holder.api_pm25.setBackgroundResource(R.drawable.monitor_aqi_1);
                    } else if (pm25 <= 75) {
                        holder.api_pm25.setText(context.getString(R.string.monitor_adapter_aqi_liang));
                        holder.api_pm25.setBackgroundResource(R.drawable.monitor_aqi_2);
                    } else {
                        holder.api_pm25.setText(context.getString(R.string.monitor_adapter_aqi_cha3));
                        holder.api_pm25.setBackgroundResource(R.drawable.monitor_aqi_5);
                    }
                } else {
                    holder.pm25.setText("--");
                    holder.api_pm25.setText(context.getString(R.string.monitor_adapter_aqi_you));
                    holder.api_pm25.setBackgroundResource(R.drawable.monitor_aqi_1);
                }
                // PM10 levels break at 75 and 150. "0000" shows 0, and parsed as 0 it gets the
                // first level.
                if (ToolUtil.checkString(info.getPm10())) {
                    if (info.getPm10().equals("0000")) {
                        holder.pm10.setText("0");
                    } else {
                        holder.pm10.setText("" + Integer.valueOf(info.getPm10()));
                    }
                    int pm10 = Integer.valueOf(info.getPm10());
                    if (pm10 <= 75) {
                        holder.api_pm10.setText(context.getString(R.string.monitor_adapter_aqi_you));
                        holder.api_pm10.setBackgroundResource(R.drawable.monitor_aqi_1);
                    } else if (pm10 <= 150) {
                        holder.api_pm10.setText(context.getString(R.string.monitor_adapter_aqi_liang));
                        holder.api_pm10.setBackgroundResource(R.drawable.monitor_aqi_2);
                    } else {
                        holder.api_pm10.setText(context.getString(R.string.monitor_adapter_aqi_cha3));
                        holder.api_pm10.setBackgroundResource(R.drawable.monitor_aqi_5);
                    }
                } else {
                    holder.pm10.setText("--");
                    holder.api_pm10.setText(context.getString(R.string.monitor_adapter_aqi_you));
                    holder.api_pm10.setBackgroundResource(R.drawable.monitor_aqi_1);
                }

                // HCHO is shown as received. For example, "0.1" is first level, "0.3" second and
                // "0.31" third.
                if (ToolUtil.checkString(info.getHcho())) {
                    holder.hcho.setText(info.getHcho());
                    if ((Float.valueOf(info.getHcho())) <= 0.1f) {
                        holder.api_hcho.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                        holder.api_hcho.setBackgroundResource(R.drawable.monitor_aqi_1);
                    } else if ((Float.valueOf(info.getHcho())) <= 0.3f) {
                        holder.api_hcho.setText(context.getResources().getString(R.string.monitor_adapter_aqi_liang));
                        holder.api_hcho.setBackgroundResource(R.drawable.monitor_aqi_2);
                    } else {
                        holder.api_hcho.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha3));
                        holder.api_hcho.setBackgroundResource(R.drawable.monitor_aqi_5);
                    }
                } else {
                    holder.hcho.setText("--");
                    holder.api_hcho.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                    holder.api_hcho.setBackgroundResource(R.drawable.monitor_aqi_1);
                }

                //co
                if (info.getCo() != null) {
                    holder.co.setText(info.getCo());
                    float co = Float.valueOf(info.getCo());
                    if (co <= 0.1f) {
                        holder.api_co.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if (co > 0.1f && co <= 10f) {
                        holder.api_co.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_co.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.co.setText("--");
                    holder.api_co.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //co2
                if (info.getCo2() != null) {
                    int co2 = Integer.valueOf(info.getCo2());
                    holder.co2.setText("" + co2);
                    if (co2 <= 750) {
                        holder.api_co2.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if (co2 <= 1000) {
                        holder.api_co2.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_co2.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.co2.setText("--");
                    holder.api_co2.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //noise
                if (info.getNoise() != null) {
                    holder.noise.setText(info.getNoise());
                    float noise = Float.valueOf(info.getNoise());
                    if (noise <= 55f) {
                        holder.api_noise.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if (noise > 55f && noise <= 70f) {
                        holder.api_noise.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_noise.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.noise.setText("--");
                    holder.api_noise.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //lux
                if (info.getLux() != null) {
                    holder.lux.setText(info.getLux());
                } else {
                    holder.lux.setText("--");
                }
                //windspeed
                if (info.getWindspeed() != null) {
                    holder.windspeed.setText(info.getWindspeed());
                } else {
                    holder.windspeed.setText("--");
                }
                //mbar
                if (info.getMbar() != null) {
                    holder.mbar.setText(info.getMbar());
                } else {
                    holder.mbar.setText("--");
                }
                //temperature
                if (ToolUtil.checkString(info.getTemperature())) {
                    holder.temperature.setText(info.getTemperature());
                    float temp = Float.valueOf(info.getTemperature());
                    if (temp > 22 && temp <= 26) {
                        holder.api_temp.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if ((temp > 16 && temp <= 22)
                            || (temp > 26 && temp <= 30)) {
                        holder.api_temp.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_temp.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.temperature.setText("--");
                    holder.api_temp.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //humidity
                if (ToolUtil.checkString(info.getHumidity())) {
                    holder.humidity.setText(info.getHumidity());
                    float humidity = Float.valueOf(info.getHumidity());
                    if (humidity > 40 && humidity <= 60) {
                        holder.api_humity.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                    } else if ((humidity > 20 && humidity <= 40)
                            || (humidity > 60 && humidity <= 80)) {
                        holder.api_humity.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_normal));
                    } else {
                        holder.api_humity.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_bad));
                    }
                } else {
                    holder.humidity.setText("--");
                    holder.api_humity.setBackgroundColor(context.getResources().getColor(R.color.bycem_lever_good));
                }
                //time
                holder.time.setText(ToolUtil.deviceDateToString(info.getCreated_time()));

                //风机寿命
                if (ToolUtil.checkString(info.getDevice_status())) {
                    if (info.getDevice_status().equals("running")) {
                        if (holder.funLife.getAnimation() == null) {
                            holder.funLife.startAnimation(mAnim);
                        }
                    } else {
                        if (holder.funLife.getAnimation() != null) {
                            holder.funLife.clearAnimation();
                            holder.funLife.setAnimation(null);
                        }
                    }
                }
                //在线or离线
                if (info.getStatus() == 1) {
                    holder.connect.setImageResource(R.drawable.monitor_connect);
                } else {
                    holder.connect.setImageResource(R.drawable.monitor_disconnect);
                }

                //删除设备
                holder.monitorDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            log.e("=========" + position);
                            mListener.monitorDelete(position);
                        }
                    }
                });
                //跳转监控详情
                holder.monitor_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            log.e("=========" + position);
                            mListener.monitorItemClick(position);
                        }
                    }
                });
            } else {
                MonitorViewHolder holder = monitorViewHolder;

                // The holder cannot be null here, since it was either just created or taken from a
                // tag of the matching class.
                isOpen = holder.swipe_layout.isOpen();
                // Same four CO2 models as in updateInfo, but here an empty string also shows "--".
                // For example, a "DT-9681W" bean with "0612" shows 612, and any other model shows
                // "--".
                if (info.getModel().equals("DT-9681") || info.getModel().equals("DT-9682") ||
                        info.getModel().equals("DT-9681W") || info.getModel().equals("DT-9682W")) {
                    //如果co2没有值则显示"--"
                    if (info.getCo2() == null || info.getCo2().isEmpty()) {
                        holder.co2.setText("--");
                    } else {
                        //如果co2有值则显示
                        holder.co2.setText("" + Integer.valueOf(info.getCo2()));
                    }
                } else {
                    holder.co2.setText("--");
                }
                // The same TVOC models as in updateInfo.
                if (info.getModel().equals("DT-9680") || info.getModel().equals("DT-9682") || info.getModel().equals("DT-969") || info.getModel().equals("DT-9680W") || info.getModel().equals("DT-9682W")) {
                    //如果TVOC没有值则显示"--TVOC"
                    if (info.getTVOC() == null || info.getTVOC().isEmpty()) {
                        // Null or empty TVOC shows the placeholder, and a present value is joined
                        // to its label with a space, as in "12 TVOC".
                        holder.tvoc.setText("--TVOC");
                    } else {
                        //如果TVOC有值则显示
                        holder.tvoc.setText(info.getTVOC() + " " + "TVOC");
                    }
                } else {
                    //其他型号不显示TVOC
                    holder.tvoc.setText("--TVOC");
                }
                //hcho
                if (ToolUtil.checkString(info.getHcho())) {
                    holder.hcho.setText(info.getHcho() + " " + "HCHO");
                } else {
                    holder.hcho.setText("--HCHO");
                }
                holder.name.setText(info.getName());

                // "0000" shows 0; any other value passing checkString is shown as its parsed
                // integer, so leading zeros drop.
                if (ToolUtil.checkString(info.getPm25())) {
                    if (info.getPm25().equals("0000")) {
                        holder.pm25.setText("0");
                    } else {
                        holder.pm25.setText("" + Integer.valueOf(info.getPm25()));
                    }
                } else {
                    holder.pm25.setText("--");
                }

                if (ToolUtil.checkString(info.getPm10())) {
                    if (info.getPm10().equals("0000")) {
                        holder.pm10.setText("0");
                    } else {
                        holder.pm10.setText("" + Integer.valueOf(info.getPm10()));
                    }
                } else {
                    holder.pm10.setText("--");
                }
                // Same badge rule as updateInfo: both values are needed (else the first level, as a
                // new row shows it), "0000" forces type 0, and types outside 0 to 4 leave the badge
                // unchanged.
                if (ToolUtil.checkString(info.getPm25()) && ToolUtil.checkString(info.getPm10())) {
                    int type = 0;
                    if (!info.getPm25().equals("0000")
                            && !info.getPm10().equals("0000")) {
                        // getAqi combines the two integer readings, and getTypeForAqi maps the
                        // result to the level index tested below.
                        type = AqiUtil.getTypeForAqi(AqiUtil.getAqi(Integer.valueOf(info.getPm25()), Integer.valueOf(info.getPm10())));
                    }
                    if (type == 0) {
                        holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                        holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
                    } else if (type == 1) {
                        holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_liang));
                        holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_2);
                    } else if (type == 2) {
                        holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha));
                        holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_3);
                    } else if (type == 3) {
                        holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha1));
                        holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_4);
                    } else if (type == 4) {
                        holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha2));
                        holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_5);
                    }
                } else {
                    holder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                    holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
                }

                // Missing values here are overwritten with "--" so a recycled row never keeps the
                // previous bean's reading.
                if (ToolUtil.checkString(info.getHumidity())) {
                    holder.humidity.setText(info.getHumidity() + " %RH");
                } else {
                    holder.humidity.setText("--");
                }

                if (ToolUtil.checkString(info.getTemperature())) {
                    holder.temperature.setText(info.getTemperature() + " ℃");
                } else {
                    holder.temperature.setText("--");
                }
                // Both timestamp views show the same formatted creation time.
                holder.time.setText(ToolUtil.deviceDateToString(info.getCreated_time()));
                holder.time2.setText(ToolUtil.deviceDateToString(info.getCreated_time()));

                // Here checkString gates the status, so an empty status, like null, leaves the
                // current animation untouched.
                if (ToolUtil.checkString(info.getDevice_status())) {
                    if (info.getDevice_status().equals("running")) {
                        if (holder.funLife.getAnimation() == null) {
                            holder.funLife.startAnimation(mAnim);
                        }
                    } else {
                        if (holder.funLife.getAnimation() != null) {
                            holder.funLife.clearAnimation();
                            holder.funLife.setAnimation(null);
                        }
                    }
                }
                // Status 1 shows the connected icon; every other value shows the disconnected one.
                if (info.getStatus() == 1) {
                    holder.connect.setImageResource(R.drawable.monitor_connect);
                } else {
                    holder.connect.setImageResource(R.drawable.monitor_disconnect);
                }
                //删除设备
                holder.monitorDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            log.e("=========" + position);
                            mListener.monitorDelete(position);
                        }
                    }
                });
                //跳转监控详情
                holder.monitor_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            log.e("=========" + position);
                            mListener.monitorItemClick(position);
                        }
                    }
                });
            }
        }
        // Every row returned, reused or new, has its scroll offset reset to 0,0, so a recycled row
        // does not keep a previous row's scroll position.
        view.scrollTo(0, 0);

        return view;
    }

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
        @BindView(R.id.monitor_co2_value)
        TextView co2;
        @BindView(R.id.monitor_humity_tv)
        TextView humidity;
        @BindView(R.id.monitor_temprature_tv)
        TextView temperature;
        @BindView(R.id.monitor_hcho_tv)
        TextView hcho;
        @BindView(R.id.monitor_tvoc_tv)
        TextView tvoc;
        @BindView(R.id.monitor_time2)
        TextView time2;
        @BindView(R.id.monitor_time)
        TextView time;
        @BindView(R.id.monitor_fan_life_imv)
        ImageView funLife;
        @BindView(R.id.monitor_delete)
        TextView monitorDelete;
        @BindView(R.id.swipe_layout)
        SwipeMenuLayout swipe_layout;
        @BindView(R.id.monitor_content)
        RelativeLayout monitor_content;

        public MonitorViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Leaves every field null; getView never uses it, since it always binds from an inflated
         * view.
         */
        MonitorViewHolder() {
        }
    }

    /**
     * Views of the "2003" layout. The last five are plain Views because the adapter only sets
     * their background color as level markers.
     */
    static class BYCEMMonitorViewHolder {
        @BindView(R.id.bycem_monitor_co_value)
        TextView co;
        @BindView(R.id.bycem_monitor_noise_value)
        TextView noise;
        @BindView(R.id.bycem_monitor_lux_value)
        TextView lux;
        @BindView(R.id.bycem_monitor_mbar_value)
        TextView mbar;
        @BindView(R.id.bycem_monitor_windspeed_value)
        TextView windspeed;
        @BindView(R.id.bycem_monitor_hcho_aqi)
        TextView api_hcho;
        @BindView(R.id.bycem_monitor_pm25_aqi)
        TextView api_pm25;
        @BindView(R.id.bycem_monitor_pm10_aqi)
        TextView api_pm10;
        @BindView(R.id.bycem_monitor_content_name)
        TextView name;
        @BindView(R.id.bycem_monitor_content_connect)
        ImageView connect;
        @BindView(R.id.bycem_monitor_pm25_value)
        TextView pm25;
        @BindView(R.id.bycem_monitor_pm10_value)
        TextView pm10;
        @BindView(R.id.bycem_monitor_co2_value)
        TextView co2;
        @BindView(R.id.bycem_monitor_humity_tv)
        TextView humidity;
        @BindView(R.id.bycem_monitor_temprature_tv)
        TextView temperature;
        @BindView(R.id.bycem_monitor_hcho_tv)
        TextView hcho;
        @BindView(R.id.bycem_monitor_time2)
        TextView time2;
        @BindView(R.id.bycem_monitor_time)
        TextView time;
        @BindView(R.id.bycem_monitor_fan_life_imv)
        ImageView funLife;
        @BindView(R.id.bycem_monitor_delete)
        TextView monitorDelete;
        @BindView(R.id.bycem_swipe_layout)
        SwipeMenuLayout swipe_layout;
        @BindView(R.id.bycem_monitor_content)
        RelativeLayout monitor_content;
        @BindView(R.id.monitor_co_aqi)
        View api_co;
        @BindView(R.id.monitor_co2_aqi)
        View api_co2;
        @BindView(R.id.monitor_nosie_aqi)
        View api_noise;
        @BindView(R.id.monitor_temp_aqi)
        View api_temp;
        @BindView(R.id.monitor_humity_aqi)
        View api_humity;

        /**
         * Binds every annotated field from the inflated row, and throws if an id is missing or has
         * another class.
         */
        public BYCEMMonitorViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks receive the position captured when getView last bound the row, not a position
     * looked up at tap time.
     */
    public interface OnMonitorDeleteListener {
        void monitorDelete(int position);

        void monitorItemClick(int position);
    }
}
