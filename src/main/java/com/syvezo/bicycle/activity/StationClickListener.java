package com.syvezo.bicycle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StationClickListener implements AdapterView.OnItemClickListener {
	final BicycleActivity activity;

	StationClickListener(BicycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header rows, so they are subtracted. With one header, position 3
		// maps to stations[2]. The station is handed over through the bicycle manager, not intent
		// extras.
		int headerViewCount = activity.listView.getHeaderViewsCount();
		activity.bicycleManager.setSelectedStation(activity.stations.get(position - headerViewCount));
		Intent intent = new Intent(activity, BicycleDetailActivity.class);
		activity.startActivity(intent);
	}
}
