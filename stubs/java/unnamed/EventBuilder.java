// Stand-in for the analytics service's event hit builder, which is not served here.
package unnamed;

public class EventBuilder {

    public EventBuilder setCategory(String category) {
        return this;
    }

    public EventBuilder setAction(String action) {
        return this;
    }

    public EventBuilder setLabel(String label) {
        return this;
    }

    public EventBuilder setValue(long value) {
        return this;
    }

    public AnalyticsListener build() {
        return new AnalyticsListener();
    }
}
