// Stand-in for the analytics kit's changed-event hit (sent through Tracker), which is not served here.
package unnamed;

public class MultiFieldEventBuilder {

    public MultiFieldEventBuilder setCategory(String category) {
        return this;
    }

    public MultiFieldEventBuilder setAction(String action) {
        return this;
    }

    public MultiFieldEventBuilder setLabel(String label) {
        return this;
    }
}
