// Stand-in for Baidu map's MapView: a plain renderer that draws its overlays around a centre and
// reports taps and long presses.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    /** Tap distance, in pixels, that still hits an item. */
    private static final int HIT_PX = 30;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final GestureDetector gestures;
    private MKMapTouchListener touchListener;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE6);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.onMapLongClick(fromPixels(e.getX(), e.getY()));
                }
            }
        });
    }

    /**
     * The traffic flag is ignored in this stub, whereas Baidu's MapView shows or hides its live
     * traffic layer.
     */
    public void setTraffic(boolean traffic) {
    }

    public MapController getController() {
        return controller;
    }

    public void regMapTouchListner(MKMapTouchListener listener) {
        touchListener = listener;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Does nothing in this stub, whereas Baidu's MapView pauses and resumes its map rendering with
     * the activity.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        overlays.clear();
    }

    public void onSaveInstanceState(Bundle state) {
        state.putFloat("mapview.zoom", controller.zoom);
        state.putIntArray("mapview.center",
                new int[] { controller.center.getLatitudeE6(), controller.center.getLongitudeE6() });
    }

    public void onRestoreInstanceState(Bundle state) {
        int[] center = state.getIntArray("mapview.center");
        if (center != null) {
            controller.setZoom(state.getFloat("mapview.zoom"));
            controller.setCenter(new GeoPoint(center[0], center[1]));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.clickEnabled && gestures.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this);
        }
        // Child views (popups) go above the overlays.
        super.dispatchDraw(canvas);
    }

    /** Hit items first (last added on top) until one takes the tap; else every ItemizedOverlay and then the listener get the point. */
    void tap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof ItemizedOverlay) {
                ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) overlays.get(i);
                for (int j = itemized.size() - 1; j >= 0; j--) {
                    PointF p = toPixels(itemized.getItem(j).getPoint());
                    if (Math.hypot(p.x - x, p.y - y) <= HIT_PX && itemized.onTap(j)) {
                        return;
                    }
                }
            }
        }
        GeoPoint point = fromPixels(x, y);
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof ItemizedOverlay) {
                ((ItemizedOverlay<?>) overlays.get(i)).onTap(point, this);
            }
        }
        if (touchListener != null) {
            touchListener.onMapClick(point);
        }
    }

    /** Pixels per degree of longitude: 256-pixel Web-Mercator tiles at the current zoom. */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, controller.zoom) / 360;
    }

    private double cosCenterLat() {
        return Math.cos(Math.toRadians(controller.center.getLatitudeE6() / 1e6));
    }

    PointF toPixels(GeoPoint point) {
        double scale = pixelsPerDegree();
        double dLng = (point.getLongitudeE6() - controller.center.getLongitudeE6()) / 1e6;
        double dLat = (point.getLatitudeE6() - controller.center.getLatitudeE6()) / 1e6;
        return new PointF((float) (getWidth() / 2.0 + dLng * scale),
                (float) (getHeight() / 2.0 - dLat * scale / cosCenterLat()));
    }

    GeoPoint fromPixels(float x, float y) {
        double scale = pixelsPerDegree();
        double lng = controller.center.getLongitudeE6() / 1e6 + (x - getWidth() / 2.0) / scale;
        double lat = controller.center.getLatitudeE6() / 1e6 - (y - getHeight() / 2.0) * cosCenterLat() / scale;
        return new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
    }

    /** Length in pixels of metres on the ground (156543 * cos(lat) / 2^zoom metres per pixel). */
    float metresToPixels(double metres) {
        return (float) (metres * Math.pow(2, controller.zoom) / (156543.03 * cosCenterLat()));
    }
}
