/*
 * Stand-in for the Android system as the app's host, on Robolectric: it runs the services the app
 * starts and binds (Robolectric only records those intents), and pumps the main looper while the
 * app works on its own threads. Used by the tests and by AppLauncher.
 */
package com.syvezo.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.syvezo.common.service.RestTokenService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    /** One running instance a service, as on a device, so an IntentService works its intents in order. */
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
    private int bindsPassed;

    /**
     * Grants the location permissions, as the user would when asked, and creates the bound token
     * service, so the app's bindService gets its real binder.
     */
    public AppHost() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<RestTokenService> tokenService = Robolectric.buildService(RestTokenService.class).create();
        services.put(RestTokenService.class, tokenService);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RestTokenService.class), tokenService.get().onBind(null));
    }

    /** Runs each service the app has started since the last call, as the system would. */
    @SuppressWarnings("unchecked")
    public void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Robolectric lists each bindService intent among the started ones; a bind starts nothing.
            if (type == RestTokenService.class && bindsPassed < shadowOf(app).getBoundServiceConnections().size()) {
                bindsPassed++;
                continue;
            }
            services.computeIfAbsent(type, t -> Robolectric.buildService(t).create()).withIntent(intent).startCommand(0, 1);
        }
    }

    /** Tells the activity's window it is on screen, as the window manager would, and lets it lay out. */
    public static <T extends Activity> T show(T activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the activity the intent names (an alias as its target), as the system would, and shows it. */
    public static Activity open(Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        return show(Robolectric.buildActivity(Class.forName(info.targetActivity == null ? info.name : info.targetActivity)
                .asSubclass(Activity.class), intent).setup().get());
    }

    /** Pumps the main looper and runs started services until the condition holds or time runs out. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
