/*
 * Singleton on the application context that shares LocationManager updates among clients. onStart
 * counts a client and requests updates if none run; onStop uncounts it and removes them at zero.
 * setHighAccuracy switches between the GPS plus network pair at 1 s and the network plus passive
 * pair at 5 s, and restarts requests that are running. Fixes arrive on the main looper, are
 * cached, and are pushed to the Observable observers; getCurrentLocation falls back to the
 * providers' last-known locations.
 */
package com.fennovo.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.Observable;

/**
 * Process-wide source of the device location. Clients count their starts and stops; updates run
 * while at least one client is started. Every new fix is stored and sent to the observers on the
 * main thread.
 */
public class FusedLocationHelper extends Observable implements LocationListener {

    /**
     * Minimum time between updates in milliseconds, passed to requestLocationUpdates together with
     * a minimum distance of 0.
     */
    private static final long HIGH_ACCURACY_INTERVAL = 1000;
    private static final long BALANCED_INTERVAL = 5000;

    private static FusedLocationHelper instance;

    /**
     * The application context, so the singleton never holds on to an activity.
     */
    private final Context context;
    private final LocationManager locationManager;
    private boolean highAccuracy;
    /**
     * Number of onStart calls not yet matched by onStop; it never goes below 0.
     */
    private int clients;
    /**
     * Becomes true once at least one provider accepted a request. It guards removeUpdates and
     * restarts, and stays false without permission, so a later onStart retries.
     */
    private boolean updating;
    private Location currentLocation;

    private FusedLocationHelper(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized FusedLocationHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, and only through its application context;
            // later calls ignore their argument.
            instance = new FusedLocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * true asks for GPS fixes, false for network fixes. The last caller wins; running updates are
     * restarted with the new accuracy.
     */
    public void setHighAccuracy(boolean highAccuracy) {
        if (this.highAccuracy != highAccuracy) {
            this.highAccuracy = highAccuracy;
            // When not updating, only the flag changes, and the next startUpdates picks it up.
            if (updating) {
                stopUpdates();
                startUpdates();
            }
        }
    }

    public void onStart(Context context) {
        clients++;
        // Without permission nothing is requested; a later onStart tries again.
        if (!updating) {
            startUpdates();
        }
    }

    public void onStop(Context context) {
        // Extra onStop calls cannot drive the counter negative; with the count at 0, stopUpdates
        // still runs and does nothing if nothing was requested.
        if (clients > 0) {
            clients--;
        }
        if (clients == 0) {
            stopUpdates();
        }
    }

    /**
     * The latest fix, else the newest last-known location of the providers, else null.
     */
    public Location getCurrentLocation() {
        // A cached fix always wins, even when a provider holds a newer last-known location.
        if (currentLocation != null) {
            return currentLocation;
        }
        Location best = null;
        if (hasPermission()) {
            try {
                // getProviders(true) lists only enabled providers; the location with the largest
                // getTime is kept, e.g. gps at 100 and network at 200 gives network.
                for (String provider : locationManager.getProviders(true)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                // Permission lost between the check and the call yields null, even if a location
                // was already picked.
                best = null;
            }
        }
        return best;
    }

    public boolean isLocationAvailable() {
        return getCurrentLocation() != null;
    }

    private boolean hasPermission() {
        // Either permission is enough here; with only the coarse one, the GPS request throws
        // SecurityException, which startUpdates catches per provider.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void startUpdates() {
        if (!hasPermission()) {
            return;
        }
        String[] providers = highAccuracy
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        long interval = highAccuracy ? HIGH_ACCURACY_INTERVAL : BALANCED_INTERVAL;
        for (String provider : providers) {
            try {
                // Providers the device lacks are skipped, so updating stays false if none of the
                // pair exist.
                if (locationManager.getAllProviders().contains(provider)) {
                    // The main looper makes onLocationChanged, and so notifyObservers, run on the
                    // main thread whichever thread asked for updates.
                    locationManager.requestLocationUpdates(provider, interval, 0, this, Looper.getMainLooper());
                    updating = true;
                }
            } catch (SecurityException e) {
                // The provider is not usable; the others still deliver.
            }
        }
    }

    private void stopUpdates() {
        if (updating) {
            // removeUpdates(this) unregisters every provider this listener was given at once.
            locationManager.removeUpdates(this);
            updating = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        // Without setChanged, notifyObservers would not reach the observers.
        setChanged();
        notifyObservers(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
