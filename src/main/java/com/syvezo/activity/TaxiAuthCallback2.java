/*
 * Ends the taxi-user authentication started by MainActivity2.authTaxiUser by dismissing the
 * progress dialog that method stored. On failure it first shows the returned message as a toast.
 * On success the returned data is not used.
 */
package com.syvezo.activity;

import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;

class TaxiAuthCallback2 implements ResultCallback {
    final MainActivity2 mainActivity;

    TaxiAuthCallback2(MainActivity2 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(int code, Object data) {
        mainActivity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showToast(message);
        mainActivity.progressDialog.dismiss();
    }
}
