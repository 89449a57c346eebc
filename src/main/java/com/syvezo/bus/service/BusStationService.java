/*
 * Singleton query for bus stations near a point. It builds the nearby-stations path from the
 * longitude, latitude and radius, and sends it asynchronously. The response is unwrapped by
 * JsonResponseHandler, which passes the callback a list of BusStation.
 */
package com.syvezo.bus.service;

import com.google.gson.reflect.TypeToken;
import com.syvezo.bus.model.BusStation;
import com.syvezo.common.WaybookApp;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.net.http.RestApi;
import com.syvezo.common.utils.ResultCallback;

import java.util.List;

/**
 * 公交站点查询
 */
public class BusStationService {

    /**
     * Made once per application run through WaybookApp's singleton map.
     */
    public static BusStationService getInstance() {
        return WaybookApp.singleton(BusStationService.class, BusStationService::new);
    }

    /**
     * Stations within radius metres of the point, nearest first; data is a List of BusStation.
     */
    public void queryNearbyStations(double lng, double lat, int radius, ResultCallback callback) {
        String path = "bus/stations/nearby?lng=" + lng + "&lat=" + lat + "&radius=" + radius;
        // The anonymous TypeToken subclass keeps the generic List<BusStation> type, so Gson builds
        // BusStation objects instead of plain maps.
        RestApi.get(RestApi.buildUrl(path), new JsonResponseHandler(new TypeToken<List<BusStation>>() {
        }.getType(), callback));
    }
}
