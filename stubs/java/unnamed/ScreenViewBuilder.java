// Stand-in for the analytics service's screen-view hit builder, which is not served here.
package unnamed;

import java.util.HashMap;

public class ScreenViewBuilder {

    public AnalyticsListener build() {
        return new AnalyticsListener(new HashMap<String, String>());
    }
}
