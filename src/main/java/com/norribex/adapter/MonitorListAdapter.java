/*
 * Shows one row per managed device, with its name and a switch that mirrors the bean's show flag.
 * A tap on the switch is passed to the listener with the row position and the switch state. A
 * click alone does not change the bean; updateState sets the visible switch and the bean's flag
 * together, so later rebinds show the same state.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.seeair.R;
import com.tjy.Tools.log;

import java.util.List;

public class MonitorListAdapter extends BaseAdapter {

    private List<ManagerDeviceBean> beans;
    private Context context;

    private ListView lv;

    private OnMonitorChangeListener mListener;


    /**
     * Receives the row position and the switch state as read when the click is handled.
     */
    public interface OnMonitorChangeListener {
        public void monitorChange(int position, boolean state);
    }


    public MonitorListAdapter(Context context, List<ManagerDeviceBean> beans, ListView lv, OnMonitorChangeListener listener) {
        this.context = context;
        this.beans = beans;
        this.lv = lv;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public ManagerDeviceBean getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ManagerDeviceBean bean = beans.get(position);
        DeviceListViewholder viewholder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_monitor_list_layout, parent, false);
            viewholder = new DeviceListViewholder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (DeviceListViewholder) convertView.getTag();
        }
        viewholder.name.setText(bean.getName());

        // Set on every bind so that a recycled row does not keep the switch state of the bean it
        // showed before.
        if (bean.isShow()) {
            viewholder.bt.setOpened(true);
        } else {
            viewholder.bt.setOpened(false);
        }

        final DeviceListViewholder holder = viewholder;

        // A fresh listener replaces the old one on each bind, so a recycled row reports its
        // current position. The final holder copy lets the listener read the switch.
        viewholder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean state = holder.bt.isOpened();
                // A null listener is allowed; the click is then only logged.
                if (mListener != null) {
                    mListener.monitorChange(position, state);
                }
                log.e("测试" + String.valueOf(state) + "  ;position=" + position);
            }
        });

        return convertView;
    }

    public void updateState(int position, boolean isOpen) {
        // Works only for a row that is on screen. For other positions getChildAt returns null, and
        // getTag then throws.
        View view = lv.getChildAt(position - lv.getFirstVisiblePosition());
        DeviceListViewholder viewHolder = (DeviceListViewholder) view.getTag();
        viewHolder.bt.setOpened(isOpen);
        // Updating the bean too keeps the switch correct when the row is rebound after scrolling.
        beans.get(position).setShow(isOpen);
    }


    static class DeviceListViewholder {

        @BindView(R.id.monitor_list_name)
        TextView name;
        @BindView(R.id.monitor_list_tg)
        SwitchView bt;

        public DeviceListViewholder(View v) {
            ButterKnife.bind(this, v);
        }

    }
}
