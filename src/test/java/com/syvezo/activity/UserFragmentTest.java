/*
 * Tests the "我的" user tab of MainActivity together with the login screen. It covers signing in and
 * out, refusal of empty fields and wrong passwords, and the confirm dialog that gates each account
 * button when signed out. It also covers the screens each button opens when signed in, avatar
 * reloading, and the update check against the server's latest version. Helpers find views inside
 * the tab fragment's view, take the latest AlertDialog and check its message against a string
 * resource, and press its positive button.
 */
package com.syvezo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.syvezo.AppTestCase;
import com.syvezo.common.utils.CredentialStore;
import com.syvezo.taian.R;
import com.syvezo.user.activity.*;
import com.syvezo.user.utils.UserManager;

import org.junit.Test;
import org.robolectric.shadows.*;

public class UserFragmentTest extends AppTestCase {
    private Activity main;

    private void userTab(Activity a) {
        // main is set only here, so v() and dialog() work only after a userTab call.
        main = a;
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle();
    }

    private View v(int id) {
        // The fragment is looked up on each call, so a rebuilt view is still found.
        return ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        idle();
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private AlertDialog dialog(int message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(message), shadowOf(d).getMessage().toString());
        return d;
    }

    private void confirm(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private boolean avatarShown() {
        // The server's avatar is twice as wide as tall, so this ratio tells the loaded image apart
        // from any other drawable.
        return ((ImageView) v(R.id.user_img)).getDrawable() instanceof BitmapDrawable b
                && b.getBitmap().getWidth() == 2 * b.getBitmap().getHeight();
    }

    private static boolean toast(String s) {
        return s.equals(ShadowToast.getTextOfLatestToast());
    }

    private LoginActivity login(String name, String password) {
        LoginActivity a = start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.login_name)).setText(name);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        ((ViewGroup) a.findViewById(R.id.login_name).getParent()).getChildAt(2).performClick();
        idle();
        return a;
    }

    @Test // sign in on the login screen: user tab shows 注销 and the avatar; logout clears the saved login
    public void signInThenLogOut() throws Exception {
        // A good login finishes the login screen and saves the credentials; next(a) builds the
        // main screen it started.
        LoginActivity a = login("zhangsan", "123456");
        await(a::isFinishing);
        assertTrue(CredentialStore.getInstance().hasSavedLogin());
        userTab(next(a));
        assertEquals("注销", text(v(R.id.logout_btn)));
        await(this::avatarShown);
        click(R.id.logout_btn);
        // Confirming the logout dialog signs out, clears the saved login and turns the button back
        // to "登录".
        confirm(dialog(R.string.alert_logout));
        assertEquals("登录", text(v(R.id.logout_btn)));
        assertFalse(UserManager.getInstance().isLoggedIn() || CredentialStore.getInstance().hasSavedLogin());
    }

    @Test // empty name or password refused; a wrong password shows the server's message
    public void loginRefused() throws Exception {
        // Empty fields are refused before any request, so nothing is started and a toast names the
        // missing field.
        assertNull(started(login("", "1")));
        assertTrue(toast("请输入用户名"));
        assertNull(started(login("lisi", "")));
        assertTrue(toast("请输入密码"));
        // lisi's password is 654321, so this attempt reaches the server and its error message is
        // toasted.
        LoginActivity a = login("lisi", "123456");
        await(() -> toast("用户名或密码错误"));
        assertNull(started(a));
    }

    @Test // signed out: the four buttons ask to sign in; confirming opens LoginActivity and closes main
    public void signedOutGate() {
        userTab(start(MainActivity.class));
        for (int id : new int[] {R.id.user_info_btn, R.id.user_account_btn, R.id.change_password_btn, R.id.logout_btn}) {
            // Resetting before each click makes the dialog checked the one that click opened.
            ShadowAlertDialog.reset();
            click(id);
            assertTrue(dialog(R.string.alert_login).isShowing());
        }
        // Confirming the last dialog starts LoginActivity and finishes main.
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        // UserActivity started on its own while signed out also shows "登录".
        assertEquals("登录", text(start(UserActivity.class).findViewById(R.id.logout_btn)));
    }

    @Test // signed in: each button opens its screen, RESULT_OK reloads the avatar; about shows name and version
    public void signedInOpensScreens() throws Exception {
        signIn("lisi", "654321");
        userTab(start(MainActivity.class));
        click(R.id.user_info_btn);
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), it.getComponent().getClassName());
        await(this::avatarShown);
        ((ImageView) v(R.id.user_img)).setImageDrawable(null);
        shadowOf(main).receiveResult(it, Activity.RESULT_OK, null);
        await(this::avatarShown);
        click(R.id.user_account_btn);
        assertEquals(UserAccountActivity.class.getName(), started(main));
        click(R.id.change_password_btn);
        assertEquals(ChangePasswordActivity.class.getName(), started(main));
        click(R.id.about_btn);
        // The about screen's first content view shows the app name and version.
        assertEquals("公交出行 1.0", text(((ViewGroup) next(main).findViewById(android.R.id.content)).getChildAt(0)));
    }

    @Test // update: same version says up to date, newer offers the download, unreachable shows the error
    public void checkUpdate() throws Exception {
        userTab(start(MainActivity.class));
        click(R.id.update_btn);
        await(() -> toast("已是最新版本"));
        // At the same version only a toast appears, and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With version code 2 on the server, the dialog offers 2.0, and confirming opens the
        // download address as intent data.
        server.setLatestVersionCode(2);
        click(R.id.update_btn);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("最新版本 2.0，是否下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://www.example.com/app-1.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
        // With the server down, the update check toasts a failure that includes the network error.
        server.stop();
        click(R.id.update_btn);
        await(() -> toast("检查更新失败：网络连接失败"));
    }
}
