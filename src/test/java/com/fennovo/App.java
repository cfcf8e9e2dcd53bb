/*
 * Helpers shared by the Robolectric tests. startServer starts one LocalServer for the whole
 * process and must run before screens that reach the server. settle and waitFor drain the main
 * looper in real time without moving its clock, while frames moves the clock and draws the window,
 * so animations and delayed work advance. The two find overloads search a view tree depth first,
 * each parent before its children.
 */
package com.fennovo;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.net.BindException;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/** What the tests and the start share: the replacement server, and time for the app's threads. */
public final class App {

    /**
     * Shared by every test class in the process, and set on the first call even when the port was
     * already bound, so later calls do nothing.
     */
    private static LocalServer server;

    private App() {
    }

    /** Starts the replacement server on the port that the settings data names, once. */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            server = new LocalServer();
            try {
                server.start(LocalServer.DEFAULT_PORT);
            } catch (BindException alreadyRunning) {
                // another sandbox of this run started it
            }
        }
    }

    /** Runs the main looper for the given time, so that answers from background threads arrive. */
    public static void settle(long millis) throws InterruptedException {
        // Counted in real time: settle(300) runs about fifteen 20 ms rounds, each executing
        // whatever is queued on the main looper.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last pass runs work posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets time pass as on a device: the main looper's clock moves on and the activity's window
     * draws a frame every 50 ms. Scroll animations (the map moving to its start position) advance
     * only so; settle and waitFor keep the clock where it is.
     */
    public static void frames(Activity activity, long millis) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so a window not yet laid out still gets a 1 by 1
        // target.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Steps of 50 ms: frames(activity, 1500) advances the clock by 1500 ms in 30 drawn frames.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(bitmap));
            // The short real pause lets background threads post their answers between frames.
            Thread.sleep(5);
        }
    }

    /** Runs the main looper until the condition holds, at most the given time. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before any idling, so an already true condition returns at once;
        // the time limit is checked only after a false result.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return true;
    }

    /** The first text view below the given view that shows exactly the given text. */
    public static View find(View view, String text) {
        // contentEquals compares the characters, so a text view matches only when its text equals
        // the string exactly, not when it merely contains it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the given type below the given view, or that view itself. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
