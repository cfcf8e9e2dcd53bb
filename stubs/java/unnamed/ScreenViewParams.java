// Stand-in for the analytics service's screen-view parameters (DetailFragment.onStart), which are
// not served here: build() gives the hit's parameters, of which the stand-in has none.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ScreenViewParams {

    public Map<String, String> build() {
        return new HashMap<>();
    }
}
