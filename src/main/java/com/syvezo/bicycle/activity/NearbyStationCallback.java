package com.syvezo.bicycle.activity;

import com.syvezo.bicycle.model.BicycleStation;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;

import java.util.List;

/**
 * Replaces the map's stations with a search result and redraws them. The popup is closed, since
 * its tag indexes the old list.
 */
class NearbyStationCallback implements ResultCallback {
	final BicycleMapActivity activity;

	NearbyStationCallback(BicycleMapActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int requestCode, Object result) {
		activity.popupOverlay.hidePop();
		activity.stations.clear();
		activity.stations.addAll((List<BicycleStation>) result);
		activity.stationOverlay.refreshStations();
		activity.mapView.refresh();
	}

	@Override
	public void onFailure(int requestCode, String errMsg) {
		ToastUtils.show(errMsg);
	}
}
