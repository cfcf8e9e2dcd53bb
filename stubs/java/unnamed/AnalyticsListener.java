// Stand-in for the analytics service's tracker (AnalyticsManager.newTracker; unnamed.Analytics
// dispatches to it) and the hit that the builders build, which are not served here. It keeps
// nothing and sends nothing.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsListener {

    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    public void send(Map<String, String> params) {
    }

    public void setScreenName(String screenName) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void set(String key, String value) {
    }
}
