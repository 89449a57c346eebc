/*
 * Stores the chosen radius index in the shared BicycleManager and records the matching option. If
 * the activity has a center, the nearby search runs again there, with microdegrees turned back
 * into degrees.
 */
package com.syvezo.bicycle.activity;

import android.view.View;
import android.widget.AdapterView;

class OptionClickListener implements AdapterView.OnItemClickListener {

	final BicycleActivity activity;
	OptionClickListener(BicycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.bicycleManager.setRadiusIndex(position);
		activity.selectedOption = activity.options[position];
		if (activity.center != null) {
			activity.searchNearbyBicycleStation(activity.center.getLongitudeE6() / 1e6,
					activity.center.getLatitudeE6() / 1e6);
		}
	}
}
