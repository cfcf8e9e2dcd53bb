/*
 * Extends OverlayItem with two immutable extras, an icon Bitmap and a drawable name, which
 * CalloutOverlay passes to CalloutView.setDisplayProperties when the marker is tapped.
 */
package com.fennovo.map.overlay;

import android.graphics.Bitmap;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Marker item that can open a callout: besides the marker it carries the callout's icon and the
 * name of the callout background drawable.
 */
public class CalloutOverlayItem extends OverlayItem {

    private final Bitmap mIcon;
    private final String mNinepatch;

    public CalloutOverlayItem(String aId, String aTitle, String aSnippet, GeoPoint aGeoPoint,
                              Bitmap aIcon, int aIndex, String aNinepatch) {
        // aId becomes the uid that getID returns.
        super(aId, aTitle, aSnippet, aGeoPoint);
        mIcon = aIcon;
        mNinepatch = aNinepatch;
    }

    public String getID() {
        return getUid();
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    /**
     * Name of the drawable used as callout background.
     */
    public String getNinepatch() {
        return mNinepatch;
    }
}
