/*
 * Contract between CalloutOverlay and the view it shows: each tap fills a callout with
 * setDisplayProperties and then opens or closes it.
 */
package com.fennovo.map.overlay;

import android.graphics.Bitmap;

/**
 * A callout shown over the map for a tapped marker.
 */
public interface CalloutView {

    void setDisplayProperties(String title, String description, Bitmap icon, String uid);

    void open();

    void close();

    void setColor(int color);

    void showDisclosure(boolean visible);
}
