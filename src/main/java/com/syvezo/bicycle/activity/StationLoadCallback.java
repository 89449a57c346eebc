/*
 * Adds every station returned by one load to the activity's list, then refreshes the adapter and
 * views; a failure only shows the message. The dialog is dismissed on both paths with no null
 * check, so it must not be null.
 */
package com.syvezo.bicycle.activity;

import android.app.ProgressDialog;

import com.syvezo.bicycle.model.BicycleStation;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;

import java.util.List;

class StationLoadCallback implements ResultCallback {
	final BicycleActivity activity;

	/** 数据加载等待框 **/
	private final ProgressDialog dialog;
	
	StationLoadCallback(BicycleActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int requestCode, Object result) {
		dialog.dismiss();
		List<BicycleStation> query = (List<BicycleStation>) result;
		activity.stations.addAll(query);
		activity.adapter.notifyDataSetChanged();
		activity.refreshViews();
	}

	@Override
	public void onFailure(int requestCode, String errMsg) {
		ToastUtils.show(errMsg);
		dialog.dismiss();
	}
}
