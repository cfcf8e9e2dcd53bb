// Stand-in for the analytics kit's feature-toggle hit (sent through Tracker), which is not served here.
package unnamed;

public class ToggleHitBuilder {

    public ToggleHitBuilder setFeature(String feature) {
        return this;
    }

    public ToggleHitBuilder setEnabled(boolean enabled) {
        return this;
    }
}
