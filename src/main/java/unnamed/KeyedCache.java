/*
 * A generic in-memory LRU cache keyed by "resource-remoteId" strings, whose entry limit grows with
 * the device's memory class.
 */
package unnamed;

import android.support.v4.util.LruCache;

import android.app.ActivityManager;
import android.content.Context;

public class KeyedCache<T> {
    private final LruCache<String, T> cache;

    protected KeyedCache(Context context, int maxSize) {
        int memoryClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // maxSize is the entry count per 96 MB of memory class. maxSize 125 with a 48 MB class
        // gives (125/96)*48 = 62.5, cut to 62 entries, and never fewer than 1. Each entry counts
        // as one.
        int chunks = (int)((maxSize / 96.0) * memoryClass);
        cache = new LruCache<>(Math.max(1, chunks));
    }

    protected static String buildKey(String resource, String remoteId) {
        return resource + "-" + remoteId;
    }

    public void put(String resource, String remoteId, T poi) {
        cache.put(buildKey(resource, remoteId), poi);
    }

    public T get(String resource, String remoteId) {
        return cache.get(buildKey(resource, remoteId));
    }

    public void clear() {
        cache.evictAll();
    }

}
