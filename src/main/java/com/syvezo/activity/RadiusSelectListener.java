/*
 * Applies a radius choice from the seek bar by storing the option at the tapped position in the
 * fragment's radius. When the bus button is on, it removes the station overlay and queries again
 * around the last fix without a progress dialog, and BusQueryCallback re-adds the overlay with the
 * new results. Position indexes the same array the labels were built from.
 */
package com.syvezo.activity;

import android.view.View;
import android.widget.AdapterView;

class RadiusSelectListener implements AdapterView.OnItemClickListener {
    private final int[] radiusOptions;
    final NearbyMapFragment fragment;

    RadiusSelectListener(NearbyMapFragment mainMapFragment, int[] radiusOptions) {
        this.fragment = mainMapFragment;
        this.radiusOptions = radiusOptions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.radius = radiusOptions[position];
        boolean isPressed = (Boolean) fragment.busButton.getTag();
        if (isPressed) {
            fragment.mapView.getOverlays().remove(fragment.busOverlay);
            if (fragment.locationService.getLastLocation() != null) {
                fragment.busOverlay.queryNearbyStations(fragment.locationData.longitude, fragment.locationData.latitude, false);
            }
        }
    }
}
