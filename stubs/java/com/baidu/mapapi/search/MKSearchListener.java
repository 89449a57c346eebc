// Stand-in for Baidu search's MKSearchListener: receives search answers.
package com.baidu.mapapi.search;

public interface MKSearchListener {
    void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
