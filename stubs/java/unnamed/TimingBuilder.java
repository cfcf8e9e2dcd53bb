// Stand-in for the analytics service's timing hit builder, which is not served here.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TimingBuilder {

    private final Map<String, String> fields = new HashMap<>();

    public TimingBuilder setCategory(String category) {
        fields.put("category", category);
        return this;
    }

    public TimingBuilder setVariable(String variable) {
        fields.put("variable", variable);
        return this;
    }

    public TimingBuilder setValue(long value) {
        fields.put("value", String.valueOf(value));
        return this;
    }

    public AnalyticsListener build() {
        return new AnalyticsListener(fields);
    }
}
