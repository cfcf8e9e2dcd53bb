// Stand-in for the analytics service's screen-view hit builder, which is not served here.
package unnamed;

public class ScreenViewBuilder {

    public AnalyticsListener build() {
        return new AnalyticsListener();
    }
}
