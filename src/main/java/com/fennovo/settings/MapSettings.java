/*
 * Reads the map's default position (lat, lng, zoom) and two feature flags from a JSON object when
 * constructed, and exposes them through getters.
 */
package com.fennovo.settings;

import com.google.gson.JsonObject;

public class MapSettings {
    double defaultLatitude;
    double defaultLongitude;
    double defaultZoom;
    private boolean mAllowLocationSearch;
    private boolean mEnableLocalClustering;

    /**
     * All six keys are required. Gson's get returns null for a missing member, so a missing key
     * ends in a NullPointerException and no partial object is produced. Only the location-search
     * flag can be changed after construction.
     */
    public MapSettings(JsonObject map) {
        JsonObject mapPosition = map.get("defaultPosition").getAsJsonObject();
        defaultLatitude = mapPosition.get("lat").getAsDouble();
        defaultLongitude = mapPosition.get("lng").getAsDouble();
        defaultZoom = mapPosition.get("zoom").getAsDouble();
        mAllowLocationSearch = map.get("allowLocationSearch").getAsBoolean();
        mEnableLocalClustering = map.get("enableLocalClustering").getAsBoolean();
    }

    public double getDefaultLatitude() {
        return defaultLatitude;
    }

    public double getDefaultLongitude() {
        return defaultLongitude;
    }

    public double getDefaultZoom() {
        return defaultZoom;
    }

    public boolean isLocationSearchAllowed() {
        return mAllowLocationSearch;
    }

    public void setAllowLocationSearch(boolean b) {
        mAllowLocationSearch = b;
    }

    public boolean isLocalClusteringEnabled() {
        return mEnableLocalClustering;
    }
}
