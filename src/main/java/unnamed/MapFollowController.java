/*
 * Wires the map, its controls and the user location overlay together around a follow mode that
 * keeps the map centred on the user. The constructor installs listener objects that read and
 * change this controller's fields. These handle the zoom and locate buttons, scroll updates, touch
 * and location updates. enableFollow is the way into follow mode, from the locate button and after
 * the permission is granted. A second call while following also turns on map rotation and keeps
 * the screen on. The follow and rotate flags survive recreation through saveState and
 * restoreState.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fennovo.views.MapControls;

import org.osmdroid.util.GeoPoint;

public class MapFollowController {

    /**
     * The keys are prefixed with the class name, so they do not clash with other entries in the
     * same Bundle.
     */
    private static final String FOLLOW_KEY = MapFollowController.class.getCanonicalName() + ".follow";
    private static final String ROTATE_KEY = MapFollowController.class.getCanonicalName() + ".rotate";

    final Activity activity;
    MapControls mapControls;
    MapViewDelegate mapView;
    UserLocationOverlay locationOverlay;
    /**
     * Set by enableFollow and restoreState. The location handler reads it to re-centre on each
     * update.
     */
    boolean following;
    boolean autoUnfollow = true;

    View.OnTouchListener touchListener;
    /**
     * Optional outside listener. Location and heading updates are forwarded to it after the
     * controller has handled them.
     */
    OverlayTrackingListener locationListener;

    public MapFollowController(Activity anActivity, MapControls aMapControls, MapViewDelegate aMapView, UserLocationOverlay aLocationOverlay) {
        activity = anActivity;
        mapControls = aMapControls;
        mapView = aMapView;
        locationOverlay = aLocationOverlay;

        mapControls.setOnZoomListener(new MapZoomListener(this));
        mapControls.setOnLocateClickListener(new LocateClickListener(this));
        mapView.setMapListener(new MapEventHandler(this));
        mapView.setOnTouchListener(new UnfollowTouchListener(this));
        locationOverlay.setTrackingListener(new MapLocationHandler(this));
    }

    /**
     * The first call enters follow mode. A call while already following switches to rotation
     * instead, and the analytics calls record which of the two happened.
     */
    public void enableFollow() {
        Analytics.trackLocateMe();

        if (!following) {
            Analytics.trackFollowMode();
        } else {
            Analytics.trackCompassMode();
        }

        // If the last known location lies outside the visible area, the map zooms to its maximum
        // level before centring. A user off-screen gets full zoom, while one already in view keeps
        // the current zoom.
        if ((locationOverlay.getLastLocation() != null) && (!mapView.getBoundingBox().contains(new GeoPoint(locationOverlay.getLastLocation())))) {
            mapView.getController().setZoom(mapView.getMaxZoomLevel());
        }

        locationOverlay.centerOnLocation();

        // following still holds its old value here, so rotation and keep-screen-on apply only from
        // the second call onwards.
        if (following) {
            locationOverlay.setRotateMapEnabled(true);
            mapControls.setKeepScreenOn(true);
        }

        following = true;
        mapControls.setFollowEnabled(following);
    }

    /**
     * A null Bundle leaves the defaults, so follow mode is off.
     */
    public void restoreState(Bundle state) {
        if (state != null) {
            following = state.getBoolean(FOLLOW_KEY);

            if (following) {
                locationOverlay.centerOnLocation();
            }

            if (state.getBoolean(ROTATE_KEY)) {
                locationOverlay.setRotateMapEnabled(true);
            }
        }
    }

    public void saveState(Bundle state) {
        state.putBoolean(FOLLOW_KEY, following);
        // Rotation is read from the overlay, not kept in a field.
        state.putBoolean(ROTATE_KEY, locationOverlay.isRotateMapEnabled());
    }

    public void setLocationListener(OverlayTrackingListener listener) {
        locationListener = listener;
    }

    /**
     * Each permission is paired with the grant result at the same index.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for(int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            // The tracker gets a flag that is true only for request code 129.
            PermissionTracker.trackPermissionRequest(permission, grantResult, requestCode == 129);

            if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    // The overlay is detached and attached to the activity again before
                    // enableFollow centres on the location.
                    locationOverlay.onDetached(activity);
                    locationOverlay.onAttached(activity);
                    enableFollow();
                } else {
                    Toast.makeText(activity, "Can't center on your location", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
