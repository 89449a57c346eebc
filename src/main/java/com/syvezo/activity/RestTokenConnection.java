/*
 * Service connection that, once the splash binds RestTokenService, unwraps the local TokenBinder
 * and stores the service on the splash activity, where its polling finds it.
 */
package com.syvezo.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syvezo.common.service.RestTokenService;

/**
 * Hands the bound RestTokenService to the splash, which polls it for the token.
 */
class RestTokenConnection implements ServiceConnection {
    final InitActivity activity;

    RestTokenConnection(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds only for a binder from the same process; a disconnect leaves the stored
        // reference untouched.
        activity.restTokenService = ((RestTokenService.TokenBinder) binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
