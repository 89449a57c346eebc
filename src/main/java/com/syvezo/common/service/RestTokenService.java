/*
 * Fetches the REST token on a new thread each time the service is started, using the synchronous
 * client. On success it sets the token on RestApi and raises a flag. Clients in the same process
 * bind through TokenBinder, get the service object and poll isTokenReady.
 */
package com.syvezo.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.net.http.RestApi;
import com.syvezo.common.utils.ResultCallback;

/**
 * Fetches the REST token when started and gives it to RestApi; bound clients ask whether it is
 * ready.
 */
public class RestTokenService extends Service implements Runnable, ResultCallback {
    /**
     * volatile because the worker thread writes it and bound clients on other threads read it.
     */
    private volatile boolean tokenReady;

    @Override
    public IBinder onBind(Intent intent) {
        return new TokenBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(this).start();
        // Once the service is killed, it is not restarted to fetch again.
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        RestApi.getSync(RestApi.buildUrl("token"), new JsonResponseHandler(String.class, this));
    }

    @Override
    public void onSuccess(int code, Object data) {
        // This runs on the worker thread right after the synchronous request. The token is
        // installed before the flag is raised, so a client that sees true finds the header already
        // set.
        RestApi.setToken((String) data);
        tokenReady = true;
    }

    @Override
    public void onFailure(int code, String message) {
        // InitActivity gives up waiting after its timeout
    }

    public boolean isTokenReady() {
        return tokenReady;
    }

    public class TokenBinder extends Binder {
        public RestTokenService getService() {
            return RestTokenService.this;
        }
    }
}
