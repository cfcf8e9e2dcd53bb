package com.fennovo;


import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/** What the tests and the start share: the replacement server, and time for the app's threads. */
public final class App {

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
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, at most the given time. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return true;
    }
}
