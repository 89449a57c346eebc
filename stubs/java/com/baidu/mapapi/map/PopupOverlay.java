// Stand-in for Baidu map's PopupOverlay: shows a view above a point on the MapView and reports clicks on it.
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
    private final MapView map;
    private final PopupClickListener listener;
    private View shown;

    public PopupOverlay(MapView map, PopupClickListener listener) {
        this.map = map;
        this.listener = listener;
    }

    /** Adds view to the map, centred yOffset pixels above point. */
    public void showPopup(View view, GeoPoint point, int yOffset) {
        hidePop();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PointF p = map.toPixels(point);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) p.x - view.getMeasuredWidth() / 2;
        params.topMargin = (int) p.y - view.getMeasuredHeight() - yOffset;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickedPopup(0);
            }
        });
        map.addView(view, params);
        shown = view;
    }

    public void hidePop() {
        if (shown != null) {
            map.removeView(shown);
            shown = null;
        }
    }
}
