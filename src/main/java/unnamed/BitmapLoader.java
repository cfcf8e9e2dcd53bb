/*
 * Loads PNG bitmaps from assets under "TSImages/<density folder>/" and caches them in memory. It
 * tries the screen's density bucket first, then each higher bucket, then each lower one. One
 * shared instance is created by the first getInstance call, and every getInstance call refreshes
 * its display metrics and decode options. Cluster, marker and icon lookups fall back to "other"
 * images and throw when even those are missing. A single BitmapFactory.Options object is changed
 * during each load, so its inDensity and sample size reflect the latest load.
 */
package unnamed;

import android.support.v4.util.LruCache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.fennovo.model.PointOfInterest;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    private static final String TAG = BitmapLoader.class.getSimpleName();
    private static BitmapLoader instance;

    private final AssetManager assets;
    private DisplayMetrics metrics;
    private final LruCache<String, Bitmap> cache;
    /**
     * inTargetDensity is the screen dpi and inDensity is set per folder in loadFromAssets, so
     * BitmapFactory scales each image from its folder's density to the screen's.
     */
    private BitmapFactory.Options options;

    private BitmapLoader(Context context) {
        assets = context.getAssets();
        metrics = context.getResources().getDisplayMetrics();
        options = new BitmapFactory.Options();
        options.inTargetDensity = metrics.densityDpi;

        // The byte budget is one eighth of the app's memory class, because BitmapLruCache sizes
        // entries in bytes; a 64 MB class gives 64*1024*1024/8 = 8,388,608 bytes.
        int cacheSz = 1024 * 1024 * ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;
        cache = new BitmapLruCache(this, cacheSz);
    }

    /**
     * The context builds the assets, metrics and cache only on the first call; later calls reuse
     * them and only reread the display metrics, so density changes are picked up.
     */
    public static BitmapLoader getInstance(Context context) {
        if(instance == null) {
            instance = new BitmapLoader(context);
        }
        instance.refreshDisplay(context);
        return instance;
    }

    // Density buckets: 0 = ldpi, 1 = mdpi, 2 = hdpi, 3 = xhdpi, 4 = xxhdpi, 5 = xxxhdpi
    public static String densityName(int densityBucket) {
        // Any value outside 0..5 falls back to "mdpi".
        switch(densityBucket) {
            case 0:
                return "ldpi";
            case 1:
                return "mdpi";
            case 2:
                return "hdpi";
            case 3:
                return "xhdpi";
            case 4:
                return "xxhdpi";
            case 5:
                return "xxxhdpi";
            default:
                return "mdpi";
        }
    }

    /**
     * Gives the standard dpi of a bucket for use as inDensity; unknown buckets count as 160.
     */
    public static int densityDpi(int densityBucket) {
        switch (densityBucket) {
            case 0:
               return 120;
            case 1:
                return 160;
            case 2:
                return 240;
            case 3:
                return 320;
            case 4:
                return 480;
            case 5:
                return 640;
            default:
                return 160;
        }
    }

    /**
     * Each threshold is strict, so a density exactly on a boundary falls to the lower bucket: 2.0
     * gives 3 (xhdpi), 1.5 gives 2, 1.0 gives 1, and 0.75 gives 0.
     */
    public static int densityBucket(float density) {
        return (density > 3)
                    ? 5
                    : (density > 2)
                        ? 4
                        : (density > 1.5)
                            ? 3
                            : (density > 1)
                                ? 2
                                : (density > .75)
                                    ? 1
                                    : 0;
    }

    /**
     * Needs outWidth and outHeight from a bounds-only decode and returns a power of two. For a
     * 2000x1500 image and 500x500 requested, the halves are 1000x750; with 1 both exceed the
     * request so it becomes 2, then 375 is not above 500, so the result is 2 and the decode is
     * 1000x750. An image already within the request gives 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Replaces the options object rather than editing it, so values left over from earlier decodes
     * are dropped.
     */
    private void refreshDisplay(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        options = new BitmapFactory.Options();
        options.inTargetDensity = metrics.densityDpi;
    }

    public LruCache<String, Bitmap> getCache() {
        return cache;
    }

    /**
     * The key joins folder, resource and size, so resource "hotel" gives
     * "map/cluster/hotelClusterBig.png"; a null resource uses "other".
     */
    public Bitmap getClusterBitmap(String resource, boolean secondLevel) {
        resource = resource == null ? "other" : resource;
        String name = secondLevel ? "ClusterBig.png" : "ClusterSmall.png";
        Bitmap bmp = getBitmap("map/cluster/"+resource+name);
        if(bmp == null) {
            bmp = getBitmap("map/cluster/"+"other"+name);
            if(bmp == null) throw new RuntimeException("No cluster image found, make sure you have a otherClusterBig and Small image");
            cache.put("map/cluster/"+"other"+name, bmp);
        }
        // The fallback image is also stored under the requested key, so the next call for this
        // resource is served from the cache without retrying every density folder.
        cache.put("map/cluster/"+resource+name, bmp);
        return bmp;
    }

    /**
     * Lookup order is the resolver's key, then the point's resource (or "other" when the point or
     * its resource is null), then "other".
     */
    public Bitmap getMarkerBitmap(PointOfInterest poi, MarkerKeyResolver resolver) {
        String resource;
        if(poi != null) {
            resource = poi.getResource();
        } else {
            resource = null;
        }

        resource = resource == null ? "other" : resource;
        String name = "Marker.png";
        Bitmap bmp = resolver != null ? getBitmap("map/marker/"+resolver.getKey(poi)+name) : null;
        if(bmp == null) {
            bmp = getBitmap("map/marker/"+resource+name);
            if(bmp == null) {
                bmp = getBitmap("map/marker/" + "other" + name);
            }
            if(bmp == null) throw new RuntimeException("No marker image found, make sure you have a otherMarker image");
        }
        // The result is cached under the first key tried, so the next call for the same key
        // returns at the first lookup.
        if(resolver != null) {
            cache.put("map/marker/" + resolver.getKey(poi) + name, bmp);
        } else {
            cache.put("map/marker/"+resource+name, bmp);
        }
        return bmp;
    }

    /**
     * Same lookup order and caching as getMarkerBitmap, with "Icon.png" names in the same marker
     * folder.
     */
    public Bitmap getIconBitmap(PointOfInterest poi, MarkerKeyResolver resolver) {
        String resource;
        if(poi != null) {
            resource = poi.getResource();
        } else {
            resource = null;
        }

        resource = resource == null ? "other" : resource;
        String name = "Icon.png";
        Bitmap bmp = resolver != null ? getBitmap("map/marker/"+resolver.getKey(poi)+name) : null;
        if(bmp == null) {
            bmp = getBitmap("map/marker/"+resource+name);
            if(bmp == null) {
                bmp = getBitmap("map/marker/" + "other" + name);
            }
            if(bmp == null) throw new RuntimeException("No marker image found, make sure you have a otherMarker image");
        }
        if(resolver != null) {
            cache.put("map/marker/" + resolver.getKey(poi) + name, bmp);
        } else {
            cache.put("map/marker/"+resource+name, bmp);
        }
        return bmp;
    }

    public Bitmap getBitmap(String path) {
        return loadBitmap(path, true, false, -1, -1);
    }

    /**
     * The subsampled result is not stored in the cache. If the path is already cached, the
     * full-size cached bitmap is returned.
     */
    public Bitmap getScaledBitmap(String path, int reqWidth, int reqHeight) {
        return loadBitmap(path, false, true, reqWidth, reqHeight);
    }

    /**
     * The parameter named cache hides the field, which is why the field is reached through
     * this.cache.
     */
    private Bitmap loadBitmap(String path, boolean cache, boolean scale, int reqWidth, int reqHeight) {
        Bitmap res;
        if(this.cache.get(path) != null) {
            res = this.cache.get(path);
        } else {
            res = loadForDensity(path, metrics.density, scale, reqWidth, reqHeight);

            if(res != null) {
                if(cache) this.cache.put(path, res);
            } else {
                res = null;
            }
        }

        return res;
    }

    /**
     * Bucket 3, for example, tries 3, 4, 5 and then 2, 1, 0. Preferring denser images means that
     * any scaling is down rather than up.
     */
    private Bitmap loadForDensity(String path, float density, boolean scale, int reqWidth, int reqHeight) {
        int densityBucket = densityBucket(density);
        Bitmap res = null;
        for (int x = densityBucket; x <= 5; ++x) {
            res = loadFromAssets(path, x, scale, reqWidth, reqHeight);
            if (res != null) {
                return res;
            }
        }

        for (int x = densityBucket - 1; x >= 0; --x) {
            res = loadFromAssets(path, x, scale, reqWidth, reqHeight);
            if (res != null) {
                return res;
            }
        }

        return null;
    }

    /**
     * The asset is opened twice because the bounds-only decode uses up the first stream. Any
     * exception, such as a missing file in this folder, returns null so the caller tries the next
     * bucket.
     */
    private Bitmap loadFromAssets(String path, int densityBucket, boolean scale, int reqWidth, int reqHeight) {
        // An image from the xxhdpi folder (480) decoded for a 320 dpi screen is scaled by 320/480
        // = 2/3.
        options.inDensity = densityDpi(densityBucket);
        Bitmap res = null;
        InputStream streamA = null;
        InputStream streamB = null;
        try {
            String assetPath = "TSImages/"+densityName(densityBucket)+"/"+path;
            streamA = assets.open(assetPath);
            streamB = assets.open(assetPath);
            res = decodeStreams(streamA, streamB, scale, reqWidth, reqHeight);
        } catch(Exception e) {
        } finally {
            try {
                if (streamA != null) streamA.close();
                if (streamB != null) streamB.close();
            } catch(IOException e) {
            }
        }
        return res;
    }

    private Bitmap decodeStreams(InputStream streamA, InputStream streamB, boolean scale, int reqWidth, int reqHeight) {
        int sampleSz;
        if(scale) {
            // With inJustDecodeBounds set, BitmapFactory only fills outWidth and outHeight and
            // returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(streamA, null, options);
            sampleSz = calculateSampleSize(options, reqWidth, reqHeight);
        } else {
            sampleSz = 1;
        }

        options.inSampleSize = sampleSz;
        options.inJustDecodeBounds = false;
        Bitmap res = BitmapFactory.decodeStream(streamB, null, options);
        // Resetting to 1 keeps a scaled load from subsampling later unscaled loads that share
        // these options.
        options.inSampleSize = 1;
        return res;
    }

    public void clearCache() {
        cache.evictAll();
    }
}
