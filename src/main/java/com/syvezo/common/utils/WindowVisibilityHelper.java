/*
 * The app registers it for every activity. It turns activity resume and pause into onShown and
 * onHidden calls on a static listener list. Because the list is static, each registered listener
 * hears from every activity. Switching between two of the app's screens pauses one before resuming
 * the other, so it gives onHidden then onShown.
 */
package com.syvezo.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by the app for all activities: tells the listeners when a screen of the app is
 * shown (resumed) or hidden (paused).
 */
public class WindowVisibilityHelper implements Application.ActivityLifecycleCallbacks {

    public interface WindowVisibilityListener {
        void onShown();

        void onHidden();
    }

    /**
     * Static, so the list is shared by every instance and by the register and unregister helpers.
     */
    private static final List<WindowVisibilityListener> listeners = new ArrayList<WindowVisibilityListener>();

    public static void register(WindowVisibilityListener listener) {
        // Duplicates are allowed: a listener added twice is notified twice, and each unregister
        // removes one copy.
        listeners.add(listener);
    }

    public static void unregister(WindowVisibilityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (WindowVisibilityListener listener : listeners) {
            // Called for any of the app's activities, without saying which one.
            listener.onShown();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (WindowVisibilityListener listener : listeners) {
            listener.onHidden();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
