// Stand-in for Baidu map's MyLocationOverlay: draws the user's position as a dot.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    /**
     * Does nothing in this stub, whereas Baidu's overlay turns on its compass display.
     */
    public void enableCompass() {
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        if (data != null) {
            PointF p = map.toPixels(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF1565C0);
            canvas.drawCircle(p.x, p.y, 10, paint);
        }
    }
}
