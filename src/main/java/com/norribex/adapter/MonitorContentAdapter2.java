/*
 * Adapts a list of monitor readings into list-view rows, using one layout for devices whose type
 * is 1 and another for every other device. getItemViewType and getView branch on the same type
 * test, so a recycled row carries the holder that its type expects. getView copies each reading
 * into its TextView and shows "--" for absent values. For the standard layout it also picks an
 * air-quality label from PM2.5 and PM10. It then starts or stops the rotation on the fan icon from
 * the device status and sets the connection icon.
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
import com.norribex.ildm.ui.menulistview.SwipeMenuListView;
import com.norribex.seeair.R;
import com.norribex.util.AqiUtil;
import com.norribex.util.ToolUtil;

import java.util.List;

public class MonitorContentAdapter2 extends BaseAdapter {

    /**
     * The caller's own list; the adapter reads it on every call and never changes it.
     */
    private List<MonitorBean> beans;
    private Context context;
    /**
     * Loaded once in the constructor and started on the fan icon of every row whose device is
     * running.
     */
    private RotateAnimation mAnim;
    private SwipeMenuListView lv;

    /**
     * Only triggers a redraw; call it after changing the bean list passed to the constructor.
     */
    public void updateInfo() {
        notifyDataSetChanged();
    }

    public MonitorContentAdapter2(Context context, List<MonitorBean> beans, SwipeMenuListView lv) {
        this.context = context;
        this.beans = beans;
        this.lv = lv;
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
        // The position doubles as the id, so ids shift when beans are inserted or removed.
        return position;
    }

    /**
     * Two row layouts: the list hands getView only a recycled row of the bean's own type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the test in getView: type 1 selects the BYCEM layout, and every other value
        // selects the standard one.
        return beans.get(position).getDeviceType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MonitorBean bean = beans.get(position);
        MonitorViewHolder monitorViewHolder = null;
        BYCEMMonitorViewHolder bycemMonitorViewHolder = null;
        // Branching on the raw type agrees with getItemViewType, so a recycled convertView holds
        // the matching holder class and the casts below succeed.
        int type = bean.getDeviceType();
        // A new row inflates the layout for its type and keeps the holder as the view tag; a
        // recycled row fetches the holder back from the tag.
        if (convertView == null) {
            if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_monitor_content_bycem_layout, parent, false);
                bycemMonitorViewHolder = new BYCEMMonitorViewHolder(convertView);
                convertView.setTag(bycemMonitorViewHolder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_monitor_content_layout2, parent, false);
                monitorViewHolder = new MonitorViewHolder(convertView);
                convertView.setTag(monitorViewHolder);
            }
        } else if (type == 1) {
            bycemMonitorViewHolder = (BYCEMMonitorViewHolder) convertView.getTag();
        } else {
            monitorViewHolder = (MonitorViewHolder) convertView.getTag();
        }
        if (type == 1) {
            bycemMonitorViewHolder.name.setText(bean.getName());
            /**
             * 这里是pm2.5
             */
            if (ToolUtil.checkString(bean.getPm25())) {
                // A "0000" reading is shown as "0". Other values are parsed, so leading zeros
                // drop: "0035" shows as "35". The value must be a decimal integer string, or
                // Integer.valueOf throws.
                if (bean.getPm25().equals("0000")) {
                    bycemMonitorViewHolder.pm25.setText("0");
                } else {
                    bycemMonitorViewHolder
                            .pm25
                            .setText(""
                                    + Integer.valueOf(bean.getPm25()));
                }


            } else {
                bycemMonitorViewHolder.pm25.setText("--");
            }

            /**
             * 这里是pm10
             */
            if (ToolUtil.checkString(bean.getPm10())) {
                if (bean.getPm10().equals("0000")) {
                    bycemMonitorViewHolder.pm10.setText("0");
                } else {
                    bycemMonitorViewHolder
                            .pm10
                            .setText(""
                                    + Integer.valueOf(bean.getPm10()));
                }

            } else {
                bycemMonitorViewHolder.pm10.setText("--");
            }


            /**
             * 甲醛
             */
            if (ToolUtil.checkString(bean.getHcho())) {
                // Formaldehyde is shown as received, with no parsing and no unit.
                bycemMonitorViewHolder.hcho.setText(bean.getHcho());
            } else {
                bycemMonitorViewHolder.hcho.setText("--");
            }

            /**
             * co
             */
            if (bean.getCo() != null) {
                bycemMonitorViewHolder.co.setText(""
                        + Integer.valueOf(bean.getCo()));
            } else {
                bycemMonitorViewHolder.co.setText("--");
            }

            if (bean.getCo2() != null) {
                bycemMonitorViewHolder.co2.setText(""
                        + Integer.valueOf(bean.getCo2()));
            } else {
                bycemMonitorViewHolder.co2.setText("--");
            }

            if (bean.getNoise() != null) {
                bycemMonitorViewHolder.noise.setText(""
                        + Integer.valueOf(bean.getNoise()));
            } else {
                bycemMonitorViewHolder.noise.setText("--");
            }

            if (bean.getLux() != null) {
                bycemMonitorViewHolder.lux.setText(""
                        + Integer.valueOf(bean.getLux()));
            } else {
                bycemMonitorViewHolder.lux.setText("--");
            }

            if (bean.getWindspeed() != null) {
                bycemMonitorViewHolder.windspeed.setText(""
                        + Integer.valueOf(bean.getWindspeed()));
            } else {
                bycemMonitorViewHolder.windspeed.setText("--");
            }


            if (bean.getMbar() != null) {
                bycemMonitorViewHolder.mbar.setText(""
                        + Integer.valueOf(bean.getMbar()));
            } else {
                bycemMonitorViewHolder.mbar.setText("--");
            }


            // Temperature and humidity are shown raw here, while the standard layout appends
            // units.
            if (ToolUtil.checkString(bean.getTemperature())) {
                bycemMonitorViewHolder.temperature.setText(bean.getTemperature());
            } else {
                bycemMonitorViewHolder.temperature.setText("--");
            }

            if (ToolUtil.checkString(bean.getHumidity())) {
                bycemMonitorViewHolder.humidity.setText(bean.getHumidity());
            } else {
                bycemMonitorViewHolder.humidity.setText("--");
            }

            bycemMonitorViewHolder.time.setText(ToolUtil.deviceDateToString(bean.getCreated_time()));


            // An empty status leaves the fan icon's animation as it was. "running" starts the
            // rotation only if none is attached, so rebinding a running row does not restart it.
            // Any other status clears it, which matters when a recycled row was running before.
            if (ToolUtil.checkString(bean.getDevice_status())) {
                if (bean.getDevice_status().equals("running")) {
                    if (bycemMonitorViewHolder.funLife.getAnimation() == null) {
                        bycemMonitorViewHolder.funLife.startAnimation(mAnim);
                    }
                } else {
                    if (bycemMonitorViewHolder.funLife.getAnimation() != null) {
                        bycemMonitorViewHolder.funLife.clearAnimation();
                        bycemMonitorViewHolder.funLife.setAnimation(null);
                    }
                }
            }
            // Status 1 shows the connected icon; every other value shows the disconnected one.
            if (bean.getStatus() == 1) {
                bycemMonitorViewHolder.connect.setImageResource(R.drawable.monitor_connect);
            } else {
                bycemMonitorViewHolder.connect.setImageResource(R.drawable.monitor_disconnect);
            }

        } else {
            /**
             * co2
             */
            if (bean.getModel().equals("DT-9681") || bean.getModel().equals("DT-9682")) {
                if (bean.getCo2() != null) {
                    monitorViewHolder.co2.setText(""
                            + Integer.valueOf(bean.getCo2()));
                } else {
                    monitorViewHolder.co2.setText("--");
                }
            } else {
                monitorViewHolder.co2.setText("--");
            }


            /**
             * tvoc
             */
            if (bean.getModel().equals("DT-9680") || bean.getModel().equals("DT-9682") || bean.getModel().equals("DT-9680W")) {
                if (bean.getTVOC() != null) {
                    // The label is appended as text, for example "12 TVOC"; the placeholder has no
                    // space before the label.
                    monitorViewHolder.tvoc.setText(bean.getTVOC() + " TVOC");
                } else {
                    monitorViewHolder.tvoc.setText("--TVOC");
                }
            } else {
                monitorViewHolder.tvoc.setText("--TVOC");
            }

            /**
             * 甲醛
             */
            if (ToolUtil.checkString(bean.getHcho())) {
                monitorViewHolder.hcho.setText(bean.getHcho() + " HCHO");
            } else {
                monitorViewHolder.hcho.setText("--HCHO");
            }


            monitorViewHolder.name.setText(bean.getName());
            /**
             * 这里是pm2.5
             */
            if (ToolUtil.checkString(bean.getPm25())) {
                if (bean.getPm25().equals("0000")) {
                    monitorViewHolder.pm25.setText("0");
                } else {
                    monitorViewHolder
                            .pm25
                            .setText(""
                                    + Integer.valueOf(bean.getPm25()));
                }


            } else {
                monitorViewHolder.pm25.setText("--");
            }

            /**
             * 这里是pm10
             */
            if (ToolUtil.checkString(bean.getPm10())) {
                if (bean.getPm10().equals("0000")) {
                    monitorViewHolder.pm10.setText("0");
                } else {
                    monitorViewHolder
                            .pm10
                            .setText(""
                                    + Integer.valueOf(bean.getPm10()));
                }

            } else {
                monitorViewHolder.pm10.setText("--");
            }



            // The AQI label is computed only when both PM2.5 and PM10 are present. Otherwise it
            // goes back to the first level, as a new row shows it.
            if (ToolUtil.checkString(bean.getPm25())
                    && ToolUtil.checkString(bean.getPm10())) {
                // Example: PM2.5 "0000" with any PM10 gives level 0 without calling AqiUtil.
                // Otherwise both strings are parsed, and getTypeForAqi reduces the computed AQI to
                // a level.
                int aqi = -1;
                if (bean.getPm25().equals("0000")
                        || bean.getPm10().equals("0000")) {
                    aqi = 0;
                } else {
                    aqi = AqiUtil.getTypeForAqi(AqiUtil.getAqi(Integer.valueOf(bean.getPm25()),
                            Integer.valueOf(bean.getPm10())));
                }

                // Levels 0 to 4 map in order to the five label strings and the backgrounds
                // monitor_aqi_1 to monitor_aqi_5. Any other level matches no branch, so a recycled
                // row keeps its previous label and background.
                if (aqi == 0) {
                    monitorViewHolder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                    monitorViewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
                } else if (aqi == 1) {
                    monitorViewHolder.aqi
                            .setText(context.getResources().getString(R.string.monitor_adapter_aqi_liang));
                    monitorViewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_2);
                } else if (aqi == 2) {
                    monitorViewHolder.aqi
                            .setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha));
                    monitorViewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_3);
                } else if (aqi == 3) {
                    monitorViewHolder.aqi
                            .setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha1));
                    monitorViewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_4);
                } else if (aqi == 4) {
                    monitorViewHolder.aqi
                            .setText(context.getResources().getString(R.string.monitor_adapter_aqi_cha2));
                    monitorViewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_5);
                }
            } else {
                monitorViewHolder.aqi.setText(context.getResources().getString(R.string.monitor_adapter_aqi_you));
                monitorViewHolder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
            }



            // Units follow the value here: "45" becomes "45 %RH", and a temperature of "23"
            // becomes "23 ℃".
            if (ToolUtil.checkString(bean.getHumidity())) {
                monitorViewHolder.humidity.setText(bean.getHumidity() + " %RH");
            } else {
                monitorViewHolder.humidity.setText("--");
            }

            if (ToolUtil.checkString(bean.getTemperature())) {
                monitorViewHolder.temperature.setText(bean.getTemperature() + " ℃");
            } else {
                monitorViewHolder.temperature.setText("--");
            }

            // Both time views get the same creation time, formatted by ToolUtil.
            monitorViewHolder.time.setText(ToolUtil.deviceDateToString(bean.getCreated_time()));
            monitorViewHolder.time2.setText(ToolUtil.deviceDateToString(bean.getCreated_time()));

            if (ToolUtil.checkString(bean.getDevice_status())) {
                if (bean.getDevice_status().equals("running")) {
                    if (monitorViewHolder.funLife.getAnimation() == null) {
                        monitorViewHolder.funLife.startAnimation(mAnim);
                    }
                } else {
                    if (monitorViewHolder.funLife.getAnimation() != null) {
                        monitorViewHolder.funLife.clearAnimation();
                        monitorViewHolder.funLife.setAnimation(null);
                    }
                }
            }
            if (bean.getStatus() == 1) {
                monitorViewHolder.connect.setImageResource(R.drawable.monitor_connect);
            } else {
                monitorViewHolder.connect.setImageResource(R.drawable.monitor_disconnect);
            }
        }
        // Resets any scroll offset left on a recycled row so that it is drawn from its origin.
        convertView.scrollTo(0, 0);
        return convertView;
    }

    /**
     * Holds the views of a standard row; the binding class fills these package-visible fields by
     * id.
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

        public MonitorViewHolder(View v) {
            // ButterKnife picks the binding for the runtime class, so a BYCEM holder passing
            // through here gets both its own fields and these shared fields bound.
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Row holder for type-1 devices: every standard field plus five extra readouts. Its layout
     * must therefore also contain every standard view id.
     */
    static class BYCEMMonitorViewHolder extends MonitorViewHolder {

        @BindView(R.id.monitor_co_value)
        TextView co;
        @BindView(R.id.monitor_noise_value)
        TextView noise;
        @BindView(R.id.monitor_lux_value)
        TextView lux;
        @BindView(R.id.monitor_mbar_value)
        TextView mbar;
        @BindView(R.id.monitor_windspeed_value)
        TextView windspeed;

        public BYCEMMonitorViewHolder(View v) {
            // No binding of its own is needed, because the super call already binds the extra
            // fields.
            super(v);
        }
    }


}
