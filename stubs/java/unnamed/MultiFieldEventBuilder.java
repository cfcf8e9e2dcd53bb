// Stand-in for the analytics kit's changed-event hit (sent through Tracker), which is not served here.
package unnamed;

public class MultiFieldEventBuilder {

    String category;
    String action;
    String label;

    public MultiFieldEventBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public MultiFieldEventBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public MultiFieldEventBuilder setLabel(String label) {
        this.label = label;
        return this;
    }
}
