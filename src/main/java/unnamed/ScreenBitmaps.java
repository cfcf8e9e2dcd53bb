/*
 * Fetches the map logo asset through the shared BitmapLoader; callers must handle a null result
 * before drawing it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Images drawn on top of screens.
 */
public class ScreenBitmaps {

    /**
     * The logo drawn in the map's corner, from the assets at the screen's density; null when the
     * app has none.
     */
    public static Bitmap loadLogo(Context context) {
        return BitmapLoader.getInstance(context).getBitmap("map/Logo.png");
    }
}
