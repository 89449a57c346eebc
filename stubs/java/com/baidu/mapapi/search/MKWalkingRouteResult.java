// Stand-in for Baidu search's MKWalkingRouteResult: the plans a walking search found.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
    private final MKRoutePlan[] plans;

    MKWalkingRouteResult(MKRoutePlan... plans) {
        this.plans = plans;
    }

    public MKRoutePlan getPlan(int index) {
        return plans[index];
    }
}
