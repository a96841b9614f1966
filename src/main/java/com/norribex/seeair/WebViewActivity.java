/*
 * Shows the user agreement: HTML text from a string resource is rendered in a WebView, and the
 * cancel button closes the screen.
 */
package com.norribex.seeair;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 用户协议 (LoginActivity protocol2_btn, SettingActivity protocol__rl).
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding must come after setContentView so the @OnClick handler can find setting_cancel
        // in the inflated layout.
        ButterKnife.bind(this);
        WebView wv = (WebView) findViewById(R.id.webview_wv);
        // The page is rendered from the in-memory string and is not fetched from the network.
        wv.loadDataWithBaseURL(null, getString(R.string.webview_protocol), "text/html", "utf-8", null);
    }

    @OnClick(R.id.setting_cancel)
    public void onLoginClick(View view) {
        finish();
    }
}
