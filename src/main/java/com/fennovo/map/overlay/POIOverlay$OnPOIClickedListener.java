package com.fennovo.map.overlay;

import android.view.View;

import com.fennovo.model.ResultPointOfInterest;

/**
 * Bridges callout callbacks to POI callbacks. The final overrides unwrap the POIOverlayItem and
 * pass on its ResultPointOfInterest.
 */
public abstract class POIOverlay$OnPOIClickedListener
        implements CalloutOverlay$OnCalloutClickedListener {

    public abstract void OnPOIClicked(ResultPointOfInterest poi, View calloutView);

    public abstract void OnMarkerExpanded(ResultPointOfInterest poi, View calloutView);

    public abstract void OnMarkerClosed(ResultPointOfInterest poi, View calloutView);

    @Override
    public final void OnPOIClicked(CalloutOverlayItem aItem, View aCalloutView) {
        // A null item is ignored. Any item that is not a POIOverlayItem throws ClassCastException.
        POIOverlayItem item = (POIOverlayItem) aItem;
        if (item != null) {
            OnPOIClicked(item.getResult(), aCalloutView);
        }
    }

    @Override
    public final void OnMarkerExpanded(CalloutOverlayItem aItem, View aCalloutView) {
        POIOverlayItem item = (POIOverlayItem) aItem;
        if (item != null) {
            OnMarkerExpanded(item.getResult(), aCalloutView);
        }
    }

    @Override
    public final void OnMarkerClosed(CalloutOverlayItem aItem, View aCalloutView) {
        POIOverlayItem item = (POIOverlayItem) aItem;
        if (item != null) {
            OnMarkerClosed(item.getResult(), aCalloutView);
        }
    }

    public POIOverlay$OnPOIClickedListener() {
    }
}
