package com.norribex.seeair;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 专题详情: shows the page of the topic chosen in ProjectFragment (extra "url").
 */
public class ProjectDetailActivity extends BaseActivity {
    @BindView(R.id.id_project_detail_wv)
    WebView wv;
    @BindView(R.id.login_cancel)
    TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        ButterKnife.bind(this);
        wv.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in a browser.
        wv.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            wv.loadUrl(url);
        }
    }

    @OnClick(R.id.login_cancel)
    public void onProjectClick(View view) {
        finish();
    }
}
