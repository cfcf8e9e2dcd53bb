/*
 * Resets three process-wide static fields to null before each test's application is set up, so the
 * default bus, the settings and the location helper are not carried over from an earlier test's
 * application.
 */
package com.fennovo;

import com.fennovo.location.FusedLocationHelper;
import com.fennovo.settings.FennovoSettings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/**
 * Host fix: Robolectric runs every test of a run in one process and keeps static state, while
 * each test gets a new application. The activities and fragments of earlier tests, which the host
 * never stops, would stay subscribed on the default event bus and act on the events of later
 * tests, and the settings and the location helper would keep an earlier test's application (its
 * preferences, locale and location service). On a device all die with the process. So before each
 * test's application is created, the default bus, the settings and the location helper start anew. Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class HostReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        clear(EventBus.class, "defaultInstance");
        clear(FennovoSettings.class, "mSettings");
        clear(FusedLocationHelper.class, "instance");
    }

    private static void clear(Class<?> type, String staticField) {
        try {
            Field field = type.getDeclaredField(staticField);
            // setAccessible lets the private static field be written from outside its class.
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field, for instance after a rename, stops the run at once
            // instead of leaving stale state behind.
            throw new IllegalStateException(e);
        }
    }
}
