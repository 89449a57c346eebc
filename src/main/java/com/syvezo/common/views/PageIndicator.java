/*
 * LinearLayout of dot ImageViews. setup rebuilds one dot per page and stores the on and off
 * images. setCurrentIndex then marks exactly the matching dot as on.
 */
package com.syvezo.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page; the current page's dot shows the "on" image.
 */
public class PageIndicator extends LinearLayout {
    private int onRes;
    private int offRes;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(int count, int onRes, int offRes) {
        this.onRes = onRes;
        this.offRes = offRes;
        // Old dots are removed, so repeated setup calls do not add to them.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 0, 4, 0);
            addView(dot);
        }
        // The first page is on after setup.
        setCurrentIndex(0);
    }

    /**
     * For 3 dots and index 1, the dots become off, on, off. An index outside the range leaves all
     * dots off.
     */
    public void setCurrentIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? onRes : offRes);
        }
    }
}
