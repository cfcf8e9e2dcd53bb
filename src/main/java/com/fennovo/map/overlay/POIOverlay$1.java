package com.fennovo.map.overlay;

import android.content.DialogInterface;

/**
 * Dialog click handler: picks the chosen nearby item by its list position and reports it to the
 * POI-click listener with no callout view.
 */
class POIOverlay$1
        implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface aDialog, int aWhich) {
        CalloutOverlayItem item = items[aWhich];
        poiOverlay.mOnPOIClickedListener.OnPOIClicked(item, null);
    }

    POIOverlay$1(POIOverlay overlay, CalloutOverlayItem[] nearbyItems) {
        poiOverlay = overlay;
        items = nearbyItems;
    }

    final POIOverlay poiOverlay;
    final CalloutOverlayItem items[];
}
