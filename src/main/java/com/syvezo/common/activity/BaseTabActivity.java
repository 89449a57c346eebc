package com.syvezo.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.taian.R;

/**
 * Tab screen: the subclass's layout holds a FragmentTabHost (android:id/tabhost) whose fragments
 * are shown in realtabcontent.
 */
public abstract class BaseTabActivity extends FragmentActivity {
    private FragmentTabHost tabHost;

    /** Sets the content view; called first in onCreate. */
    protected abstract void initContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    }

    /**
     * Adds a tab showing the icon over the label; the label is also the tab's tag.
     */
    public void addTab(String label, int iconRes, Class<?> fragment, Bundle args) {
        View indicator = getLayoutInflater().inflate(R.layout.home_grid_item, null);
        ((ImageView) indicator.findViewById(R.id.icon)).setImageResource(iconRes);
        ((TextView) indicator.findViewById(R.id.label)).setText(label);
        tabHost.addTab(tabHost.newTabSpec(label).setIndicator(indicator), fragment, args);
    }
}
