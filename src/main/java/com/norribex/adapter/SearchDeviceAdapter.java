/*
 * List adapter that shows one row per SearchBean with an icon, a name and a care label, and
 * reports taps on the label to an OnCareListener by position. getView inflates a row or reuses
 * convertView, keeps a CareViewHolder in the view's tag, and rebinds every field each time.
 * updateUi reads that tag from the matching visible child of lv to change only the care label
 * after a bean's care flag changes, without redrawing the whole list.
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

import com.norribex.bean.SearchBean;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.seeair.R;
import com.norribex.util.ToolUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SearchDeviceAdapter extends BaseAdapter {

    private Context context;//环境上下文
    private List<SearchBean> beans;//数据集合
    private OnCareListener mListener;
    private ListView lv;

    public SearchDeviceAdapter(Context context, List<SearchBean> beans, ListView lv,
                               OnCareListener onCareListener) {
        this.context = context;
        // The caller's list is kept by reference, so edits to it show up once the list asks for
        // views again.
        this.beans = beans;
        this.lv = lv;
        this.mListener = onCareListener;
    }

    /**
     * Precondition: position must be on screen, because the child index is position minus the
     * first visible position, e.g. position 12 with row 10 at the top reads child 2.
     */
    public void updateUi(int position) {
        SearchBean bean = beans.get(position);
        int firstPosition = lv.getFirstVisiblePosition();
        CareViewHolder viewHolder = (CareViewHolder) lv.getChildAt(position - firstPosition).getTag();
        if (bean.isCare()) {
            viewHolder.care.setText("已关注");
        } else {
            viewHolder.care.setText("+关注");
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public SearchBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchBean bean = beans.get(position);
        CareViewHolder viewHolder = null;
        // Only a freshly inflated row gets a new holder; recycled rows already carry theirs in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_list_layout, parent, false);
            viewHolder = new CareViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CareViewHolder) convertView.getTag();
        }
        if(ToolUtil.checkString(bean.getName())){
            viewHolder.name.setText(bean.getName());//名字
        }else {
            // Cleared rather than skipped, so a recycled row drops the previous bean's name.
            viewHolder.name.setText("");
        }
        if (ToolUtil.checkString(bean.getIcon())) {
            // Circle-cropped image, with the default user icon as both placeholder and error
            // image.
            GlideImageLoaderOptions options = new GlideImageLoaderOptions.Builder()
                    .imageType(1)
                    .transform(new CropCircleTransformation(context))//圆形
                    .placeHolder(R.drawable.me_usericon)
                    .error(R.drawable.me_usericon)
                    .build();
            CemImageLoaderStrategyManager.getInstance().showImage(viewHolder.icon,bean.getIcon(),options);
        } else {
            // The default picture, or a recycled row would keep the previous owner's.
            viewHolder.icon.setImageResource(R.drawable.me_usericon);
        }
        if (bean.isCare()) {
            viewHolder.care.setText(context.getResources().getString(R.string.devicelistActivity_adapter_cared));
        } else {
            viewHolder.care.setText(context.getResources().getString(R.string.devicelistActivity_adapter_add_care));
        }

        // Set on every bind so a recycled row's label reports its current position; with no
        // listener the tap is ignored.
        viewHolder.care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.care(position);
                }
            }
        });

        return convertView;
    }


    //ButterKnife在ListView中展示数据
    static class CareViewHolder {
        @BindView(R.id.item_device_list_icon)
        ImageView icon;
        @BindView(R.id.item_device_list_name)
        TextView name;
        @BindView(R.id.item_device_list_care)
        TextView care;

        public CareViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of the care label that was tapped.
     */
    public interface OnCareListener {
        void care(int position);
    }
}
