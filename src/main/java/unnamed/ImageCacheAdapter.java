package unnamed;

import android.graphics.Bitmap;

import com.fennovo.FennovoApplication;

/**
 * Every call fetches cacheProvider.getCache() anew, so a cache swapped in by the provider takes
 * effect from the next call.
 */
public class ImageCacheAdapter implements ImageCache {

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

    final FennovoApplication application;
    final BitmapLoader cacheProvider;
}
