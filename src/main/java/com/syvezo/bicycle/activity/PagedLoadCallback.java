/*
 * Appends one page of stations to the activity's list. The load-more control shows while fewer
 * stations are held than the reported total: 20 of 45 shows it, 45 of 45 hides it. The optional
 * progress dialog is dismissed on both outcomes, and a failure adds nothing.
 */
package com.syvezo.bicycle.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.syvezo.common.net.http.model.PagedResponse;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;

class PagedLoadCallback implements ResultCallback {
	final BicycleActivity activity;
	/**数据加载等待框**/
	private final ProgressDialog dialog;
	
	PagedLoadCallback(BicycleActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onSuccess(int requestCode, Object result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// This check uses the list size from before the page is appended.
		if (activity.stations.size() > 0) {
			activity.contentView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
		}
		PagedResponse query = (PagedResponse) result;
		activity.stations.addAll(query.getResult());
		activity.adapter.notifyDataSetChanged();
		long total = query.getPageParam().getTotalNum();
		if (activity.stations.size() < total) {
			activity.showLoadMore();
		} else {
			activity.hideLoadMore();
		}
		activity.refreshViews();
	}

	@Override
	public void onFailure(int requestCode, String errMsg) {
		ToastUtils.show(errMsg);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (activity.stations.size() > 0) {
			activity.contentView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
		}
	}
}
