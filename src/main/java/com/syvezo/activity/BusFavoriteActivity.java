/*
 * Shows the bus favourites screen from its layout and provides a back handler for it.
 */
package com.syvezo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syvezo.taian.R;

public class BusFavoriteActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_favorite);
    }

    /**
     * Takes a View so a layout onClick attribute can bind to it; it acts like the back key.
     */
    public void back(View view) {
        onBackPressed();
    }
}
