/*
 * Opens the feedback page when the sliding menu's feedback panel is clicked, casting the menu
 * fragment's host activity to MainActivity2 at click time.
 */
package com.syvezo.activity;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final HomePageSlidingMenu menu;

    FeedbackClickListener(HomePageSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        MainActivity2 activity = (MainActivity2) menu.getActivity();
        activity.toFeedbackPage();
    }
}
