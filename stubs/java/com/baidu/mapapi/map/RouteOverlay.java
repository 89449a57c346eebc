// Stand-in for Baidu map's RouteOverlay: draws a route as a line from its start to its end.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        if (route != null) {
            PointF a = map.toPixels(route.getStart());
            PointF b = map.toPixels(route.getEnd());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xCC2E7D32);
            paint.setStrokeWidth(6);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
    }
}
