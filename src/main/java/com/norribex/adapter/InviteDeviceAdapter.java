/*
 * Turns a list of InviteDeviceBean entries into rows. Each row is either an add tile or an invited
 * device shown with a name and a delete icon. getView reuses a recycled row through the holder
 * stored in its tag and reconfigures all three views from the bean's type on each call.
 */
package com.norribex.adapter;

import android.content.Context;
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

public class InviteDeviceAdapter extends BaseAdapter {
    private Context context;
    private List<InviteDeviceBean> beans;

    public InviteDeviceAdapter(Context context, List<InviteDeviceBean> beans) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InviteDeviceBean bean = (InviteDeviceBean) getItem(i);
        InviteViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_invite_layout, viewGroup,
                    false);
            holder = new InviteViewHolder(view);
            view.setTag(holder);
        } else {
            // The holder was attached by setTag when this view was first inflated, so a recycled
            // row skips the id lookups.
            holder = (InviteViewHolder) view.getTag();
        }

        // A type 1 bean becomes the add tile: the name and the delete icon are hidden, and the
        // image switches to the add picture. Any other type shows both views again along with its
        // name. This matters because a recycled row may have been an add tile before.
        if (bean.getType() == 1) {
            holder.inviteDelete.setVisibility(View.GONE);
            holder.inviteName.setVisibility(View.GONE);
            holder.inviteMonitor.setImageResource(R.drawable.invite_add);
        } else {
            holder.inviteDelete.setVisibility(View.VISIBLE);
            holder.inviteName.setVisibility(View.VISIBLE);
            holder.inviteMonitor.setImageResource(R.drawable.invite_monitor);
            holder.inviteName.setText(bean.getName());
        }
        return view;
    }

    static class InviteViewHolder {
        @BindView(R.id.item_invite_delete)
        ImageView inviteDelete;
        @BindView(R.id.item_invite_monitor)
        ImageView inviteMonitor;
        @BindView(R.id.item_invite_name)
        TextView inviteName;

        public InviteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
