// Stand-in for Baidu search's MKRoute: a route from a start point to an end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
    private final GeoPoint start;
    private final GeoPoint end;

    MKRoute(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    /** Great-circle length in metres. */
    public int getDistance() {
        double lat1 = Math.toRadians(start.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(end.getLatitudeE6() / 1e6);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((end.getLongitudeE6() - start.getLongitudeE6()) / 1e6);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
