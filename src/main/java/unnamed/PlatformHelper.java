/*
 * When the class loads, it picks LollipopImpl on API level 21 and above and LegacyImpl below, and
 * stores the choice in platformImpl. getInstance returns defaultImpl's ImplHolder.
 */
package unnamed;

import android.os.Build;

public class PlatformHelper
{
    static final CompatImpl defaultImpl = new ApiLevelImplFactory();

    private static CompatImplBase platformImpl;

    static
    {
        // check Version api >= 21 => Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            platformImpl = new LollipopImpl();
        }
        else
        { //before Lollipop
            platformImpl = new LegacyImpl();
        }
    }

    public static ImplHolder getInstance()
    {
        return defaultImpl.getImplHolder();
    }
}
