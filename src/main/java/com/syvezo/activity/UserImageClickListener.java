/*
 * Opens the user page when the menu's avatar is clicked, casting the menu fragment's host activity
 * to MainActivity2 at click time.
 */
package com.syvezo.activity;

import android.view.View;

class UserImageClickListener implements View.OnClickListener {
    final HomePageSlidingMenu menu;

    UserImageClickListener(HomePageSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        MainActivity2 activity = (MainActivity2) menu.getActivity();
        activity.toUserPage();
    }
}
