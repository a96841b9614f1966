/*
 * Lists ManagerDeviceBean entries as a sectioned list in which each bean's category type picks
 * either a content row or a title row. Content rows are styled from the bean's content type. They
 * show a divider unless they are the last row or the next row has category 2. Title rows get a
 * freshly inflated layout on each call. updateItemName edits the text of an on-screen content row
 * directly, through the ListView given to the constructor.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.seeair.R;

import java.util.List;

public class ManagerAdapter extends BaseAdapter {
    private Context context;
    private List<ManagerDeviceBean> beans;
    private ListView lv;

    public ManagerAdapter(Context context, List<ManagerDeviceBean> beans, ListView lv) {
        this.context = context;
        this.beans = beans;
        this.lv = lv;
    }

    @Override
    public int getViewTypeCount() {
        // Category types are used directly as view types, so each one must lie between 0 and 2.
        // Category 1 means a content row, and any other value means a title row.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return beans.get(position).getCategoryType();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public ManagerDeviceBean getItem(int i) {
        return beans.get(i);
    }

    /**
     * Precondition: position must be a content row, because the tag is cast to
     * ManagerContentViewHolder. Example: with first visible position 5, position 7 maps to child
     * 2. An offscreen position yields no child, and nothing changes. The bean list is left
     * untouched.
     */
    public void updateItemName(int position, String name){
        //得到第一个可显示控件的位置，
        int visiblePosition = lv.getFirstVisiblePosition();
        //只有当要更新的位置在可视区域内，才进行更新
        View view = lv.getChildAt(position-visiblePosition);
        if (view == null) {
            return;
        }
        ManagerAdapter.ManagerContentViewHolder holder = (ManagerAdapter.ManagerContentViewHolder) view.getTag();
        holder.content.setText(name);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ManagerDeviceBean bean = beans.get(i);
        int type = getItemViewType(i);
        // The list only hands back a recycled view of the same view type, so a reused view's tag
        // holds a ManagerContentViewHolder.
        if (type == 1) {
            ManagerContentViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_manager_content_layout,
                        viewGroup, false);
                holder = new ManagerContentViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ManagerContentViewHolder) view.getTag();
            }

            // Content types 1 and 2 take their text from string resources, use a lighter
            // translucent black (alpha 0x30) and show the arrow. Types 3 and 4 show the bean's
            // name on alpha 0x36 with no arrow. Other values keep the recycled row's earlier
            // styling.
            switch (bean.getContentType()) {
                case 1:
                    holder.rl.setBackgroundColor(Color.parseColor("#30000000"));
                    holder.content.setText(context.getResources().getString(R.string.manager_who_care));
                    holder.icon.setImageResource(R.drawable.manager_add_person);
                    holder.iconArrow.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.rl.setBackgroundColor(Color.parseColor("#30000000"));
                    holder.content.setText(context.getResources().getString(R.string.manager_message));
                    holder.icon.setImageResource(R.drawable.manager_add_permission);
                    holder.iconArrow.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.rl.setBackgroundColor(Color.parseColor("#36000000"));
                    holder.content.setText(bean.getName());
                    holder.icon.setImageResource(R.drawable.manager_monitor);
                    holder.iconArrow.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.rl.setBackgroundColor(Color.parseColor("#36000000"));
                    holder.content.setText(bean.getName());
                    holder.icon.setImageResource(R.drawable.manager_person);
                    holder.iconArrow.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Example: categories 2,1,1,2,1 give a line under row 1 and none under row 2, because
            // a category 2 title follows. Row 4 gets no line either, because it is the last row.
            if (i != beans.size() - 1) {
                if (beans.get(i + 1).getCategoryType() != 2) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.GONE);
                }
            } else {
                holder.line.setVisibility(View.GONE);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_manager_title_layout,
                    viewGroup, false);
            ManagerTitleViewHolder holder = new ManagerTitleViewHolder(view);
            view.setTag(holder);
            holder.title.setText(bean.getName());
        }

        return view;
    }

    static class ManagerTitleViewHolder {
        @BindView(R.id.manager_monitor_title)
        TextView title;

        public ManagerTitleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ManagerContentViewHolder {
        @BindView(R.id.manager_line)
        View line;
        @BindView(R.id.manager_add_person_rl)
        RelativeLayout rl;
        @BindView(R.id.manager__icon)
        ImageView icon;
        @BindView(R.id.manager__content)
        TextView content;
        @BindView(R.id.manager__icon_arrow)
        ImageView iconArrow;

        public ManagerContentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
