/*
 * Sign-in screen. The login button handler checks that both fields are filled, then calls
 * UserManager.login on a new thread with this activity as the callback. Success saves the
 * credentials and opens MainActivity, and failure shows the message in a toast.
 */
package com.syvezo.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvezo.activity.MainActivity;
import com.syvezo.common.utils.CredentialStore;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.common.utils.ToastUtils;
import com.syvezo.taian.R;
import com.syvezo.user.utils.UserManager;

/**
 * Sign-in with user name and password. The login runs on a worker thread; its result is handled
 * on the UI thread.
 */
public class LoginActivity extends Activity implements ResultCallback {
    private EditText nameText;
    private EditText passwordText;
    /**
     * The values sent with the last login, kept so onSuccess saves exactly what was submitted.
     */
    private String name;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameText = (EditText) findViewById(R.id.login_name);
        passwordText = (EditText) findViewById(R.id.login_password);
    }

    /** Click handler of the login button. */
    public void login(View view) {
        name = nameText.getText().toString();
        password = passwordText.getText().toString();
        // The user name is checked first, so with both fields empty only the user-name toast
        // appears.
        if (name.isEmpty()) {
            ToastUtils.showToast(R.string.toast_input_username);
        } else if (password.isEmpty()) {
            ToastUtils.showToast(R.string.toast_input_password);
        } else {
            // The login call runs off the main thread, and its result comes back through onSuccess
            // or onFailure.
            new Thread(() -> UserManager.getInstance().login(name, password, this)).start();
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        // runOnUiThread is used because the result may arrive on the login thread.
        runOnUiThread(() -> {
            // Credentials are stored only after a successful login.
            CredentialStore.getInstance().save(name, password);
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the login screen, so Back from MainActivity does not return to it.
            finish();
        });
    }

    @Override
    public void onFailure(int code, String message) {
        runOnUiThread(() -> ToastUtils.showToast(message));
    }
}
