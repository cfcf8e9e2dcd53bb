/*
 * Serves Picasso's Cache interface from the cache a BitmapLoader holds: every method looks that
 * cache up again through getCache() and forwards to it, so Picasso and any other user of the
 * loader see the same entries and limits, and get casts each entry back to Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fennovo.FennovoApplication;
import com.squareup.picasso.Cache;

public class ImageCacheAdapter implements Cache {

    public ImageCacheAdapter(FennovoApplication application, BitmapLoader cacheProvider) {
        this.application = application;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public int size() {
        return cacheProvider.getCache().size();
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        cacheProvider.getCache().put(key, bitmap);
    }

    @Override
    public int maxSize() {
        return cacheProvider.getCache().maxSize();
    }

    @Override
    public Bitmap get(String key) {
        return (Bitmap) cacheProvider.getCache().get(key);
    }

    @Override
    public void clear() {
        cacheProvider.getCache().evictAll();
    }

    /**
     * Removes every entry whose key starts with the given prefix.
     */
    @Override
    public void clearKeyUri(String keyPrefix) {
        // An empty prefix matches every key, so this empties the cache just as clear() does; keys
        // are walked through snapshot() rather than the live map while entries are removed from
        // it.
        for (String key : cacheProvider.getCache().snapshot().keySet()) {
            if (key.startsWith(keyPrefix)) {
                cacheProvider.getCache().remove(key);
            }
        }
    }

    final FennovoApplication application;
    final BitmapLoader cacheProvider;
}
