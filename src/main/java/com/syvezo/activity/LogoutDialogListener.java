/*
 * Confirm handler for the logout dialog: it logs out through the fragment's shared UserManager and
 * turns the fragment's button back into a login button.
 */
package com.syvezo.activity;

import android.content.DialogInterface;

import com.syvezo.bus.R;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    LogoutDialogListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.userManager.logout();
        // 恢复成“登录”按钮
        fragment.logoutButton.setText(fragment.getResources().getString(R.string.login));
    }
}
