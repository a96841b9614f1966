/*
 * Lets the signed-in user send a feedback message. The submit control is clickable only while the
 * text box holds text. A click reads the text, rejects empty input with a toast, and otherwise
 * posts user_id and text through AppClient.feedback. A successful reply shows a success toast and
 * closes the screen, and cancel behaves like the back key.
 */
package com.norribex.seeair;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class FacebackActivity extends BaseActivity {
	@BindView(R.id.faceback_cancel)
	TextView			cancel;

	@BindView(R.id.faceback_commit)
	TextView			commit;

	@BindView(R.id.faceback_et)
	EditText			et;
	/**
	 * Created in onCreate, then cancelled and nulled in onDestroy.
	 */
	private ToastUtil	mToast;
	private Context		context;
	/**
	 * Holds the text read at click time; facebackRequest sends this value, so it is set just
	 * before each request.
	 */
	private String		text;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faceback_layout);
		context = this;
		mLoadingDialog=new LoadingDialog(this);
		mToast = new ToastUtil(this);
		ButterKnife.bind(this);
		// Starts unclickable because the box is empty, and the watcher below changes that as text
		// is typed.
		commit.setClickable(false);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing "a" gives length 1, which turns the control to the darker grey #999999
				// and makes it clickable. Deleting back to length 0 restores the lighter #dddddd
				// and makes it unclickable again.
				if (s != null && s.length() > 0) {
					commit.setTextColor(Color.parseColor("#999999"));
					commit.setClickable(true);
				} else {
					commit.setTextColor(Color.parseColor("#dddddd"));
					commit.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}

			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});

	}

	@OnClick({ R.id.faceback_cancel, R.id.faceback_commit })
	public void onFacebackClick(View v) {
		switch (v.getId()) {
		case R.id.faceback_cancel:
			onBackPressed();
			break;
		case R.id.faceback_commit:
			text = et.getText().toString();
			// When ToolUtil.checkString rejects the text, an empty-input toast is shown and no
			// request is made.
			if (!ToolUtil.checkString(text)) {
				mToast.showTextShort(getResources().getString(R.string.facebackActivity_empty));
				return;
			} else {
				facebackRequest();
			}
			break;
		default:
			break;
		}
	}

	private void facebackRequest() {
		// Only onNext is overridden, so error reporting is left to ProgressSubscriber.
		ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToast, false) {
			@Override
			public void onNext(String bean) {
				mToast.showTextShort(getResources().getString(R.string.facebackActivity_success));
				// The screen closes only after a successful reply, so a failed request leaves the
				// typed text in place.
				finish();
			}
		};
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
		maps.put("text", text);
		AppClient.getInstance().feedback(this, subscriber, maps);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mToast.cancelToast();
		mToast = null;
	}
}
