// Stand-in for an outside kit's application initializer (called in FennovoApplication.onCreate),
// which is not served here. It does nothing.
package unnamed;

import android.app.Application;

public class AppInitializer {

    public static void init(Application application) {
    }
}
