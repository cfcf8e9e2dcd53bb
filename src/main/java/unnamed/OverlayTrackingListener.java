package unnamed;

import android.location.Location;

/**
 * Receives location and heading updates from the user location overlay. Headings arrive as the
 * negated azimuth or as the animated map orientation, in degrees.
 */
public interface OverlayTrackingListener {

    /**
     * Invoked when the location of the user has changed.
     *
     * @param newLocation the user's new location.
     */
	void onLocationChanged(Location newLocation);

    /**
     * Invoked when the orientation of the user has changed.
     *
     * @param heading the user's new orientation as azimuth.
     */
	void onHeadingChanged(float heading);
}
