/*
 * Receives location and heading updates from the overlay. It re-centres the map while following,
 * updates the locate icon, and forwards both kinds of update to the controller's optional
 * listener.
 */
package unnamed;

import android.location.Location;

class MapLocationHandler implements OverlayTrackingListener {

    final MapFollowController owner;

    MapLocationHandler(MapFollowController anOwner) {
        owner = anOwner;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (owner.following) {
            owner.locationOverlay.centerOnLocation();
        }

        if (owner.locationListener != null) {
            owner.locationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onHeadingChanged(float heading) {
        // The level comes from the map's orientation, not from the heading argument. An
        // orientation of 90 gives 90 / 360 × 10000 = 2500, inside the 0 to 10000 range for
        // drawable levels.
        float headingLevel = (owner.mapView.getMapOrientation() / 360.0f) * 10000;
        owner.mapControls.getLocateDrawable().setLevel((int) headingLevel);

        if (owner.locationListener != null) {
            owner.locationListener.onHeadingChanged(heading);
        }
    }
}
