/*
 * A memory LRU cache of bitmaps that counts each entry by its byte size, so the maximum given by
 * BitmapLoader is a byte budget.
 */
package unnamed;

import android.support.v4.util.LruCache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapLoader loader;

    BitmapLruCache(BitmapLoader loader, int sz) {
        super(sz);
        this.loader = loader;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected int bitmapSize(String key, Bitmap value) {
        int sz;
        // From KitKat the allocated buffer size is used, which can exceed the pixel data. Earlier
        // versions use rowBytes times height, so a 100x100 ARGB_8888 bitmap counts as 400*100 =
        // 40,000 bytes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sz = value.getAllocationByteCount();
        } else {
            sz = value.getRowBytes() * value.getHeight();
        }
        return sz;
    }
}
