// Stand-in for Baidu map's Overlay: a layer the MapView draws.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
    /** Draws this layer on the map; the base layer draws nothing. */
    void draw(Canvas canvas, MapView map) {
    }
}
