/*
 * Opens the route disk cache at background thread priority, with a 5 MB limit and one value per
 * entry. It then marks the owning RouteDiskCache ready under that cache's lock and wakes every
 * thread waiting there.
 */
package unnamed;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

class DiskCacheInitializer implements Runnable {
    final RouteDiskCache owner;
    final File cacheDir;

    DiskCacheInitializer(RouteDiskCache owner, File cacheDir) {
        this.owner = owner;
        this.cacheDir = cacheDir;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        synchronized(owner.lock) {
            try {
                owner.diskCache = DiskLruCache.open(cacheDir, 1, 1, 5 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // ready is set even when opening failed, so waiters never block forever; diskCache
            // then stays null and reads and writes do nothing.
            owner.ready = true;
            owner.lock.notifyAll();
        }
    }
}
