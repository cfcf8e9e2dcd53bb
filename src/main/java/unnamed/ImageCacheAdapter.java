package unnamed;

import android.graphics.Bitmap;

import com.fennovo.FennovoApplication;
import com.squareup.picasso.Cache;

/**
 * Every call fetches cacheProvider.getCache() anew, so a cache swapped in by the provider takes
 * effect from the next call.
 */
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
    public void set(String paramString, Bitmap paramBitmap) {
        cacheProvider.getCache().put(paramString, paramBitmap);
    }

    @Override
    public int maxSize() {
        return cacheProvider.getCache().maxSize();
    }

    @Override
    public Bitmap get(String paramString) {
        // The cast throws ClassCastException if a non-Bitmap value was stored under this key.
        return (Bitmap) cacheProvider.getCache().get(paramString);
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
        for (String key : cacheProvider.getCache().snapshot().keySet()) {
            if (key.startsWith(keyPrefix)) {
                cacheProvider.getCache().remove(key);
            }
        }
    }

    final FennovoApplication application;
    final BitmapLoader cacheProvider;
}
