/*
 * Applies a radius picked on the map's seek bar. The index is stored in BicycleManager and the
 * radius is taken from the same array that labelled the bar. The circle is redrawn, the zoom is
 * set to 17 minus the index, and the search runs again if a center exists.
 */
package com.syvezo.bicycle.activity;

import android.view.View;
import android.widget.AdapterView;

class RadiusClickListener implements AdapterView.OnItemClickListener {

	final BicycleMapActivity activity;
	
	private final int[] radii;

	RadiusClickListener(BicycleMapActivity activity, int[] radii) {
		this.activity = activity;
		this.radii = radii;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.bicycleManager.setRadiusIndex(position);

		activity.searchRadius = radii[position];
		activity.drawSearchRadius();
		activity.mapController.setZoom(17 - position);
		if (activity.center != null) {
			activity.searchNearbyBicycleStation(activity.center.getLongitudeE6() / 1E6, activity.center.getLatitudeE6() / 1E6);
		}

	}

}
