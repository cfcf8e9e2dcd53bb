/*
 * Draws the user's position on an osmdroid map as a translucent hexagon sized to the fix accuracy,
 * with a location dot and a heading arrow on top, and can rotate the map to follow the compass.
 * Fixes arrive through update, because the overlay observes the location helper between onAttached
 * and onDetached. Heading comes from OrientationSensorListener, which writes azimuth and
 * initialAzimuth here and then calls invalidateLocation or invalidates the map. Sensors and
 * location updates start only once both attached and sensorsEnabled are true, whichever of the two
 * is set last. rotateMapTo animates the map orientation, and while its animator field is set the
 * sensor listener leaves the orientation alone.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.animation.LinearInterpolator;

import com.fennovo.location.FusedLocationHelper;

import java.util.Observable;
import java.util.Observer;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Handles location and orientation of the user on the overlay.
 */
public class UserLocationOverlay extends Overlay implements Observer {
    private static final String TAG = UserLocationOverlay.class.getSimpleName();

    /**
     * Sines and cosines for the six accuracy-hexagon vertices, computed once so that draw does no
     * trigonometry per frame.
     */
    private static final float[] sinTable = new float[6];
    private static final float[] cosTable = new float[6];

    /**
     * Rebuilt with rewind on every draw instead of being allocated again.
     */
    private final Path accuracyPath = new Path();
    /**
     * Bounds of the marker as last drawn. invalidateLocation joins the new bounds with these so
     * that the old position is repainted too.
     */
    private final Rect invalidateRect = new Rect();
    /**
     * Scratch rectangle for the new bounds in invalidateLocation.
     */
    private final Rect tempRect = new Rect();

    static {
        for (int i = 0; i < sinTable.length; i++) {
            // hexagon vertices at multiples of 60 degrees
            sinTable[i] = (float) Math.sin(2 * Math.PI / 6 * i);
            cosTable[i] = (float) Math.cos(2 * Math.PI / 6 * i);
        }
    }

    private FusedLocationHelper locationHelper;
    Activity activity;
    MapView mapView;
    private Drawable locationDot;
    private RotateDrawable orientationArrow;

    private SensorManager sensorManager;

    /**
     * Scratch objects shared by draw and computeBounds. Each call overwrites them, so their
     * contents hold only within one call.
     */
    Point screenPoint = new Point();
    Rect bounds = new Rect();
    GeoPoint geoPoint = new GeoPoint(0, 0);

    /**
     * sensorsEnabled is the requested state, and listeners are registered only while attached is
     * also true.
     */
    private boolean sensorsEnabled = false;
    private boolean attached = false;

    private Location lastLocation;
    private Paint paint = new Paint();
    /**
     * NaN until the first successful sensor reading, when OrientationSensorListener copies azimuth
     * into it.
     */
    float initialAzimuth = Float.NaN;
    /**
     * Latest compass azimuth in degrees, written by OrientationSensorListener. The map is rotated
     * to its negative.
     */
    float azimuth;

    OverlayTrackingListener trackingListener;

    /**
     * Non-null while a rotation animation runs, and the sensor listener then leaves the map
     * orientation to the animation.
     */
    ValueAnimator rotationAnimator;
    private boolean locationPaused = false;

    /**
     * Package-visible so the sensor listener can choose between rotating the whole map and
     * redrawing only the marker.
     */
    boolean rotateMapEnabled = false;

    private SensorEventListener sensorListener = new OrientationSensorListener(this);

    public UserLocationOverlay(Activity activity, int userLocationDrawable, MapView mapView) {
        super(activity);
        this.activity = activity;


        // High accuracy is set on the helper from getInstance before onAttached adds this overlay
        // as an observer.
        locationHelper = FusedLocationHelper.getInstance(activity);
        locationHelper.setHighAccuracy(true);

        // Alpha 0 here is replaced by setAlpha in draw before each path is painted, so only the
        // RGB part takes effect.
        paint.setARGB(0, 100, 100, 255);
        paint.setAntiAlias(true);
        this.mapView = mapView;
        locationDot = activity.getResources().getDrawable(R.drawable.img_userlocation);
        orientationArrow = (RotateDrawable) activity.getResources().getDrawable(R.drawable.ic_user_orientation);


        // Centres the dot's bounds on its origin so that draw can shift them by the screen point.
        ViewHelper.boundToHotspot(locationDot, OverlayItem.HotspotPlace.CENTER);
        // Places the arrow so the location sits three quarters of the way down it: a 40 by 40
        // arrow gets left -20, top -30, right 20, bottom 10.
        Rect bounds = new Rect(0, 0, orientationArrow.getIntrinsicWidth(), orientationArrow.getIntrinsicHeight());
        bounds.offset(-bounds.width() / 2, (int) (-(bounds.height() * 0.75)));
        orientationArrow.setBounds(bounds);

        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Starts or stop orientation and location listeners.
     *
     * @param enabled flag that indicates if the listeners should be registered.
     */
    public void setSensorsEnabled(boolean enabled) {
        // While the overlay is detached this only records the flag, and onAttached registers the
        // listeners from it later.
        sensorsEnabled = enabled;
        if (attached) {
            if (sensorsEnabled) {
                locationHelper.onStart(activity);
                // Both sensors feed the same listener, which needs a reading from each before it
                // can compute a heading.
                sensorManager.registerListener(sensorListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(sensorListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
            } else {
                locationHelper.onStop(activity);
                sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    /**
     * Callback that is invoked when this overlay is attached to a {@link MapView}.
     *
     * @param context the context used to start location updates.
     */
    public void onAttached(Context context) {
        attached = true;
        // Subscribes update to location changes, and onDetached removes the subscription.
        locationHelper.addObserver(this);
        if (sensorsEnabled) {
            locationHelper.onStart(context);
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * Callback that is invoked when this view is detached from a {@link MapView}.
     *
     * @param context the context used to stop location updates.
     */
    public void onDetached(Context context) {
        attached = false;
        locationHelper.deleteObserver(this);
        if (sensorsEnabled) {
            locationHelper.onStop(context);
        }
        // Sensors are unregistered whatever sensorsEnabled is.
        sensorManager.unregisterListener(sensorListener);
        // Clearing the field as well as cancelling lets the sensor listener set the map
        // orientation again after the overlay is reattached.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Nothing is drawn until update has stored a first location.
        if (lastLocation != null) {
            MapView.Projection projection = mapView.getProjection();
            // Degrees are converted to the integer microdegrees the GeoPoint stores, so anything
            // beyond six decimals is truncated.
            geoPoint.setLatitudeE6((int) (lastLocation.getLatitude() * 1E6));
            geoPoint.setLongitudeE6((int) (lastLocation.getLongitude() * 1E6));
            projection.toPixels(geoPoint, screenPoint);

            // draw accuracy
            // accuracy in meters divided by meters per pixel
            float metersPerPixel = (float) (TileSystem.GroundResolution(lastLocation.getLatitude(), mapView.getZoomLevel()));
            // For example, an accuracy of 30 m at 2 m per pixel gives a radius of 15 px.
            float accuracyRadius = lastLocation.getAccuracy() / metersPerPixel;

            accuracyPath.rewind();
            // With x taken from sin and y from cos, the first vertex lies directly below the
            // location on screen and the rest follow every 60 degrees.
            for (int i = 0; i < sinTable.length; i++) {
                float x = screenPoint.x + sinTable[i] * accuracyRadius;
                float y = screenPoint.y + cosTable[i] * accuracyRadius;
                if (i == 0) {
                    accuracyPath.moveTo(x, y);
                } else {
                    accuracyPath.lineTo(x, y);
                }
                // At the last vertex a closing segment back to vertex 0 is added so the outline
                // stroke has no gap.
                if (i == sinTable.length - 1) {
                    x = screenPoint.x + sinTable[0] * accuracyRadius;
                    y = screenPoint.y + cosTable[0] * accuracyRadius;
                    accuracyPath.lineTo(x, y);
                }
            }
            // The same path is painted twice with one Paint, first as a faint fill at alpha 50 and
            // then as a stronger outline at alpha 150.
            paint.setAlpha(50);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(accuracyPath, paint);
            paint.setAlpha(150);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(accuracyPath, paint);

            // draw location dot
            locationDot.copyBounds(bounds);
            // Bounds are shifted to the screen point only for this draw and restored afterwards,
            // so the drawable keeps offsets relative to the location.
            locationDot.setBounds(bounds.left
                    + screenPoint.x, bounds.top
                    + screenPoint.y, bounds.right
                    + screenPoint.x, bounds.bottom
                    + screenPoint.y);
            locationDot.draw(canvas);
            locationDot.setBounds(bounds);

            // draw orientation arrow
            float heading = (azimuth + this.mapView.getMapOrientation()) % 360;
            // RotateDrawable maps levels 0 to 10000 onto its rotation range, so a heading of 90
            // degrees gives level 2500.
            float levelFloat = heading / 360 * 10000;
            orientationArrow.setLevel((int) levelFloat);
            orientationArrow.copyBounds(bounds);
            orientationArrow.setBounds(bounds.left
                    + screenPoint.x, bounds.top
                    + screenPoint.y, bounds.right
                    + screenPoint.x, bounds.bottom
                    + screenPoint.y);
            orientationArrow.draw(canvas);
            // Restored, as with the dot, for the next frame.
            orientationArrow.setBounds(bounds);

            // Records the drawn area so that the next invalidateLocation also repaints this
            // position.
            computeBounds(invalidateRect);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // While locationPaused is set, the stored location and the listener are left as they are,
        // but the marker area is still invalidated.
        if (!locationPaused) {
            lastLocation = locationHelper.getCurrentLocation();
            if (trackingListener != null) {
                trackingListener.onLocationChanged(lastLocation);
            }
        }
        invalidateLocation();
    }

    final void invalidateLocation() {
        // Repaints only the square around the new position joined with the last drawn square, and
        // invalidates the whole map when there is no location yet.
        Rect r = computeBounds(tempRect);
        if (r != null) {
            r.union(invalidateRect);
            mapView.postInvalidate(r.left, r.top, r.right, r.bottom);
        } else {
            mapView.postInvalidate();
        }
    }

    private Rect computeBounds(Rect reuse) {
        // Null tells invalidateLocation that there is nothing to bound.
        if (lastLocation == null) {
            return null;
        }
        Rect bounds = reuse;
        MapView.Projection projection = mapView.getProjection();
        geoPoint.setLatitudeE6((int) (lastLocation.getLatitude() * 1E6));
        geoPoint.setLongitudeE6((int) (lastLocation.getLongitude() * 1E6));
        projection.toPixels(geoPoint, screenPoint);

        // accuracy in meters divided by meters per pixel
        float metersPerPixel = (float) (TileSystem.GroundResolution(lastLocation.getLatitude(), mapView.getZoomLevel()));
        float accuracyRadius = lastLocation.getAccuracy() / metersPerPixel;
        // The half-side is the largest of the accuracy radius, the dot width and twice the arrow
        // width, so that hexagon, dot and arrow all fit. For example, radius 15, dot 20 and arrow
        // 16 give 32.
        float maxRadius = Math.max(accuracyRadius,
                locationDot.getBounds().width());
        maxRadius = Math.max(maxRadius, orientationArrow.getBounds().width() * 2);

        bounds.left = (int) (screenPoint.x - maxRadius);
        bounds.top = (int) (screenPoint.y - maxRadius);
        bounds.right = (int) (screenPoint.x + maxRadius);
        bounds.bottom = (int) (screenPoint.y + maxRadius);

        return bounds;
    }

    /**
     * Centers the map the the current position.
     */
    public void centerOnLocation() {
        if (lastLocation != null) {
            mapView.getController().animateTo(
                    new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
    }

    /**
     * Sets the map to rotate based on the device's orientation.
     *
     * @param enabled flag for rotation on/off.
     */
    public void setRotateMapEnabled(boolean enabled) {
        // Animates only on a change of state: turning rotation off animates to orientation 0,
        // turning it on animates to the negated azimuth, and repeating the current state does
        // nothing.
        if (rotateMapEnabled && !enabled) {
            // rotate back
            rotateMapTo(0f);
        } else if (!rotateMapEnabled && enabled) {
            rotateMapTo(-azimuth);
        }

        // The flag is stored after the animation starts, and while rotationAnimator is set the
        // sensor listener makes no direct orientation changes.
        rotateMapEnabled = enabled;
    }

    private void rotateMapTo(float targetOrientation) {
        // Cancels any running rotation first so that two animators never write the orientation at
        // the same time.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }

        // rotate in either positive or negative direction
        // based on which one involves less rotation
        float targetOrientationInverse = targetOrientation + 360f;

        float diff1 = Math.abs(mapView.getMapOrientation() - targetOrientation);
        float diff2 = Math.abs(mapView.getMapOrientation() - targetOrientationInverse);

        // The end value is whichever of the target and the target plus 360 lies nearer the current
        // orientation. For example, going from 350 to -20, the differences are 370 and 10, so the
        // animation runs from 350 to 340.
        if (diff1 < diff2) {
            rotationAnimator = ValueAnimator.ofFloat(mapView.getMapOrientation(), targetOrientation);
        } else {
            rotationAnimator = ValueAnimator.ofFloat(mapView.getMapOrientation(), targetOrientationInverse);
        }

        // The update listener applies each frame to the map and to the tracking listener, and
        // RotationAnimatorListener also gets this overlay.
        rotationAnimator.addListener(new RotationAnimatorListener(this));
        rotationAnimator.addUpdateListener(new MapRotationUpdateListener(this));
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // 16 ms per whole degree of |-target - current orientation|. The absolute value is cast to
        // long before multiplying, so 12.7 degrees gives 192 ms.
        rotationAnimator.setDuration((long) Math.abs(-targetOrientation - mapView.getMapOrientation()) * 16L);
        rotationAnimator.start();
    }

    /**
     * Retrieves the latest location of the user.
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns the map rotation based on the orientation.
     *
     * @return the flag for rotation on/off.
     */
    public boolean isRotateMapEnabled() {
        return rotateMapEnabled;
    }

    /**
     * Sets the listener that gets notified about tracking changes.
     *
     * @param listener the listener for tracking.
     */
    public void setTrackingListener(OverlayTrackingListener listener) {
        this.trackingListener = listener;
    }

}
