// Stand-in for an outside kit's start-up hook (called first in FennovoApplication.onCreate),
// which is not served here. It does nothing.
package unnamed;

import android.content.Context;

public class Bootstrap {

    public static void init(Context context) {
    }
}
