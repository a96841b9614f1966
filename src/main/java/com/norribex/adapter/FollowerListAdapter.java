/*
 * Presents MessageOrFollowerBean entries as list rows made of a round avatar and a name. getView
 * reuses a recycled row through the holder in its tag. It then sets both the name and the avatar
 * on every call, so no data from the row's earlier item stays visible. An avatar with an icon
 * value is fetched through the shared CemImageLoaderStrategyManager instance; otherwise a bundled
 * default picture is shown.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.bean.MessageOrFollowerBean;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.seeair.R;
import com.norribex.util.ToolUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FollowerListAdapter extends BaseAdapter {
    private Context context;
    private List<MessageOrFollowerBean> beans;
    private ListView lv;

    public FollowerListAdapter(Context context, List<MessageOrFollowerBean> beans, ListView lv) {
        this.context = context;
        this.beans = beans;
        this.lv = lv;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public MessageOrFollowerBean getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MessageOrFollowerBean bean = beans.get(i);
        FollowerViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_follower_list_layout,
                    viewGroup, false);
            holder = new FollowerViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FollowerViewHolder) view.getTag();
        }

        // Text is set in both branches; leaving it alone when ToolUtil.checkString rejects the
        // name would keep the name of whichever item the recycled row last showed.
        if (ToolUtil.checkString(bean.getName())) {
            holder.name.setText(bean.getName());
        }else{
            holder.name.setText("");
        }

        if (ToolUtil.checkString(bean.getIcon())) {
            // The remote avatar is cropped to a circle, and the default user icon stands in both
            // while the image loads and when loading fails.
            GlideImageLoaderOptions options = new GlideImageLoaderOptions.Builder()
                    .imageType(1).transform(new CropCircleTransformation(context))
                    .placeHolder(R.drawable.me_usericon).error(R.drawable.me_usericon)
                    .build();
            CemImageLoaderStrategyManager.getInstance().showImage(holder.icon, bean.getIcon(),
                    options);
        } else {
            // Without an icon value, the default picture replaces any avatar left from the row's
            // previous use.
            holder.icon.setImageResource(R.drawable.me_usericon);
        }
        return view;
    }

    static class FollowerViewHolder {
        @BindView(R.id.item_follower_list_icon)
        ImageView icon;
        @BindView(R.id.item_follower_list_name)
        TextView name;

        public FollowerViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
