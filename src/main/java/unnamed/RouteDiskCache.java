/*
 * A singleton that stores route strings on disk, keyed like KeyedCache, and also holds a small
 * memory cache of elevation profiles. The constructor starts a thread that opens the DiskLruCache.
 * Each read and write first blocks on lock until that thread sets ready, and then acts only if the
 * open succeeded. I/O errors are swallowed, so reads return null and writes are dropped.
 */
package unnamed;

import com.jakewharton.disklrucache.DiskLruCache;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class RouteDiskCache extends KeyedCache<ElevationProfileData> {
    private static RouteDiskCache instance;
    /**
     * lock, ready and diskCache are written by DiskCacheInitializer under lock and read only after
     * awaitReady.
     */
    final Object lock = new Object();
    DiskLruCache diskCache;
    boolean ready = false;

    private RouteDiskCache(Context context) {
        super(context, 25);
        File dir = new File(context.getCacheDir(), "TSRouteCache");
        new Thread(new DiskCacheInitializer(this, dir), "TSRouteCacheInitializer").start();
    }

    /**
     * Synchronized so that concurrent first calls cannot start two initializer threads on the same
     * directory.
     */
    public static synchronized RouteDiskCache getInstance(Context context) {
        if(instance == null) {
            instance = new RouteDiskCache(context);
        }
        return instance;
    }

    private void awaitReady() throws InterruptedException {
        synchronized(lock) {
            while(!ready) lock.wait();
        }
    }

    /**
     * Returns null when interrupted, when the disk cache failed to open, when the key is missing,
     * or on an I/O error. Index 0 is the only value, since the cache was opened with one value per
     * entry.
     */
    public String readString(String resource, String remoteId) {
        try {
            awaitReady();
        } catch (InterruptedException e) {
            return null;
        }
        String res = null;
        if(diskCache != null) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(buildKey(resource, remoteId));
                if(snapshot != null) {
                    try {
                        res = snapshot.getString(0);
                    } finally {
                        snapshot.close();
                    }
                }
            } catch (IOException e) {
            }
        }

        return res;
    }

    /**
     * The data goes into value index 0 and is visible to readers only after commit. If interrupted
     * while waiting, nothing is written.
     */
    public void writeString(String data, String resource, String remoteId) {
        try {
            awaitReady();
        } catch (InterruptedException e) {
            return;
        }
        if(diskCache != null) {
            try {
                DiskLruCache.Editor editor = diskCache.edit(buildKey(resource, remoteId));
                editor.set(0, data);
                editor.commit();
            } catch (IOException e) {
            }
        }
    }


}
