package com.syvezo.activity;

import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;

/**
 * Result of the splash's city data load, called on its background thread. CityManager keeps the
 * data, so success needs nothing more.
 */
class CommonDataCallback implements ResultCallback {
    final InitActivity activity;

    CommonDataCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, Object data) {
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showToast(message);
    }
}
