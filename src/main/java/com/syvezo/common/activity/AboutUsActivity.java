/*
 * Builds a plain TextView in code showing the app name and the installed package's versionName. If
 * the package lookup throws, the view is still shown, but with no text.
 */
package com.syvezo.common.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.syvezo.taian.R;

/**
 * Shows the app's name and version name.
 */
public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            text.setText(getString(R.string.app_name) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        setContentView(text);
    }
}
