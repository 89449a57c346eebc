/*
 * Asks the host activity, cast to MainActivity2 at click time, to share the app when the menu's
 * share panel is clicked.
 */
package com.syvezo.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final HomePageSlidingMenu menu;

    ShareClickListener(HomePageSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        MainActivity2 activity = (MainActivity2) menu.getActivity();
        activity.shareApp();
    }
}
