/*
 * Moves a marker drawable's bounds so that the chosen anchor point of its intrinsic-size box sits
 * at the origin. The drawable is changed in place and also returned, so the call can be used
 * inline.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.osmdroid.views.overlay.OverlayItem;

/**
 * Marker bounds helper that needs no overlay instance, so it can be used in constructor arguments.
 */
public class ViewHelper {

    /**
     * Sets the drawable's bounds so that the given hotspot lies on (0, 0). NONE keeps the bounds
     * the drawable already has.
     */
    public static Drawable boundToHotspot(Drawable marker, OverlayItem.HotspotPlace hotspot) {
        if (hotspot == OverlayItem.HotspotPlace.NONE) {
            return marker;
        }
        final int width = marker.getIntrinsicWidth();
        final int height = marker.getIntrinsicHeight();
        final Rect bounds = new Rect(0, 0, width, height);
        // Null is handled after the NONE check, so null gets BOTTOM_CENTER bounds, while NONE
        // keeps the existing bounds.
        if (hotspot == null) {
            hotspot = OverlayItem.HotspotPlace.BOTTOM_CENTER;
        }
        switch (hotspot) {
            case CENTER:
                // Integer division means an odd width such as 41 offsets by -20, so the centre
                // lands half a pixel off.
                bounds.offset(-width / 2, -height / 2);
                break;
            case BOTTOM_CENTER:
                // Example: a 40x60 marker gets the bounds (-20, -60, 20, 0), which puts its bottom
                // middle at the origin.
                bounds.offset(-width / 2, -height);
                break;
            case TOP_CENTER:
                bounds.offset(-width / 2, 0);
                break;
            case RIGHT_CENTER:
                bounds.offset(-width, -height / 2);
                break;
            case LEFT_CENTER:
                bounds.offset(0, -height / 2);
                break;
            case UPPER_RIGHT_CORNER:
                bounds.offset(-width, 0);
                break;
            case LOWER_RIGHT_CORNER:
                bounds.offset(-width, -height);
                break;
            case UPPER_LEFT_CORNER:
                // The upper left corner already sits at (0, 0), so no offset is needed.
                break;
            case LOWER_LEFT_CORNER:
                bounds.offset(0, -height);
                break;
            default:
                break;
        }
        marker.setBounds(bounds);
        return marker;
    }
}
