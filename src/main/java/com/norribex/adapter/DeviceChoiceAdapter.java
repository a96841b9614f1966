/*
 * Feeds a list of InviteDeviceBean entries to an Android list as rows that show a device name and
 * a selection mark. getView inflates a row layout only when no recycled view is offered. It keeps
 * the row's ChoiceViewHolder in the view tag and restyles the row from the bean's type on every
 * call.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.bean.InviteDeviceBean;
import com.norribex.seeair.R;

import java.util.List;

public class DeviceChoiceAdapter extends BaseAdapter {
    private Context context;
    private List<InviteDeviceBean> beans;

    public DeviceChoiceAdapter(Context context, List<InviteDeviceBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids follow positions when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InviteDeviceBean bean = (InviteDeviceBean) getItem(i);
        ChoiceViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_device_choice_layout,
                    viewGroup, false);
            holder = new ChoiceViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view was tagged with its holder when it was first inflated, so no view
            // lookup is repeated.
            holder = (ChoiceViewHolder) view.getTag();
        }

        // Type 2 rows are greyed out and show no mark. Any other type gets dark text, and only
        // type 1 shows the mark. Every branch sets the mark's visibility because a recycled row
        // may still carry the state from its last item.
        if (bean.getType() == 2) {
            holder.name.setText(bean.getName());
            holder.name.setTextColor(Color.parseColor("#cccccc"));
            holder.selected.setVisibility(View.GONE);
        } else {
            holder.name.setText(bean.getName());
            holder.name.setTextColor(Color.parseColor("#111111"));
            if (bean.getType() == 1) {
                holder.selected.setVisibility(View.VISIBLE);
            } else {
                holder.selected.setVisibility(View.GONE);
            }
        }
        return view;
    }

    static class ChoiceViewHolder {
        @BindView(R.id.item_choice_select)
        ImageView selected;
        @BindView(R.id.item_choice_name)
        TextView name;

        public ChoiceViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
