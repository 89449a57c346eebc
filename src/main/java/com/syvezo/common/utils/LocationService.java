/*
 * Singleton that turns Android LocationManager updates into BDLocation objects for its listeners.
 * Device updates are requested when the first listener registers and removed when the last one
 * leaves. Each fix is stored as lastLocation and then sent to every listener. getLastLocation can
 * also fill in lastLocation from the providers' last known positions.
 */
package com.syvezo.common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syvezo.common.WaybookApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's location source: listens to the device's GPS and network providers while it has
 * listeners, keeps the last fix and passes each fix on.
 */
public class LocationService implements LocationListener {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private BDLocation lastLocation;

    public static LocationService getInstance() {
        return WaybookApp.singleton(LocationService.class, LocationService::new);
    }

    public void registerListener(BDLocationListener listener) {
        // A listener already in the list is ignored, so it is never notified twice.
        if (listeners.contains(listener)) {
            return;
        }
        if (listeners.isEmpty()) {
            LocationManager manager = manager();
            // Updates come at most every 1000 ms with no minimum distance. They are delivered on
            // the main looper, so onLocationChanged runs on the main thread.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this, Looper.getMainLooper());
        }
        listeners.add(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
        // Updates stop only once the last listener is removed.
        if (listeners.isEmpty()) {
            manager().removeUpdates(this);
        }
    }

    /**
     * 最后一次定位结果; 无监听者或尚未收到时为设备最新的已知位置, 都没有时为null
     */
    public BDLocation getLastLocation() {
        Location newest = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location known = manager().getLastKnownLocation(provider);
            // The newer of the GPS and network positions is taken. For example, GPS at time 100
            // and network at time 200 gives the network position.
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
        }
        // While listeners are active and a fix has arrived, that pushed fix is kept, and the known
        // position only fills an empty value. With no listeners, the known position always
        // replaces it.
        if (newest != null && (lastLocation == null || listeners.isEmpty())) {
            lastLocation = toBDLocation(newest);
        }
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        BDLocation fix = toBDLocation(location);
        lastLocation = fix;
        // The loop runs over a copy, so a listener may unregister inside onReceiveLocation without
        // breaking the iteration.
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    private static BDLocation toBDLocation(Location location) {
        BDLocation fix = new BDLocation();
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        // Accuracy in metres becomes the BDLocation radius, and bearing becomes its direction.
        fix.setRadius(location.getAccuracy());
        fix.setDerect(location.getBearing());
        return fix;
    }

    private LocationManager manager() {
        return (LocationManager) WaybookApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }
}
