package com.syvezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.syvezo.activity.InitActivity;
import com.syvezo.advert.model.AdvertInfo;
import com.syvezo.advert.service.UpdateAdvertDataService;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.standin.AppHost;
import com.syvezo.standin.StandInServer;
import com.syvezo.user.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import java.util.function.BooleanSupplier;

/** Runs each test against a fresh server stand-in, with the host stand-in running the app's services. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StandInServer server;
    protected AppHost host;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        host = new AppHost();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Pumps the app until the condition holds; fails after 8 s. */
    protected void await(BooleanSupplier condition) throws Exception {
        assertTrue(host.runUntil(condition, 8000));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return AppHost.show(Robolectric.buildActivity(type).setup().get());
    }

    /** The activity that `from` started last, built and shown as the system would. */
    protected static Activity next(Activity from) throws Exception {
        return AppHost.open(shadowOf(from).getNextStartedActivity());
    }

    /** Name of the activity that `from` started last, or null. */
    protected static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static final ResultCallback NO_OP = new ResultCallback() {
        public void onSuccess(int code, Object data) {
        }

        public void onFailure(int code, String message) {
        }
    };

    /** Signs in a user of the server stand-in (taxi auth: zhangsan 2, lisi 1, wangwu 3). */
    protected static void signIn(String user, String password) {
        UserManager.getInstance().login(user, password, NO_OP);
    }

    /** Starts the app from a launcher entry of com.syvezo.activity and returns the splash once it has finished. */
    protected InitActivity launch(String entry) throws Exception {
        InitActivity splash = (InitActivity) AppHost.open(new Intent().setClassName("com.syvezo.taian", "com.syvezo.activity." + entry));
        await(splash::isFinishing);
        return splash;
    }

    /** The three level-20 adverts are stored, each with its image in the app's files. */
    protected static boolean advertsStored() {
        List<AdvertInfo> adverts = UpdateAdvertDataService.getAdverts(RuntimeEnvironment.getApplication(), "level-20");
        return adverts.size() == 3 && adverts.stream().allMatch(a -> a.fileUrl.startsWith("file:"));
    }

    /** Sends a GPS fix to the device's location manager. */
    protected static void fix(double lat, double lng) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }
}
