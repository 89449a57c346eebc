/*
 * The app's start on this machine: Robolectric is the device. Starts the server stand-in, launches
 * the launcher entry -Dlaunch.activity=<name> (InitActivity when not given) as a user tapping its
 * icon, lets the splash run to its end, prints each activity that opened and the texts the final
 * screen shows, and saves it as target/screen.png.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
package com.syvezo.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            AppHost host = new AppHost();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(
                    "com.syvezo.taian", System.getProperty("launch.activity", "com.syvezo.activity.InitActivity"));
            Activity activity = null;
            // Opens each activity the last one started, as the system would, until none opens.
            for (long wait = 15000; intent != null; wait = 3000) {
                activity = AppHost.open(intent);
                System.out.println("opened: " + activity.getClass().getName());
                Activity current = activity;
                Intent[] next = new Intent[1];
                host.runUntil(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, wait);
                intent = next[0];
            }
            host.runUntil(() -> false, 1500);
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
