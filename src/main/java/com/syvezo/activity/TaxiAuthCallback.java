/*
 * Ends the taxi authentication started by HomeFragment: on success it dismisses the progress
 * dialog and opens TaxiActivity, on failure it shows the error and dismisses the dialog.
 */
package com.syvezo.activity;

import android.app.ProgressDialog;
import android.content.Intent;

import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;
import com.syvezo.taxi.passenger.activity.TaxiActivity;

class TaxiAuthCallback implements ResultCallback {

    final HomeFragment fragment;
    private final ProgressDialog dialog;

    TaxiAuthCallback(HomeFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The request id and result data are ignored; success alone decides the next screen.
     */
    @Override
    public void onSuccess(int requestId, Object data) {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), TaxiActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onFailure(int requestId, String errorMsg) {
        ToastUtils.showToastMessage(errorMsg);
        dialog.dismiss();
    }
}
