/*
 * Background service that registers the device's model and OS release with the advert back end; a
 * String reply becomes the AdvertApi token through onSuccess, and a failure is only logged. A
 * latch shared for the application run tells UpdateAdvertDataService when registration has
 * answered.
 */
package com.syvezo.advert.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.syvezo.advert.AdvertApi;
import com.syvezo.common.WaybookApp;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.utils.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Registers the device with the advert back end and gives the token it answers to AdvertApi.
 */
public class AdvertTokenService extends IntentService implements ResultCallback {

    public AdvertTokenService() {
        super("AdvertTokenService");
    }

    /** Counted down once this application run's device registration has answered. */
    public static CountDownLatch registration() {
        // The latch starts at 1, so the first countDown releases all waiters; further countDowns
        // leave it at zero.
        return WaybookApp.singleton(CountDownLatch.class, () -> new CountDownLatch(1));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Map<String, String> device = new HashMap<String, String>();
        device.put("model", Build.MODEL);
        device.put("os", "android " + Build.VERSION.RELEASE);
        AdvertApi.postJsonSync(AdvertApi.buildUrl(AdvertApi.DEVICE_ADD_PATH), device, new JsonResponseHandler(String.class, this));
        // Counted down after the synchronous post returns, on success and failure alike, so
        // waiters are not held past the answer even when no token was set.
        registration().countDown();
    }

    @Override
    public void onSuccess(int code, Object data) {
        AdvertApi.setToken((String) data);
    }

    @Override
    public void onFailure(int code, String message) {
        Log.w("AdvertTokenService", message);
    }
}
