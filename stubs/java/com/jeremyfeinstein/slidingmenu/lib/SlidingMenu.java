// Stand-in for the SlidingMenu library: a side menu laid over an activity's content, shown or hidden.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private final Activity activity;
    /** Holds the menu layout; the behind offset (right padding of this view) leaves content visible. */
    private final FrameLayout panel;

    public SlidingMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        panel = new FrameLayout(activity);
        panel.setBackgroundColor(Color.DKGRAY);
        panel.setClickable(true);
        addView(panel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A tap on the visible strip of content closes the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        setVisibility(GONE);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setShadowWidthRes(int res) {
    }

    public void setShadowDrawable(int res) {
    }

    public void setBehindOffsetRes(int res) {
        setPadding(0, 0, getResources().getDimensionPixelSize(res), 0);
    }

    /** Dims the content left visible beside the menu. */
    public void setFadeDegree(float degree) {
        setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    /** Lays this menu over the activity's content, filling it, hidden. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Inflates the menu layout with the activity's inflater, so &lt;fragment&gt; tags work. */
    public void setMenu(int layoutRes) {
        panel.removeAllViews();
        activity.getLayoutInflater().inflate(layoutRes, panel, true);
    }

    /** Shows the menu. */
    public void showMenu(boolean animate) {
        setVisibility(VISIBLE);
        bringToFront();
    }

    /** Shows the secondary menu; none is set, so nothing shows. */
    public void showSecondaryMenu(boolean animate) {
    }

    /** Closes the menu. */
    public void showContent() {
        setVisibility(GONE);
    }

    /** Whether the menu shows. */
    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }
}
