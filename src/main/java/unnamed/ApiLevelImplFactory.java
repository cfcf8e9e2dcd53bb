/*
 * Picks the implementation for the running Android version: HoneycombImpl from API 12
 * (HONEYCOMB_MR1) on, and LegacyImpl below that, wrapped in a new ImplHolder on each call.
 */
package unnamed;

import android.os.Build;

final class ApiLevelImplFactory implements CompatImpl {
    @Override
    public ImplHolder getImplHolder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return new ImplHolder(new HoneycombImpl());
        } else {
            return new ImplHolder(new LegacyImpl());
        }
    }
}
