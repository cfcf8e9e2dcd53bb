package unnamed;

import com.fennovo.WlanmapApplication;

public class WlanmapSyncListener implements OnInventoryQueriedListener {

    public WlanmapSyncListener(WlanmapApplication application) {
        this.application = application;
    }

    @Override
    public void onInventoryQueried(BillingResult paramIabResult, Inventory paramInventory) {
        // A null inventory does nothing. Each ID from getTags that is purchased and
        // maps to a non-null region starts one download. Unmapped IDs are skipped, and duplicate
        // IDs would download twice.
        if (paramInventory != null) {
            for (String str : application.getTags())
                if (paramInventory.hasPurchase(str)) {
                    String region = application.mapToWlanmap(str);
                    if (region != null)
                        PoiDownloadThread.start2(application.getSettings(), this.application, region);
                }
        }
    }

    final WlanmapApplication application;
}
