/*
 * Checks the back end's latest version against the installed versionCode. getInstance stores the
 * given context on the shared checker, and checkUpgrade hands that context to a fresh
 * UpgradeCallback. The callback shows a download dialog when the server's code is higher. It shows
 * a toast for "latest" or "failed" only when the check was manual, and the dialog's button opens
 * the version's URL.
 */
package com.syvezo.common.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.syvezo.common.WaybookApp;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.net.http.RestApi;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;
import com.syvezo.taian.R;

/**
 * Asks the back end for the latest version and offers its download when it is newer than this app.
 */
public class UpgradeChecker {
    /** 显示对话框的界面 */
    private Context context;

    public static UpgradeChecker getInstance(Context context) {
        // The checker is shared, but the context is replaced on every call, so checkUpgrade uses
        // the context from the latest getInstance.
        UpgradeChecker checker = WaybookApp.singleton(UpgradeChecker.class, UpgradeChecker::new);
        checker.context = context;
        return checker;
    }

    /**
     * 检查更新
     * 
     * @param manual
     *            用户手动检查时, 已是最新版本或检查失败也提示
     */
    public void checkUpgrade(boolean manual) {
        // The request is asynchronous. Each check gets its own callback holding the context and
        // the manual flag as they were at call time.
        RestApi.get(RestApi.buildUrl("version/latest"), new JsonResponseHandler(Version.class,
                new UpgradeCallback(context, manual)));
    }

    /**
     * Filled by Gson from the envelope's data, with the field names matching the JSON keys.
     */
    static class Version {
        int versionCode;
        String versionName;
        String url;
    }

    static class UpgradeCallback implements ResultCallback, DialogInterface.OnClickListener {
        private final Context context;
        private final boolean manual;
        /**
         * Kept from onSuccess so the dialog's download button can read its URL.
         */
        private Version version;

        UpgradeCallback(Context context, boolean manual) {
            this.context = context;
            this.manual = manual;
        }

        @Override
        public void onSuccess(int code, Object data) {
            version = (Version) data;
            int current;
            try {
                current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package always resolves, so the lookup failure is turned into an
                // unchecked exception.
                throw new IllegalStateException(e);
            }
            // For example, a server code of 12 against an installed 11 shows the dialog. With 11
            // against 11, only a manual check gets the "latest" toast.
            if (version.versionCode > current) {
                new AlertDialog.Builder(context).setTitle(R.string.upgrade_title)
                        .setMessage(context.getString(R.string.upgrade_message, version.versionName))
                        .setPositiveButton(R.string.upgrade_download, this)
                        .setNegativeButton(R.string.cancel, null).show();
            } else if (manual) {
                ToastUtils.showToast(R.string.upgrade_latest);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (manual) {
                // The back end's or network error message is placed into the upgrade_failed text.
                ToastUtils.showToast(context.getString(R.string.upgrade_failed, message));
            }
        }

        /** 下载按钮: 打开新版本地址 */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
        }
    }
}
