// Stand-in for Baidu map's ItemizedOverlay: marked points drawn with one marker; MapView reports taps.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private final List<T> items = new ArrayList<T>();

    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.marker = marker;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void removeAll() {
        items.clear();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** The mean of the items' points, or null without items. */
    public GeoPoint getCenter() {
        if (items.isEmpty()) {
            return null;
        }
        long lat = 0;
        long lng = 0;
        for (T item : items) {
            lat += item.getPoint().getLatitudeE6();
            lng += item.getPoint().getLongitudeE6();
        }
        return new GeoPoint((int) (lat / items.size()), (int) (lng / items.size()));
    }

    /** Item index was tapped. */
    public boolean onTap(int index) {
        return false;
    }

    /** The map was tapped at point, away from any item. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        int w = marker.getIntrinsicWidth() / 2;
        int h = marker.getIntrinsicHeight() / 2;
        for (T item : items) {
            PointF p = map.toPixels(item.getPoint());
            marker.setBounds((int) p.x - w, (int) p.y - h, (int) p.x + w, (int) p.y + h);
            marker.draw(canvas);
        }
    }
}
