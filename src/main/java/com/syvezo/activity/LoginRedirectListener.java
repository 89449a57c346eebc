/*
 * Confirm handler for the login prompt that UserFragment shows when a signed-out user taps a
 * protected entry.
 */
package com.syvezo.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvezo.user.activity.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    LoginRedirectListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent it = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(it);
        // Finishing the host activity after starting LoginActivity takes it off the back stack, so
        // leaving login does not return to it.
        fragment.getActivity().finish();
    }
}
