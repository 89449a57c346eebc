/*
 * Hosts the support fragment named in the "fragment_class" extra, built by reflection, as the
 * whole content.
 */
package com.syvezo.bus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the support Fragment whose class is named in extra "fragment_class".
 */
public class BusFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment;
            try {
                // The class needs a public no-argument constructor; any failure is rethrown
                // unchecked.
                fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment_class")).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
