/*
 * When billing setup finishes, whatever its result, marks the application as loaded and then
 * starts loading its hotspots, in that order.
 */
package unnamed;

import com.fennovo.WlanmapApplication;

public class WlanmapStartListener implements OnIabSetupFinishedListener {

    public WlanmapStartListener(WlanmapApplication application) {
        this.application = application;
    }

    @Override
    public void onSetupFinished(BillingResult paramBillingResult) {
        WlanmapApplication.setLoaded(this.application, true);
        WlanmapApplication.loadHotspots(this.application);
    }

    final WlanmapApplication application;
}
