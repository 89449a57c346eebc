/*
 * Opens the station detail screen when the map popup is clicked. It passes the BusStation that
 * BusStationOverlay.onTap stored on popupView's tag as the "bus_station" extra. The instanceof
 * check makes a click with no station tag do nothing.
 */
package com.syvezo.activity;

import android.content.Intent;

import com.baidu.mapapi.map.PopupClickListener;
import com.syvezo.bus.activity.BusStationDetailActivity;
import com.syvezo.bus.model.BusStation;

class StationPopupClickListener implements PopupClickListener {
    final NearbyMapFragment fragment;

    StationPopupClickListener(NearbyMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override
    public void onClickedPopup(int i) {
        Object tag = fragment.popupView.getTag();
        if (tag instanceof BusStation) {
            Intent intent = new Intent(fragment.getActivity(), BusStationDetailActivity.class);
            intent.putExtra("bus_station", (BusStation) tag);
            fragment.startActivity(intent);
        }
    }
}
