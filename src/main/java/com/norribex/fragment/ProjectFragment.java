/*
 * Shows the topic list. onCreateView inflates the layout, binds the views and pushes the header
 * below the status bar. It then builds an inline RecyclerView adapter over the shared beans list
 * and finally starts the network request. The request's subscriber clears beans, refills it from
 * the reply and notifies the adapter, so the list holds only the latest response. beans has to
 * exist before getDataFromNetwork runs, which is why it is created before the request is made.
 */
package com.norribex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.adapter.ProjectViewHolder;
import com.norribex.bean.ProjectBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.seeair.ProjectDetailActivity;
import com.norribex.seeair.R;
import com.norribex.util.GsonUtils;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题: the topics of the reply's "data" array (id, title, image, url), one image row each; a tapped
 * row opens its page in ProjectDetailActivity (extra "url").
 */
public class ProjectFragment extends BaseFragment {
    @BindView(R.id.project_top)
    RelativeLayout top;
    @BindView(R.id.project_rv)
    RecyclerView rv;
    /**
     * Shared by the adapter and the subscriber. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same list object.
     */
    List<ProjectBean> beans;
    RecyclerView.Adapter<ProjectViewHolder> adapter;
    private ToastUtil mToastUtil;

    public static ProjectFragment newInstance() {
        return new ProjectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project, container, false);
        ButterKnife.bind(this, rootView);
        // The header gets a top margin equal to the status bar height so the status bar does not
        // cover it.
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
        topParams.topMargin = ToolUtil.getStatusBarHeight(context);
        top.setLayoutParams(topParams);
        mToastUtil = new ToastUtil(context);
        beans = new ArrayList<>();
        adapter = new RecyclerView.Adapter<ProjectViewHolder>() {
            @Override
            public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ProjectViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(final ProjectViewHolder holder, int position) {
                holder.setData(beans.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProjectDetailActivity.class);
                        // The position is read at click time through getAdapterPosition, not taken
                        // from the bound position. A row can be rebound or shifted after its
                        // listener is set, for example when the list is refilled, and a captured
                        // position could then point at a different topic.
                        intent.putExtra("url", beans.get(holder.getAdapterPosition()).getUrl());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return beans.size();
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        // Called only after the adapter is attached, so the reply's notifyDataSetChanged reaches a
        // list that is already set up.
        getDataFromNetwork();
        return rootView;
    }

    /**
     * 获取专题列表
     */
    private void getDataFromNetwork() {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(context, true, mToastUtil, false, false) {
            @Override
            public void onNext(String s) {
                try {
                    // Cleared before parsing, so a reply without "data", or with a string that
                    // checkString rejects, shows an empty list instead of old topics.
                    beans.clear();
                    JSONObject object = new JSONObject(s);
                    if (object.has("data") && ToolUtil.checkString(object.getString("data"))) {
                        beans.addAll(GsonUtils.gsonToList(object.getString("data"), ProjectBean.class));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The fragment is an RxFragment through BaseFragment, so passing this gives AppClient an
        // object to which it can tie the request's lifetime.
        AppClient.getInstance().getProjectList(this, subscriber, new HashMap<String, String>());
    }
}
