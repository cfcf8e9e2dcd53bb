// Stand-in for the analytics service's tracker (AnalyticsManager.newTracker; unnamed.Analytics
// dispatches to it) and the hit that the builders build, which are not served here. It keeps its
// fields and sends nothing.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsListener {

    final Map<String, String> fields = new HashMap<>();

    AnalyticsListener(Map<String, String> fields) {
        this.fields.putAll(fields);
    }

    public Map<String, String> getParams() {
        return fields;
    }

    public void send(Map<String, String> params) {
    }

    public void setScreenName(String screenName) {
        set("screenName", screenName);
    }

    public void setEnabled(boolean enabled) {
        set("enabled", String.valueOf(enabled));
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }
}
