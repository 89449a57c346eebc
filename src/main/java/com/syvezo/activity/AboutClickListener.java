/*
 * Opens the about page when the sliding menu's about panel is clicked, casting the menu fragment's
 * host activity to MainActivity2 at click time.
 */
package com.syvezo.activity;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final HomePageSlidingMenu menu;

    AboutClickListener(HomePageSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        MainActivity2 activity = (MainActivity2) menu.getActivity();
        activity.toAboutPage();
    }
}
