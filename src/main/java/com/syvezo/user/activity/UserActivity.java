/*
 * Shows the user page by adding a UserFragment to the activity's content view, on first creation
 * only.
 */
package com.syvezo.user.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syvezo.activity.UserFragment;

/**
 * The user page: hosts UserFragment.
 */
public class UserActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state already brings the fragment back, so adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commit();
        }
    }
}
