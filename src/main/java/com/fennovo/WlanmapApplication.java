/*
 * Extends the base application with an in-app billing step that runs after all base
 * initialisation. It seeds the tag list with "hotspots", then creates a BillingHelper from the
 * configured key and starts its setup with a start listener. Listener classes call back through
 * the static setLoaded and loadHotspots methods. The latter issues an asynchronous inventory query
 * for the current tags. The two mapping methods translate between the names "wlanmap" and
 * "hotspots" in either direction.
 */
package com.fennovo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHost;
import unnamed.WlanmapConfig;
import unnamed.WlanmapStartListener;
import unnamed.WlanmapSyncListener;
import unnamed.BillingHelper;

public class WlanmapApplication extends FennovoApplication implements AppHost {

    private boolean loaded = false;

    private BillingHelper wlanmapManager;

    private List<String> tags = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // getTags returns this same list, so the query in queryInventory sends "hotspots".
        tags.add("hotspots");

        wlanmapManager = new BillingHelper(this, getBillingKey());
        wlanmapManager.startSetup(new WlanmapStartListener(this));
    }

    @Override
    public String getBillingKey() {
        return WlanmapConfig.getBillingKey();
    }

    @Override
    public String mapToHotspots(String specialTag) {
        // The match ignores case, so "WlanMap" gives "hotspots". Any other tag gives null.
        if (specialTag.equalsIgnoreCase("wlanmap")) {
            return "hotspots";
        }
        return null;
    }

    @Override
    public String mapToWlanmap(String specialTag) {
        if (specialTag.equalsIgnoreCase("hotspots")) {
            return "wlanmap";
        }
        return null;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    public static void setLoaded(WlanmapApplication application, boolean loaded) {
        application.loaded = loaded;
    }

    public static void loadHotspots(WlanmapApplication application) {
        application.queryInventory();
    }

    private void queryInventory() {
        try {
            // An IllegalStateException from queryAsync is dropped, so no query runs and loaded is
            // left as it was.
            wlanmapManager.queryAsync(true, getTags(), new WlanmapSyncListener(this));
        } catch (IllegalStateException ignore) {
        }
    }
}
