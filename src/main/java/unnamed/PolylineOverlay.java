/*
 * Draws an open polyline. Points are added in E6 form, turned once into projected map pixels by
 * the first draw that sees them, and on every draw translated to screen pixels and stroked as one
 * Path. addGreatCircle feeds addPoint with sampled points of a great circle. clearPath must be
 * used to empty the list, since it also resets the counter of converted points.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * A line through a list of points, with its point buffers open to subclasses. Points are stored
 * as (latitudeE6, longitudeE6) and converted in place to projected pixels the first time they are
 * drawn; mPointsPrecomputed counts the converted ones.
 */
public class PolylineOverlay extends Overlay {

    /**
     * Each Point holds latitudeE6 in x and longitudeE6 in y until draw converts it in place to
     * projected pixels.
     */
    protected final ArrayList<Point> mPoints = new ArrayList<>();
    /**
     * Points below this index are already projected; the rest are still E6.
     */
    protected int mPointsPrecomputed;
    /**
     * Reused Path, rewound at every draw.
     */
    protected final Path mPath = new Path();
    protected final Point mTempPoint1 = new Point();
    protected final Point mTempPoint2 = new Point();
    protected final Rect mLineBounds = new Rect();
    protected Paint mPaint = new Paint();

    public PolylineOverlay(final int color, final ResourceProxy resourceProxy) {
        super(resourceProxy);
        initPaint(color);
    }

    public PolylineOverlay(final int color, final Context context) {
        super(context);
        initPaint(color);
    }

    private void initPaint(int color) {
        mPaint.setColor(color);
        // Width 2 in pixels and stroke style, so the path is outlined, not filled.
        mPaint.setStrokeWidth(2.0f);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(final int color) {
        mPaint.setColor(color);
    }

    public void setAlpha(final int alpha) {
        mPaint.setAlpha(alpha);
    }

    /**
     * Adds the great circle between the two points, one point per 100 km.
     */
    public void addGreatCircle(final GeoPoint startPoint, final GeoPoint endPoint) {
        // distanceTo gives int metres and the division is integer: 250 km yields 2 points, and
        // under 100 km yields 0, which the other overload raises to 2.
        addGreatCircle(startPoint, endPoint, startPoint.distanceTo(endPoint) / 100000);
    }

    /**
     * Adds numberOfPoints points along the great circle from startPoint to endPoint, both ends
     * included.
     */
    public void addGreatCircle(final GeoPoint startPoint, final GeoPoint endPoint, final int numberOfPoints) {
        final double lat1 = Math.toRadians(startPoint.getLatitude());
        final double lon1 = Math.toRadians(startPoint.getLongitude());
        final double lat2 = Math.toRadians(endPoint.getLatitude());
        final double lon2 = Math.toRadians(endPoint.getLongitude());
        // Haversine central angle between the two ends, in radians.
        final double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon1 - lon2) / 2), 2)));
        // At least 2 points. Example: numberOfPoints 3 gives steps 2, so f is 0, 0.5 and 1: start,
        // midpoint, end.
        final int steps = Math.max(numberOfPoints, 2) - 1;
        for (int i = 0; i <= steps; i++) {
            final double f = (double) i / steps;
            // Spherical interpolation weights; for identical ends (angle 0), linear weights avoid
            // dividing by sin 0.
            final double a = angle == 0 ? 1 - f : Math.sin((1 - f) * angle) / Math.sin(angle);
            final double b = angle == 0 ? f : Math.sin(f * angle) / Math.sin(angle);
            // The weighted unit vectors are summed in 3D and turned back into latitude and
            // longitude by atan2; the casts to int truncate toward zero.
            final double x = a * Math.cos(lat1) * Math.cos(lon1) + b * Math.cos(lat2) * Math.cos(lon2);
            final double y = a * Math.cos(lat1) * Math.sin(lon1) + b * Math.cos(lat2) * Math.sin(lon2);
            final double z = a * Math.sin(lat1) + b * Math.sin(lat2);
            addPoint((int) (Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))) * 1E6),
                    (int) (Math.toDegrees(Math.atan2(y, x)) * 1E6));
        }
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setPaint(final Paint paint) {
        // Replaces the paint object, so later setColor and setAlpha calls change the new paint.
        mPaint = paint;
    }

    public void clearPath() {
        mPoints.clear();
        // Resetting the counter keeps draw from treating new E6 points as already projected.
        mPointsPrecomputed = 0;
    }

    public void addPoint(final GeoPoint point) {
        addPoint(point.getLatitudeE6(), point.getLongitudeE6());
    }

    public void addPoint(final int latitudeE6, final int longitudeE6) {
        mPoints.add(new Point(latitudeE6, longitudeE6));
    }

    public int getNumberOfPoints() {
        return mPoints.size();
    }

    @Override
    protected void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
        // The shadow pass draws nothing, and a single point cannot form a line.
        if (shadow || mPoints.size() < 2) {
            return;
        }
        final MapView.Projection pj = mapView.getProjection();
        // Only points added since the last draw are converted. toMapPixelsProjected gives a
        // zoom-independent form, which toMapPixelsTranslated turns into screen pixels for the
        // current view.
        while (mPointsPrecomputed < mPoints.size()) {
            final Point pt = mPoints.get(mPointsPrecomputed);
            pj.toMapPixelsProjected(pt.x, pt.y, pt);
            mPointsPrecomputed++;
        }
        mPath.rewind();
        for (int i = 0; i < mPoints.size(); i++) {
            // mTempPoint1 is overwritten for every point; moveTo and lineTo copy its coordinates,
            // so the next point can reuse it.
            final Point screenPoint = pj.toMapPixelsTranslated(mPoints.get(i), mTempPoint1);
            if (i == 0) {
                mPath.moveTo(screenPoint.x, screenPoint.y);
            } else {
                mPath.lineTo(screenPoint.x, screenPoint.y);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }
}
