package com.syvezo.bicycle.activity;

import android.content.Intent;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * Opens the detail of the tapped station; the popup view's tag is its index in stations.
 */
class StationPopupClickListener implements PopupClickListener {
	final BicycleMapActivity activity;

	StationPopupClickListener(BicycleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickedPopup(int i) {
		int index = (Integer) activity.popView.getTag();
		activity.bicycleManager.setSelectedStation(activity.stations.get(index));
		activity.startActivity(new Intent(activity, BicycleDetailActivity.class));
	}
}
