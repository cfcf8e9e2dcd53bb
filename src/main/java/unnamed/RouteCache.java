/*
 * A singleton memory cache of Cluster objects per map tile and zoom, with 125 entries per 96 MB of
 * memory class.
 */
package unnamed;

import android.content.Context;

public class RouteCache extends KeyedCache<Cluster>{
    private static RouteCache instance;

    private RouteCache(Context context) {
        super(context, 125);
    }

    public static RouteCache getInstance(Context context) {
        if(instance == null) {
            instance = new RouteCache(context);
        }
        return instance;
    }

    public void putRoute(Cluster cluster) {
        // Tile 3,5 at zoom 12 is stored under "3|5-12".
        put(cluster.getTileX() + "|" + cluster.getTileY(), "" + cluster.getZoom(), cluster);
    }

    /**
     * tileX and tileY must equal the string forms of getTileX() and getTileY() used when storing,
     * or the lookup misses.
     */
    public Cluster getRoute(String tileX, String tileY, int zoom) {
        return get(tileX + "|" + tileY, "" + zoom);
    }
}
