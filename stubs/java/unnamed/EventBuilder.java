// Stand-in for the analytics service's event hit builder, which is not served here.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {

    private final Map<String, String> fields = new HashMap<>();

    public EventBuilder setCategory(String category) {
        fields.put("category", category);
        return this;
    }

    public EventBuilder setAction(String action) {
        fields.put("action", action);
        return this;
    }

    public EventBuilder setLabel(String label) {
        fields.put("label", label);
        return this;
    }

    public EventBuilder setValue(long value) {
        fields.put("value", String.valueOf(value));
        return this;
    }

    public AnalyticsListener build() {
        return new AnalyticsListener(fields);
    }
}
