/*
 * Launches the app from the splash InitActivity against the test server and checks startup. The
 * tests cover ending on MainActivity's three tabs, signing in from saved credentials, and fetching
 * the REST token before bus data. They also cover registering the device once and storing adverts,
 * and still finishing when the login fails or the server is unreachable. Request counts come from
 * the server's request log, matched by method and path prefix.
 */
package com.syvezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.syvezo.AppTestCase;
import com.syvezo.advert.service.AdvertTokenService;
import com.syvezo.advert.service.UpdateAdvertDataService;
import com.syvezo.common.utils.CredentialStore;
import com.syvezo.user.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class InitActivityTest extends AppTestCase {
    private final Context app = RuntimeEnvironment.getApplication();
    private InitActivity splash;

    private MainActivity launchMain() throws Exception {
        splash = launch("InitActivity");
        // launch waits until the splash finishes; next builds the activity it started, which must
        // be MainActivity.
        return (MainActivity) next(splash);
    }

    private boolean stored(String name) {
        return new File(app.getFilesDir(), name).exists();
    }

    private int requested(String request) {
        // Counts logged requests that start with the given text, for example "GET /rest/token".
        return server.requests().stream().filter(r -> r.startsWith(request)).mapToInt(r -> 1).sum();
    }

    @Test
    public void launchEndsOnMainActivityWithThreeTabs() throws Exception {
        TabHost tabs = launchMain().findViewById(android.R.id.tabhost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals("首页", tabs.getCurrentTabTag());
    }

    @Test
    public void startWithSavedLoginSignsInAndStoresData() throws Exception {
        CredentialStore.getInstance().save("zhangsan", "123456");
        launchMain();
        assertEquals("正在更新用户数据...", splash.logoMessage.getText().toString());
        assertTrue(UserManager.getInstance().isLoggedIn());
        await(() -> stored("bus_data.json") && stored("user_bus_data.json") && advertsStored());
        // Positions in the request log show that the token was fetched before the bus data.
        assertTrue(server.requests().indexOf("GET /rest/token") < server.requests().indexOf("GET /rest/bus/data"));
        // Exactly one device registration and one advert query, so startup sends neither of them
        // twice.
        assertEquals(1, requested("POST /advert/device/add"));
        assertEquals(1, requested("GET /advert/ads/20/3/all/all"));
    }

    @Test
    public void advertUpdateStartedBeforeTheRegistrationAnsweredStillStoresAdverts() throws Exception {
        // The advert services run first, and the registration starts half a second later, yet the
        // adverts are still stored after one query.
        UpdateAdvertDataService.startAdvertUpdate(app);
        UpdateAdvertDataService.startAdvertResourceUpdate(app);
        host.runStartedServices();
        // the advert service's worker is under way before the device registration starts
        Thread.sleep(500);
        app.startService(new Intent(app, AdvertTokenService.class));
        await(AppTestCase::advertsStored);
        assertEquals(1, requested("GET /advert/ads/20/3/all/all"));
    }

    @Test
    public void startWithoutSavedLoginOrTokenRule() throws Exception {
        // With no saved login and no token rule, startup sends neither the token nor the login
        // request and stores only the general bus data.
        server.setRestTokenRequired(false);
        launchMain();
        assertFalse(UserManager.getInstance().isLoggedIn());
        await(() -> stored("bus_data.json"));
        assertEquals(0, requested("GET /rest/token"));
        assertEquals(0, requested("POST /rest/user/login"));
        assertFalse(stored("user_bus_data.json"));
    }

    @Test
    public void wrongSavedPasswordStillEndsTheSplash() throws Exception {
        CredentialStore.getInstance().save("zhangsan", "bad");
        launchMain();
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The server's error message is toasted, and user bus data is never requested after the
        // failed sign-in.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requested("GET /rest/user/bus/data"));
    }

    @Test
    public void unreachableBackEndStillEndsOnMainActivity() throws Exception {
        CredentialStore.getInstance().save("zhangsan", "123456");
        // With the server stopped every request fails, yet the splash still leads to MainActivity
        // and toasts the network failure.
        server.stop();
        launchMain();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
