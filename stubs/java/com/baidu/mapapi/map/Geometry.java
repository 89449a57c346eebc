// Stand-in for Baidu map's Geometry: a circle on the ground (centre, radius in metres).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
    GeoPoint center;
    int radius;

    public void setCircle(GeoPoint center, int radiusMetres) {
        this.center = center;
        this.radius = radiusMetres;
    }
}
