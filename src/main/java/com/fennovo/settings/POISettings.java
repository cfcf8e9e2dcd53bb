/*
 * Parses the POI section of the settings. It creates one POIResource per entry under "resources",
 * keyed by the entry name, and reads the filter switch and two required strings. Lookups and the
 * list of resources come from that map.
 */
package com.fennovo.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.Resource;

public class POISettings {
    private HashMap<String, POIResource> mResources;
    private String mItemCount;
    private String mItemStream;
    private boolean mFilterEnabled = false;

    /**
     * All resources are built before filterEnabled, itemCount and itemStream are read. These three
     * keys are required, and a missing one throws out of the constructor.
     */
    public POISettings(JsonObject data, FennovoSettings settings) {
        JsonObject resources = data.get("resources").getAsJsonObject();
        mResources = new HashMap<String, POIResource>();
        for (Map.Entry<String, JsonElement> object : resources.entrySet()) {
            POIResource res = new POIResource(object.getValue().getAsJsonObject(), object.getKey(), settings);
            mResources.put(object.getKey(), res);
        }
        mFilterEnabled = data.get("filterEnabled").getAsBoolean();
        mItemCount = data.get("itemCount").getAsString();
        mItemStream = data.get("itemStream").getAsString();
    }

    /**
     * Returns null for a name that has no resource.
     */
    public POIResource get(String name) {
        return mResources.get(name);
    }

    /**
     * A new list is built on each call, so changes to it do not affect the stored resources. Its
     * order follows HashMap iteration and is unspecified.
     */
    public List<Resource> getResources() {
        List<Resource> ressources = new ArrayList<Resource>();
        for (Map.Entry<String, POIResource> entry : mResources.entrySet()) {
            Resource res = new Resource(entry.getValue().name,
                    entry.getValue().useRoutes);
            ressources.add(res);
        }
        return ressources;
    }

    public boolean areFiltersEnabled() {
        return mFilterEnabled;
    }

    public String getItemCount() {
        return mItemCount;
    }

    public String getItemStream() {
        return mItemStream;
    }
}
