// Stand-in for the crash-reporting kit's entry point, which is not served here.
// init makes the given tracker the one Tracker.getInstance() returns; nothing is reported anywhere.
package unnamed;

import android.content.Context;

public class Tracking {

    public static void init(Context context, ConfigBuilder.Config config, Tracker tracker) {
        Tracker.instance = tracker;
    }
}
