/*
 * Wraps a single MKSearch that reports to this object. Walking searches go straight to MKSearch,
 * and each walking-route result is forwarded to whichever listener is set at that moment.
 */
package com.syvezo.common.utils;

import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.syvezo.common.WaybookApp;

/**
 * Walking route search; answers go to the one listener set.
 */
public class RouteSearchManager implements MKSearchListener {
    private final MKSearch search = new MKSearch();
    private WalkingRouteListener listener;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private RouteSearchManager() {
        // Registers this object as the search's listener.
        search.init(this);
    }

    public static RouteSearchManager getInstance() {
        return WaybookApp.singleton(RouteSearchManager.class, RouteSearchManager::new);
    }

    public void setListener(WalkingRouteListener listener) {
        // Replaces any earlier listener, so only the latest one receives results.
        this.listener = listener;
    }

    public void walkingSearch(String stCity, MKPlanNode st, String enCity, MKPlanNode en) {
        search.walkingSearch(stCity, st, enCity, en);
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
        // Without a listener, the result is dropped.
        if (listener != null) {
            listener.onWalkingRouteResult(result, error);
        }
    }

    public interface WalkingRouteListener {
        void onWalkingRouteResult(MKWalkingRouteResult result, int error);
    }
}
