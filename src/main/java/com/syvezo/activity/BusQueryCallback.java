/*
 * Handles the result of a nearby bus-station query for a BusStationOverlay. On success it replaces
 * the overlay's station list with the merged result and rebuilds one map marker per station, whose
 * snippet lists that station's line names. It then puts the overlay back on the map only while the
 * bus button's Boolean tag is true. On failure it shows the message as a toast. In both cases the
 * progress dialog is dismissed only when infoPopUp is set, because queryNearbyStations only shows
 * the dialog in that case.
 */
package com.syvezo.activity;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvezo.bus.model.BusLine;
import com.syvezo.bus.model.BusStation;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BusQueryCallback implements ResultCallback {
    private final boolean infoPopUp;
    final NearbyMapFragment.BusStationOverlay owner;

    BusQueryCallback(NearbyMapFragment.BusStationOverlay owner, boolean infoPopUp) {
        this.owner = owner;
        this.infoPopUp = infoPopUp;
    }

    @Override
    public void onSuccess(int result, Object data) {
        // Clearing first means results from an earlier query or radius do not linger;
        // mergeStations still folds together same-named stations within this one result.
        owner.stations.clear();
        owner.mergeStations((List<BusStation>) data);
        if (infoPopUp)
            owner.progressDialog.dismiss();

        // Items are added in the same order as owner.stations, so onTap's index i also indexes
        // stations.get(i).
        owner.removeAll();
        for (BusStation station : owner.stations) {
            // GeoPoint takes integer microdegrees, e.g. latitude 36.2 becomes 36200000 after
            // scaling by 1e6 and truncating.
            GeoPoint geoPoint = new GeoPoint((int) (station.getLat() * 1e6), (int) (station.getLng() * 1e6));
            String lineNames = "线路：";
            Set<String> shownNames = new HashSet<String>();
            for (BusLine line : station.getBusLineList()) {
                // A name already shown is not appended again, so lines sharing a name show once.
                if (shownNames.add(line.getLineName())) {
                    lineNames = lineNames + line.getLineName() + "  ";
                }
            }
            OverlayItem item = new OverlayItem(geoPoint, station.getStationName(), lineNames);
            owner.addItem(item);
        }
        // The tag is the on/off state set by NearbyMapFragment.setButtonPressed; if the user
        // switched the button off before the result arrived, the markers are built but not shown.
        boolean isPressed = (Boolean) owner.fragment.busButton.getTag();
        if (isPressed) {
            // Removing before adding leaves the overlay in the overlay list once, even when it was
            // still present from an earlier query.
            owner.mapView.getOverlays().remove(owner);
            owner.mapView.getOverlays().add(owner);
            owner.mapView.refresh();
        }
    }

    @Override
    public void onFailure(int result, String info) {
        ToastUtils.showToast(info);
        if (infoPopUp)
            owner.progressDialog.dismiss();
    }
}
