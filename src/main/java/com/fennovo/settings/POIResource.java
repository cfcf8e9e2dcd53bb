/*
 * Builds the configuration for one POI type from its JSON object. The constructor reads marker and
 * cluster options, creates category, ground, premium and distance filters from the "filters" and
 * "filterTypes" sections, and chooses a marker key resolver from the "markerName" value. Optional
 * parts that are missing or malformed are logged or ignored, and the fields they control keep
 * their defaults or stay null.
 */
package com.fennovo.settings;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConcatFormatter;
import unnamed.FlagsFormatter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.MarkerKeyResolver;

public class POIResource {

    private final static String TAG = POIResource.class.getSimpleName();
    String name;
    /**
     * Set to true only when markerName equals "[category]", ignoring case.
     */
    boolean useCategoryInsteadOfNameInMarker = false;
    boolean tintClusterImage;
    /**
     * When the JSON has no numberForBigImage key, this falls back to DEFAULT_NUMBER_FOR_BIG_IMAGE
     * (500).
     */
    int numberForBigImage;
    /**
     * This map starts empty in the constructor.
     */
    HashMap<String, HashMap<String, CategoryName>> filter;
    MarkerKeyResolver markerNameResolver;
    boolean useRoutes = false;

    private CategoryFilter mCategoryFilter;
    private PremiumFilter mPremiumFilter;
    private DistanceFilter mDistanceFilter;
    private GroundFilter mGroundFilter;

    private static final int DEFAULT_NUMBER_FOR_BIG_IMAGE = 500;


    public POIResource(JsonObject data, String poitype, FennovoSettings settings) {
        this.name = poitype;


        // markerName is read outside any try block, so a resource without it makes the constructor
        // throw.
        if (data.get("markerName").getAsString().equalsIgnoreCase("[category]")) {
            this.useCategoryInsteadOfNameInMarker = true;
        }

        if (data.has("tintClusterImage")) {
            tintClusterImage = data.get("tintClusterImage").getAsInt() == 1;
        } else {
            tintClusterImage = false;
        }

        if (data.has("numberForBigImage")) {
            numberForBigImage = data.get("numberForBigImage").getAsInt();
        } else {
            numberForBigImage = DEFAULT_NUMBER_FOR_BIG_IMAGE;
        }


        filter = new HashMap<String, HashMap<String, CategoryName>>();


        // A missing or non-integer useRoutes is silently ignored and leaves the field false.
        try {
            useRoutes = data.get("useRoutes").getAsInt() == 1;
        } catch (Exception e) {
        }


        try {
            JsonObject filterTypes = data.get("filterTypes").getAsJsonObject();
            JsonObject filters = data.get("filters").getAsJsonObject();

            // Each filter key is looked up in filterTypes. If a key has no entry there, the
            // exception ends the loop, so filters created earlier stay set and later ones stay
            // null.
            for (Map.Entry<String, JsonElement> entry : filters.entrySet()) {
                String key = entry.getKey();
                createFilter(filters, filterTypes.get(key).getAsJsonObject(), key, settings);
            }

        } catch (Exception e) {
            Log.i(TAG, "No categories for resource " + name);
        }

        // "[category]" selects ConcatFormatter and "[bit_category]" selects FlagsFormatter, both
        // ignoring case. Any other value leaves markerNameResolver null.
        try {
            String markerKey = data.get("markerName").getAsString();
            if (markerKey.equalsIgnoreCase("[category]")) {
                markerNameResolver = new ConcatFormatter();
            } else if (markerKey.equalsIgnoreCase("[bit_category]")) {
                markerNameResolver = new FlagsFormatter();
            }
        } catch (Exception e) {
            Log.i(TAG, "No marker name for resource " + name);
        }
    }

    /**
     * The key name is compared ignoring case, and unknown keys create nothing. Each filter's
     * display name is the options entry for the current language, and its data is the matching
     * object in filterGroups. A later key matching the same type replaces the earlier filter.
     */
    private void createFilter(JsonObject filterGroups, JsonObject options, String keyName, FennovoSettings settings) {
        if ("category".equalsIgnoreCase(keyName)) {
            mCategoryFilter = new CategoryFilter(options.get(settings.getLanguage()).getAsString(), filterGroups.get("category").getAsJsonObject(), settings.getLanguage(), CategoryFilter.TYPE_CATEGORY);
        }
        if ("ground".equalsIgnoreCase(keyName)) {
            mGroundFilter = new GroundFilter(options.get(settings.getLanguage()).getAsString(), filterGroups.get("ground").getAsJsonObject(), settings.getLanguage(), CategoryFilter.TYPE_GROUND);
        }
        if ("is_premium".equalsIgnoreCase(keyName)) {
            mPremiumFilter = new PremiumFilter(options.get(settings.getLanguage()).getAsString(), filterGroups.get("is_premium").getAsJsonObject(), settings.getLanguage());
        }
        if ("distance".equalsIgnoreCase(keyName)) {
            mDistanceFilter = new DistanceFilter(options.get(settings.getLanguage()).getAsString(), filterGroups.get(keyName).getAsJsonObject());
        }
    }

    /**
     * The four filter getters return null when the resource configured no filter of that type.
     */
    public CategoryFilter getCategoryFilter() {
        return mCategoryFilter;
    }

    public PremiumFilter getPremiumFilter() {
        return mPremiumFilter;
    }

    public DistanceFilter getDistanceFilter() {
        return mDistanceFilter;
    }

    public GroundFilter getGroundFilter() {
        return mGroundFilter;
    }


    public String getName() {
        return name;
    }

    public boolean isUseCategoryInsteadOfNameInMarker() {
        return useCategoryInsteadOfNameInMarker;
    }

    public boolean isTintClusterImage() {
        return tintClusterImage;
    }

    public int getNumberForBigImage() {
        return numberForBigImage;
    }

    public boolean usesRoutes() {
        return useRoutes;
    }

    public HashMap<String, HashMap<String, CategoryName>> getFilter() {
        return filter;
    }


    public MarkerKeyResolver getMarkerNameResolver() {
        return markerNameResolver;
    }

}
