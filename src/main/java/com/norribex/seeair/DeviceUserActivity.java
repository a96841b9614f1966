/*
 * Shows a user's profile read-only. onCreate inflates the profile layout, binds its views and
 * hides the settings row. It then fills in the nickname, gender, city and a round avatar from the
 * UserBean passed in the intent under the key "data".
 */
package com.norribex.seeair;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.bean.UserBean;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.util.ToolUtil;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class DeviceUserActivity extends BaseActivity {
	@BindView(R.id.me_user_icon)
	ImageView				icon;

	@BindView(R.id.me_nickname_info)
	TextView				nickname;

	@BindView(R.id.me_gender_info)
	TextView				gender;

	@BindView(R.id.me_province_info)
	TextView				address;

	@BindView(R.id.me_setting_rl)
	RelativeLayout			settingRl;
	UserBean uBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_me_layout);
		ButterKnife.bind(this);
		// The layout's settings row is hidden on this screen.
		settingRl.setVisibility(View.GONE);
		initData();
	}


	private void initData() {
		if (getIntent() != null) {
			uBean=(UserBean) getIntent().getSerializableExtra("data");
			nickname.setText(uBean.getNickname());
			// A gender value of 0 shows "女", and any other value shows "男".
			if (uBean.getGender()==0) {
				gender.setText("女");
			}else gender.setText("男");
			if (ToolUtil.checkString(uBean.getCity())) {
				address.setText(uBean.getCity());
			}
		// Prefers the small icon and falls back to the full icon. When neither passes
		// ToolUtil.checkString, nothing is loaded and the ImageView keeps its layout image.
		String url = null;
		if (ToolUtil.checkString(uBean.getIcon_small())) {
			url=uBean.getIcon_small();
		}else if (ToolUtil.checkString(uBean.getIcon())) {
			url=uBean.getIcon();
		}
		if (ToolUtil.checkString(url)) {
			loadUserIcon(url);
		}
		}
	}
	private void loadUserIcon(String url) {
		// Crops the image to a circle and shows the me_usericon drawable both while loading and
		// when loading fails.
		GlideImageLoaderOptions options = new GlideImageLoaderOptions.Builder().imageType(1)
				.transform(new CropCircleTransformation(this)).placeHolder(R.drawable.me_usericon).error(R.drawable.me_usericon).build();
		CemImageLoaderStrategyManager.getInstance().showImage(icon, url, options);
	}
}
