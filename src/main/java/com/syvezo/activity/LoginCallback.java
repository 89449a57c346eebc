package com.syvezo.activity;

/**
 * Result of the splash's auto-login, called on its background thread: as the city data load, a
 * failure is shown and UserManager keeps the user on success.
 */
class LoginCallback extends CommonDataCallback {

    LoginCallback(InitActivity activity) {
        super(activity);
    }
}
