/*
 * Updates bike counts for the listed stations after a reload. Each returned station is matched to
 * a listed one by station number, ignoring case, and only its last number is copied. Results with
 * no match are dropped, so the list size never changes. Both outcomes stop the activity's
 * refresher.
 */
package com.syvezo.bicycle.activity;

import com.syvezo.bicycle.model.BicycleStation;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;

import java.util.List;

class FavoriteRefreshCallback implements ResultCallback {
	final BicycleActivity activity;

	FavoriteRefreshCallback(BicycleActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onSuccess(int requestCode, Object result) {
		activity.refresher.stop();
		List<BicycleStation> newStations = (List<BicycleStation>) result;
		for (BicycleStation newStation : newStations) {
			for (BicycleStation oldStation : activity.stations) {
				if(oldStation.getStationNumber().equalsIgnoreCase(newStation.getStationNumber())){
					oldStation.setLastNumber(newStation.getLastNumber());
					break;
				}
			}
		}
		activity.adapter.notifyDataSetChanged();
		activity.refreshViews();
	}

	@Override
	public void onFailure(int requestCode, String errMsg) {
		ToastUtils.show(errMsg);
		activity.refresher.stop();
	}
}
