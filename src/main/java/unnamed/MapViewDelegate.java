/*
 * Interface limiting helpers to listener registration, the controller, zoom limits, orientation
 * and the visible bounding box, so they need no full map view.
 */
package unnamed;

import android.view.View;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.util.BoundingBoxE6;

/**
 * The part of a map view that a map fragment offers to its helpers.
 */
public interface MapViewDelegate {

    void setMapListener(MapListener listener);

    void setOnTouchListener(View.OnTouchListener listener);

    IMapController getController();

    int getMaxZoomLevel();

    /**
     * Tells whether another zoom step in that direction is still possible.
     */
    boolean canZoomIn();

    boolean canZoomOut();

    float getMapOrientation();

    BoundingBoxE6 getBoundingBox();
}
