// Stand-in for Baidu map's MapController: keeps the map's zoom level and centre.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView map;
    float zoom = 12;
    GeoPoint center = new GeoPoint(0, 0);
    boolean clickEnabled = true;

    MapController(MapView map) {
        this.map = map;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        map.invalidate();
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
        map.invalidate();
    }

    /** Moves the centre at once (no animation here). */
    public void animateTo(GeoPoint center) {
        setCenter(center);
    }
}
