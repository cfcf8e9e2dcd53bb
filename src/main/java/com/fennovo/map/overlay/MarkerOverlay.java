/*
 * On every draw, projects the stored GeoPoint to map pixels and draws the fixed drawable there
 * through the base drawAt, following the map orientation. setLocation only stores the point, so a
 * move shows on the next redraw.
 */
package com.fennovo.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * Draws one marker at a movable position. The marker keeps the bounds it was given, relative to
 * the position; nothing is drawn before a position is set.
 */
public class MarkerOverlay extends Overlay {

    private final Drawable mMarker;
    private GeoPoint mLocation;
    /**
     * Reused by every draw call, so no Point is allocated per frame.
     */
    private final Point mPoint = new Point();

    public MarkerOverlay(Context context, Drawable marker) {
        super(context);
        mMarker = marker;
    }

    public void setLocation(GeoPoint location) {
        mLocation = location;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Only the non-shadow pass draws.
        if (shadow || mLocation == null) {
            return;
        }
        mapView.getProjection().toMapPixels(mLocation, mPoint);
        drawAt(canvas, mMarker, mPoint.x, mPoint.y, false, mapView.getMapOrientation());
    }
}
