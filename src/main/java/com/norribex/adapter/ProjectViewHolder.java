/*
 * Shows a project's image in a recycler row. It loads the bean's image through the shared image
 * loader, with a placeholder shown while loading and on failure.
 */
package com.norribex.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.norribex.bean.ProjectBean;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.seeair.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ProjectViewHolder extends BaseViewHolder<ProjectBean> {

    private ImageView imv;

    public ProjectViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_project_layout);
        // The image view is looked up once per holder and reused for every bean bound to it.
        imv = $(R.id.project_imv);
    }

    @Override
    public void setData(ProjectBean data) {
        // The options are rebuilt on each bind, and the same drawable covers both the loading
        // state and the error state.
        GlideImageLoaderOptions options = new GlideImageLoaderOptions.Builder()
                .imageType(1)
                .placeHolder(R.drawable.empty_photo)
                .error(R.drawable.empty_photo)
                .build();
        CemImageLoaderStrategyManager.getInstance().showImage(imv, data.getImage(), options);
    }
}
