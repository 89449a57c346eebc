// Stand-in for Baidu search's MKSearch: answers a walking search with a straight route from start to end.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {
    private MKSearchListener listener;

    public boolean init(MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Answers on the main looper: error 0 with the route, or error 1 when a node is missing. */
    public int walkingSearch(String stCity, final MKPlanNode start, String enCity, final MKPlanNode end) {
        final MKSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (start == null || start.pt == null || end == null || end.pt == null) {
                    target.onGetWalkingRouteResult(null, 1);
                } else {
                    MKRoute route = new MKRoute(start.pt, end.pt);
                    target.onGetWalkingRouteResult(new MKWalkingRouteResult(new MKRoutePlan(route)), 0);
                }
            }
        });
        return 0;
    }
}
