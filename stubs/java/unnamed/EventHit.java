// Stand-in for the analytics kit's event hit (sent through Tracker), which is not served here.
package unnamed;

public class EventHit {

    public EventHit setCategory(String category) {
        return this;
    }

    public EventHit setAction(String action) {
        return this;
    }

    public EventHit setLabel(String label) {
        return this;
    }

    public EventHit setValue(String value) {
        return this;
    }
}
