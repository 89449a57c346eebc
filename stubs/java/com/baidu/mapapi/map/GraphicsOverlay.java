// Stand-in for Baidu map's GraphicsOverlay: draws circles (Graphic) on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
    private final List<Graphic> graphics = new ArrayList<Graphic>();

    public GraphicsOverlay(MapView mapView) {
    }

    /** Adds a graphic; returns its id. */
    public long setData(Graphic graphic) {
        graphics.add(graphic);
        return graphics.size();
    }

    public void removeAll() {
        graphics.clear();
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Graphic g : graphics) {
            if (g.geometry.center == null) {
                continue;
            }
            PointF p = map.toPixels(g.geometry.center);
            float r = map.metresToPixels(g.geometry.radius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(g.symbol.surface.argb);
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(g.symbol.stroke.width);
            paint.setColor(g.symbol.stroke.color.argb);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
    }
}
