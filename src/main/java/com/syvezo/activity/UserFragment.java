/*
 * Personal-center screen: a fragment whose buttons open profile, account, password, about and
 * upgrade-check actions, and whose one button serves as login or logout. onCreate fetches the
 * UserManager and ImageLoader singletons and builds avatar display options, onCreateView binds
 * every button to onClick, and onClick routes by view ID, showing a login prompt for protected
 * entries when no user is logged in. The two dialog listeners in this package read userManager and
 * logoutButton directly, which is why those fields are not private. The avatar is loaded once the
 * activity exists and again whenever a started activity returns RESULT_OK.
 */
package com.syvezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvezo.bus.R;
import com.syvezo.common.activity.AboutUsActivity;
import com.syvezo.common.upgrade.UpgradeChecker;
import com.syvezo.user.activity.ChangePasswordActivity;
import com.syvezo.user.activity.UserAccountActivity;
import com.syvezo.user.activity.UserDetailActivity;
import com.syvezo.user.utils.UserManager;

/**
 * 个人中心Fragment
 * 
 */
public class UserFragment extends Fragment implements View.OnClickListener {

    private Button aboutButton;
    private ImageView avatarView;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Package-private so LogoutDialogListener can call logout on the same instance.
     */
    UserManager userManager;
    /**
     * Package-private so LogoutDialogListener can relabel it; its text reflects login state at
     * view creation and after a confirmed logout.
     */
    Button logoutButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userManager = UserManager.getInstance();
        this.imageLoader = ImageLoader.getInstance();
        // One placeholder is used while loading, for an empty URI and on failure, so a missing or
        // broken avatar still shows the default picture.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.userimage)
                .showImageForEmptyUri(R.drawable.userimage).showImageOnFail(R.drawable.userimage)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle arguments) {
        // The layout and some IDs come from com.syvezo.taian.R, while others come from the
        // imported com.syvezo.bus.R.
        View userView = inflater.inflate(com.syvezo.taian.R.layout.user_fragment, container, false);
        // 用户头像
        avatarView = (ImageView) userView.findViewById(R.id.user_img);

        // 绑定点击响应事件
        userView.findViewById(R.id.user_info_btn).setOnClickListener(this);
        userView.findViewById(R.id.user_account_btn).setOnClickListener(this);
        userView.findViewById(R.id.change_password_btn).setOnClickListener(this);
        userView.findViewById(com.syvezo.taian.R.id.update_btn).setOnClickListener(this);

        // 登录 / 注销按钮
        logoutButton = (Button) userView.findViewById(R.id.logout_btn);
        // The label is picked from login state each time the view is created; afterwards
        // LogoutDialogListener resets it on logout.
        if (userManager.isLoggedIn()) {
            // 已经登录
            logoutButton.setText(getResources().getString(R.string.logout));
        } else {
            logoutButton.setText(getResources().getString(R.string.login));
        }
        // One listener serves both roles; onClick checks login state at tap time rather than
        // trusting the label.
        logoutButton.setOnClickListener(this);

        // 绑定关于我们按钮
        aboutButton = (Button) userView.findViewById(com.syvezo.taian.R.id.about_btn);
        aboutButton.setOnClickListener(this);

        return userView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so avatarView is already bound when loadAvatar uses it.
        super.onActivityCreated(savedInstanceState);

        // 加载头像
        loadAvatar();
    }

    @Override
    public void onClick(View view) {
        Intent it = null;
        // Profile, account, password and the logout button all require a logged-in user and
        // otherwise show the login prompt; about and upgrade check run for anyone.
        switch (view.getId()) {
        case R.id.user_info_btn:
            // 个人资料
            if (userManager.isLoggedIn()) {
                it = new Intent(getActivity(), UserDetailActivity.class);
                // Started for a result so that a RESULT_OK return reloads the avatar in
                // onActivityResult; request code 0 is not checked there.
                startActivityForResult(it, 0);
            } else {
                showLoginDialog();
            }
            break;

        case R.id.user_account_btn:
            // 我的账户
            if (userManager.isLoggedIn()) {
                it = new Intent(getActivity(), UserAccountActivity.class);
                startActivity(it);
            } else {
                showLoginDialog();
            }
            break;

        case R.id.change_password_btn:
            // 修改密码
            if (userManager.isLoggedIn()) {
                it = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(it);
            } else {
                showLoginDialog();
            }
            break;

        case R.id.logout_btn:
            // 注销登录
            if (userManager.isLoggedIn()) {
                showLogoutDialog();
            } else {
                showLoginDialog();
            }
            break;

        case com.syvezo.taian.R.id.about_btn:
            // 关于我们
            it = new Intent(getActivity(), AboutUsActivity.class);
            startActivity(it);
            break;
        case com.syvezo.taian.R.id.update_btn:
            UpgradeChecker.getInstance(getActivity()).checkUpgrade(true);
            break;
        }
    }

    /**
     * Cancel has no listener and only dismisses; confirm hands off to LogoutDialogListener.
     */
    private void showLogoutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.alert)
                .setMessage(R.string.alert_logout).setPositiveButton(R.string.confirm, new LogoutDialogListener(this))
                .setNegativeButton(com.syvezo.taian.R.string.cancel, null).create();
        dialog.show();
    }

    /**
     * Confirm goes through LoginRedirectListener, which opens LoginActivity and finishes the host
     * activity; cancel only dismisses.
     */
    private void showLoginDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.alert)
                .setMessage(com.syvezo.taian.R.string.alert_login)
                .setPositiveButton(R.string.confirm, new LoginRedirectListener(this))
                .setNegativeButton(com.syvezo.taian.R.string.cancel, null).create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any RESULT_OK return reloads the avatar, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            // 加载头像
            loadAvatar();
        }
    }

    private void loadAvatar() {
        // With no logged-in user nothing is loaded and the view keeps its current image.
        if (userManager.isLoggedIn()) {
            imageLoader.displayImage(userManager.getAvatarUrl(), avatarView, imageOptions);
        }
    }
}
