/*
 * Fills the version line from the installed package's versionName, formatted into the
 * about_version string, and closes the screen when the cancel button is tapped. If the package
 * lookup fails, the version view keeps whatever text the layout gives it.
 */
package com.norribex.seeair;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 关于: app name and version (SettingActivity setting_about_rl).
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.about_version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        try {
            // Looking up the app's own package is expected to succeed, but NameNotFoundException
            // is a checked exception and must still be caught.
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_version, name));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.about_cancel)
    public void onAboutClick(View view) {
        finish();
    }
}
