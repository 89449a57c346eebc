package com.syvezo.user.utils;

import com.syvezo.common.WaybookApp;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.net.http.RestApi;
import com.syvezo.common.utils.CredentialStore;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.user.model.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user: sign in and out, and the taxi phone check.
 */
public class UserManager {
    private User user;

    public static UserManager getInstance() {
        return WaybookApp.singleton(UserManager.class, UserManager::new);
    }

    /**
     * Signs in; the callback has run when this returns. Success keeps the user.
     */
    public void login(String name, String password, final ResultCallback callback) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("userName", name);
        body.put("password", password);
        RestApi.postJsonSync(RestApi.buildUrl("user/login"), body, new JsonResponseHandler(User.class,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        user = (User) data;
                        callback.onSuccess(code, data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onFailure(code, message);
                    }
                }));
    }

    public void logout() {
        user = null;
        CredentialStore.getInstance().clear();
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * 当前用户, 未登录时为空用户
     */
    public User getUser() {
        return user == null ? new User() : user;
    }

    public String getAvatarUrl() {
        return getUser().getAvatarUrl();
    }

    public String getUserImageUrl() {
        return getAvatarUrl();
    }

    /**
     * Checks the phone number for the taxi service; call on the UI thread, which gets the answer.
     */
    public void authTaxiUser(String phone, ResultCallback callback) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("phone", phone);
        RestApi.postJson(RestApi.buildUrl("taxi/auth"), body, new JsonResponseHandler(String.class, callback));
    }
}
