/*
 * Routes taps on the home grid to screens by the clicked view's string tag, compared ignoring
 * case. The "bus" and "bike" tags first ask the activity's CityManager whether the current city
 * supports that service. If it does not, the tap shows a not-supported toast instead of opening
 * the screen. The bulletin, proposal and favorite tags open their screens directly. A tag matching
 * none of the branches does nothing.
 */
package com.syvezo.activity;

import android.content.Intent;
import android.view.View;

import com.syvezo.bicycle.activity.BicycleActivity;
import com.syvezo.bus.activity.BusActivity;
import com.syvezo.bus.activity.BusBulletinActivity;
import com.syvezo.bus.activity.BusProposalActivity;

class MainClickListener implements View.OnClickListener {
    final MainActivity2 mainActivity;

    MainClickListener(MainActivity2 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        if (tag.equalsIgnoreCase("bus")) {
            // The tag itself is the service key passed to CityManager, so the grid tag and the
            // service name must be spelled the same.
            if (!mainActivity.cityManager.isServiceSupported(tag)) {
                mainActivity.showNotSupported();
            } else {
                mainActivity.startActivity(new Intent(mainActivity, BusActivity.class));
            }
        } else if (tag.equalsIgnoreCase("bike")) {
            if (!mainActivity.cityManager.isServiceSupported(tag)) {
                mainActivity.showNotSupported();
            } else {
                mainActivity.startActivity(new Intent(mainActivity, BicycleActivity.class));
            }
        } else if (tag.equalsIgnoreCase("bus_bulletin")) {
            mainActivity.startActivity(new Intent(mainActivity, BusBulletinActivity.class));
        } else if (tag.equalsIgnoreCase("bus_proposal")) {
            mainActivity.startActivity(new Intent(mainActivity, BusProposalActivity.class));
        } else if (tag.equalsIgnoreCase("bus_favorite")) {
            mainActivity.startActivity(new Intent(mainActivity, BusFavoriteActivity.class));
        }
    }
}
