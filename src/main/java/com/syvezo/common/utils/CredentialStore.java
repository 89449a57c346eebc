/*
 * Keeps the user name and password in the private SharedPreferences file named "credential". Each
 * call opens the preferences anew.
 */
package com.syvezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvezo.common.WaybookApp;

/**
 * The saved user name and password.
 */
public class CredentialStore {
    private static final String KEY_USER = "user";
    private static final String KEY_PASSWORD = "password";

    public static CredentialStore getInstance() {
        return WaybookApp.singleton(CredentialStore.class, CredentialStore::new);
    }

    public boolean hasSavedLogin() {
        // Only the user key is checked.
        return prefs().contains(KEY_USER);
    }

    public String getUserName() {
        return prefs().getString(KEY_USER, null);
    }

    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, null);
    }

    public void save(String user, String password) {
        // apply writes to disk asynchronously, while the in-memory values update at once.
        prefs().edit().putString(KEY_USER, user).putString(KEY_PASSWORD, password).apply();
    }

    public void clear() {
        // Removes every entry in the "credential" file.
        prefs().edit().clear().apply();
    }

    private SharedPreferences prefs() {
        return WaybookApp.getInstance().getSharedPreferences("credential", Context.MODE_PRIVATE);
    }
}
