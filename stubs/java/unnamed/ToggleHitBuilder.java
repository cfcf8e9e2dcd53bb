// Stand-in for the analytics kit's feature-toggle hit (sent through Tracker), which is not served here.
package unnamed;

public class ToggleHitBuilder {

    String feature;
    boolean enabled;

    public ToggleHitBuilder setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public ToggleHitBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
