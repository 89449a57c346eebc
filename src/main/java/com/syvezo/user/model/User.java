/*
 * Holds the signed-in user's data, filled from the login response; a new User keeps auth 0 and
 * null names.
 */
package com.syvezo.user.model;

/**
 * 登录用户
 */
public class User {
    /** 出租车权限: 1 需验证手机, 2 已开通, 3 已停用 */
    private int auth;
    private String userName;
    private String avatarUrl;

    public int getAuth() {
        return auth;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
