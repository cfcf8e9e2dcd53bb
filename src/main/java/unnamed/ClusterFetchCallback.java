/*
 * Turns one tile's POI query result into a cluster and adds it and the POIs to the shared lists of
 * the PoiTileLoader. When the last of the loader's tiles has answered, it passes all tiles and
 * POIs to the listener and clears the loader's loading flag. An error counts as an empty result,
 * so the total still completes.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;

class ClusterFetchCallback implements ResultCallback<PoiListEvent> {
    final PoiTileLoader owner;
    final int zoomLevel;
    final int tileX;
    final int tileY;
    final PoiResultListener listener;
    final long requestId;

    ClusterFetchCallback(PoiTileLoader owner, int zoomLevel, int tileX, int tileY, PoiResultListener listener, long requestId) {
        this.owner = owner;
        this.zoomLevel = zoomLevel;
        this.tileX = tileX;
        this.tileY = tileY;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(PoiListEvent event) {
        List<ResultPointOfInterest> pois = event.getPois();
        handleClusterResults(pois);
    }

    @Override
    public void onError(Exception error) {
        handleClusterResults(new ArrayList<ResultPointOfInterest>());
    }

    private void handleClusterResults(List<ResultPointOfInterest> pois) {
        // The count goes up for every answer, failed or not, so loadedCount can reach tileCount
        // even when some tiles fail.
        owner.loadedCount++;
        ArrayList<GeoPoint> points = new ArrayList<>();
        for (ResultPointOfInterest poi : pois) {
            points.add(new GeoPoint(poi.getPoi().getLatitude(), poi.getPoi().getLongitude()));
            // POIs are selected only when the tile holds no more than the cluster threshold; with
            // threshold 10, a tile of 12 POIs leaves all 12 unselected, and updatePoiOverlay draws
            // only selected POIs.
            if(pois.size() > owner.settings.getClusterThreshold()) {
                poi.setSelected(false);
            }
            else {
                poi.setSelected(true);
            }
            owner.pois.add(poi);
        }
        BoundingBoxE6 bbox = BoundingBoxE6.fromGeoPoints(points);
        Cluster cluster = new Cluster();
        cluster.setCount(pois.size());
        cluster.setLatitude(bbox.getCenter().getLatitude());
        cluster.setLongitude(bbox.getCenter().getLongitude());
        // Arguments go in the order north, east, south, west, with E6 values turned into degrees;
        // 47500000 becomes 47.5.
        cluster.setBounds(new Bounds(bbox.getLatNorthE6() / 1E6, bbox.getLonEastE6() / 1E6, bbox.getLatSouthE6() / 1E6, bbox.getLonWestE6() / 1E6));
        cluster.setZoom(zoomLevel);
        cluster.setTileX(String.valueOf(tileX));
        cluster.setTileY(String.valueOf(tileY));
        owner.tiles.add(cluster);
        if (owner.loadedCount == owner.tileCount) {
            listener.onPoisLoaded(owner.tiles, owner.pois);
            owner.loading = false;
        }
    }
}
