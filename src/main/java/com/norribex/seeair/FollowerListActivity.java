/*
 * Lists the signed-in user's followers. onCreate binds the list, attaches a FollowerListAdapter
 * backed by beans, and requests the followers for the current user_id through AppClient. The JSON
 * reply is parsed into MessageOrFollowerBean items, which replace the list contents before the
 * adapter is told to refresh. The next control opens InviteActivity, and cancel finishes the
 * screen.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.FollowerListAdapter;
import com.norribex.bean.MessageOrFollowerBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerListActivity extends BaseActivity {
	@BindView(R.id.followerlist_lv)
	ListView					lv;
	ToastUtil mToastUtil;
	FollowerListAdapter adapter;
	String user_id;
	/**
	 * Shared with the adapter, so it is refilled in place and not replaced.
	 */
	List<MessageOrFollowerBean> beans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follower_list_layout);
		ButterKnife.bind(this);
		user_id=GlobleUserInfo.getInstance().getBean().getUser_id();
		mToastUtil=new ToastUtil(this);
		beans=new ArrayList<MessageOrFollowerBean>();
		adapter=new FollowerListAdapter(this, beans, lv);
		lv.setAdapter(adapter);
		getDataFromNet();
	}
	private void getDataFromNet() {
		ProgressSubscriber <String>subscriber=new ProgressSubscriber<String>(this, true, mToastUtil) {
			@Override
			public void onError(Throwable e) {
				super.onError(e);

			}

			@Override
			public void onNext(String response) {
				try {
					// Clearing first means a reply with no "followers" value shows an empty list
					// after the refresh.
					beans.clear();
					JSONObject object=new JSONObject(response);
					if (object.has("followers")) {
						if (ToolUtil.checkString(object.getString("followers"))) {
							// Items are collected in a temporary list and appended in one step
							// after the loop.
							List<MessageOrFollowerBean> temps=new ArrayList<MessageOrFollowerBean>();
							JSONArray array=new JSONArray(object.getString("followers"));
							for(int i=0;i<array.length();i++){
								JSONObject json=array.getJSONObject(i);
								// Entries without a non-empty "user" object are skipped; for
								// example, an array of three entries where one lacks "user" yields
								// two beans.
								if (json.has("user")) {
									if (ToolUtil.checkString(json.getString("user"))) {
										JSONObject j=json.getJSONObject("user");
										MessageOrFollowerBean fl=new MessageOrFollowerBean();
										if (j.has("nickname")) {
											fl.setName(j.getString("nickname"));
										}
										// Prefers icon_small and falls back to icon; when both are
										// missing or rejected, no icon is set on the bean.
										if (j.has("icon_small")&&ToolUtil.checkString(j.getString("icon_small"))) {
											fl.setIcon(j.getString("icon_small"));
										}else if (j.has("icon")&&ToolUtil.checkString(j.getString("icon"))) {
											fl.setIcon(j.getString("icon"));
										}
										temps.add(fl);
									}
								}
							}
							beans.addAll(temps);
						}
					}
					// Reached after any reply that parses, including those with no followers, so
					// the list view is redrawn from beans.
					adapter.notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String>maps=new HashMap<String, String>();
		maps.put("user_id", user_id);
		AppClient.getInstance().getFollowerList(this, subscriber, maps);
	}
	
	@OnClick({R.id.followerlist__cancel, R.id.followerlist_next })
	public void onFollowerListClick(View v) {
		switch (v.getId()) {
		case R.id.followerlist__cancel:
			finish();
			break;
		case R.id.followerlist_next:
			// Opens the invite screen without finishing this one.
			startActivity(new Intent(this, InviteActivity.class));
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mToastUtil!=null) {
			mToastUtil.cancelToast();
		}
	}
}
