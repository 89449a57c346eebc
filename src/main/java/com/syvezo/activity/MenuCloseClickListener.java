/*
 * Closes the sliding menu by sending a back press to the host activity, cast to MainActivity2 when
 * the close control is clicked.
 */
package com.syvezo.activity;

import android.view.View;

class MenuCloseClickListener implements View.OnClickListener {
    final HomePageSlidingMenu menu;

    MenuCloseClickListener(HomePageSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        MainActivity2 activity = (MainActivity2) menu.getActivity();
        activity.onBackPressed();
    }
}
