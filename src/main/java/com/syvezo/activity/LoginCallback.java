package com.syvezo.activity;

import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;

/**
 * Result of the splash's auto-login, called on its background thread. UserManager keeps the user,
 * so success needs nothing more.
 */
class LoginCallback implements ResultCallback {
    final InitActivity activity;

    LoginCallback(InitActivity activity) {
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
