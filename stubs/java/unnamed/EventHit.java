// Stand-in for the analytics kit's event hit (sent through Tracker), which is not served here.
package unnamed;

public class EventHit {

    String category;
    String action;
    String label;
    String value;

    public EventHit setCategory(String category) {
        this.category = category;
        return this;
    }

    public EventHit setAction(String action) {
        this.action = action;
        return this;
    }

    public EventHit setLabel(String label) {
        this.label = label;
        return this;
    }

    public EventHit setValue(String value) {
        this.value = value;
        return this;
    }
}
