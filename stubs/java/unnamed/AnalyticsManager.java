// Stand-in for the analytics service's manager (FennovoSettings hands it the tracking ids of the
// settings data), which is not served here: it makes a tracker for an id, which sends nothing.
package unnamed;

import android.content.Context;

public class AnalyticsManager {

    private static AnalyticsManager instance;

    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public AnalyticsListener newTracker(String trackingId) {
        return new AnalyticsListener();
    }
}
