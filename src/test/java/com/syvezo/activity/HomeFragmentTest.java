/*
 * Drives MainActivity's home tab in Robolectric against the test server: stored adverts and their
 * posted click and view statistics, the auto-scrolling advert pager, the six-entry grid, and the
 * taxi entry branching on the user's auth value. Each test builds MainActivity through one
 * controller, so it can later pause, stop and destroy the same activity. It then reads the
 * HomeFragment under the tab tag "首页". Each grid click is followed by an idle of the main looper,
 * so posted work has run before started intents or toasts are checked.
 */
package com.syvezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;

import com.syvezo.AppTestCase;
import com.syvezo.standin.AppHost;
import com.syvezo.bus.activity.BusRouteFragment;
import com.syvezo.common.utils.CityManager;
import com.syvezo.taian.R;
import com.syvezo.taxi.passenger.net.config.TaxiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class HomeFragmentTest extends AppTestCase {
    /**
     * Built once per test instance; open() runs setup, and tests drive the later lifecycle steps
     * on this same controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity main;
    private HomeFragment home;

    private void open() {
        main = controller.setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
    }

    private void clickGrid(int position) {
        ((GridView) home.getView().findViewById(R.id.home_grid)).performItemClick(null, position, position);
        // Runs what the click posted to the main looper before the caller checks intents or
        // toasts.
        idle();
    }

    /**
     * Reads a static TaxiConfig field by reflection; the null instance works only because the
     * field is static.
     */
    private static Object taxi(String field) throws Exception {
        Field f = TaxiConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void advertsShowAndTheirStatisticsArePosted() throws Exception {
        // The splash launch downloads the adverts, so the test waits for three stored adverts with
        // local files before building the home tab.
        launch("InitActivity");
        await(AppTestCase::advertsStored);
        open();
        AppHost.show(main);
        ViewPager pager = home.getView().findViewById(R.id.advert_pic_pager);
        pager.getChildAt(0).performClick();
        assertEquals("https://www.example.com/ad/101", shadowOf(main).getNextStartedActivity().getDataString());
        // Tearing down the activity is what makes the statistics get posted; the await then
        // expects exactly one clicks body and one views body.
        controller.pause().stop().destroy();
        await(() -> server.statBodies("clicks").size() == 1 && server.statBodies("views").size() == 1);
        assertTrue(server.statBodies("views").get(0).contains("101"));
    }

    @Test
    public void noAdvertsNoStatistics() throws Exception {
        open();
        controller.pause().stop().destroy();
        // The condition never holds, so this only pumps the app for 1 s, giving any statistics
        // post time to arrive before zero is asserted.
        host.runUntil(() -> false, 1000);
        assertEquals(0, server.statBodies("clicks").size() + server.statBodies("views").size());
    }

    @Test
    public void autoScrollWrapsAndStopsAfterPause() {
        open();
        // Each 3 s tick moves one page; with three pages, the sequence 1, 2, 0, 1 shows a wrap
        // from the last page back to the first.
        for (int page : new int[] {1, 2, 0, 1}) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(page, home.advertPager.getCurrentPage());
        }
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a pause and a resume, the next 3 s still advance the pager from 1 to 2.
        controller.resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, home.advertPager.getCurrentPage());
        controller.pause();
        // While paused, 7 s (enough for two ticks) leave the page at 2, so a pause stops the
        // scrolling.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(2, home.advertPager.getCurrentPage());
    }

    @Test
    public void gridOpensEachEntryAndKeepsSixAfterTabSwitch() throws Exception {
        open();
        // Positions 0 and 2 are checked by the started activity's simple name only.
        assertEquals("JNNewBusActivity", click(0));
        assertEquals("BusBulletinActivity", click(2));
        clickGrid(1);
        // Position 1 must start a FragmentActivity whose content view holds a BusRouteFragment,
        // checked on the activity built from the intent.
        FragmentActivity route = (FragmentActivity) next(main);
        assertTrue(route.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BusRouteFragment);
        clickGrid(5);
        assertEquals("火车", next(main).getTitle().toString());
        clickGrid(4);
        assertEquals("http://m.ctrip.com/html5/flight/index.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Switching away and back can rebuild the home view, so the fragment is looked up again
        // and its grid must still hold six entries.
        tabs.setCurrentTab(1);
        idle();
        tabs.setCurrentTab(0);
        idle();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        assertEquals(6, ((GridView) home.getView().findViewById(R.id.home_grid)).getAdapter().getCount());
    }

    private String click(int position) {
        clickGrid(position);
        // The regex strips everything up to the last dot, so a full class name becomes, for
        // example, "TaxiActivity".
        return started(main).replaceAll(".*\\.", "");
    }

    @Test
    public void taxiEntryFollowsTheUsersAuth() throws Exception {
        // City data is loaded first, because the taxi token and version checked below come from
        // the city's config.
        CityManager.getInstance().loadData(NO_OP);
        open();
        // Not signed in, getUser gives an empty User whose auth is 0, and this leads to the
        // unknown-auth toast.
        clickGrid(3);
        assertEquals("未知的用户认证状态", ShadowToast.getTextOfLatestToast());
        // wangwu has auth 3 and gets a dialog; zhangsan has auth 2 and reaches TaxiActivity with
        // token "abc" and version 3.
        signIn("wangwu", "111111");
        clickGrid(3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        signIn("zhangsan", "123456");
        assertEquals("TaxiActivity", click(3));
        assertEquals("abc", taxi("token"));
        assertEquals(3, taxi("version"));
        // The config value is the token, optionally followed by a colon and more: "xyz:x" yields
        // "xyz", "qq" stays "qq", and the version stays 3 either way.
        for (String value : new String[] {"xyz:x", "qq"}) {
            server.setConfigValue("taxi", value);
            CityManager.getInstance().loadData(NO_OP);
            assertEquals("TaxiActivity", click(3));
            assertEquals(value.split(":")[0], taxi("token"));
            assertEquals(3, taxi("version"));
        }
    }

    @Test
    public void taxiPhoneIsVerifiedThenAuthenticated() throws Exception {
        open();
        signIn("lisi", "654321");
        // lisi has auth 1, so each grid click starts VerifyActivity to ask for a phone number.
        for (String phone : new String[] {"13700000000", "13800000001"}) {
            ShadowToast.reset();
            clickGrid(3);
            Activity verify = next(main);
            EditText phoneText = verify.findViewById(R.id.verify_phone);
            ((ViewGroup) phoneText.getParent()).getChildAt(1).performClick();
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            phoneText.setText(phone);
            ((ViewGroup) phoneText.getParent()).getChildAt(1).performClick();
            assertTrue(verify.isFinishing());
            // Robolectric does not deliver results on its own, so the verify screen's result code
            // and intent are handed back to main by hand.
            shadowOf(main).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
            // A dialog is shown while authTaxiUser's request runs; its closing marks the server's
            // answer.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The 137 number is refused with the server's message; the 138 number passes, so no
            // new toast appears and the earlier empty-field toast is still the latest.
            assertEquals(phone.startsWith("137") ? "该手机号未开通出租车服务" : "请输入手机号", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("TaxiActivity", started(main).replaceAll(".*\\.", ""));
    }
}
