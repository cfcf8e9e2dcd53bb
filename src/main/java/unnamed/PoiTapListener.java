/*
 * Handles taps on POI markers: a single tap opens a POI detail dialog fragment, and a long press
 * is left unhandled.
 */
package unnamed;

import android.os.Bundle;

import com.fennovo.fragments.ViewPOIFragment;

import org.osmdroid.views.overlay.OverlayItem;

class PoiTapListener implements ItemTapListener<OverlayItem> {

    final PoiOverlayController manager;

    PoiTapListener(PoiOverlayController manager) {
        this.manager = manager;
    }

    @Override
    public boolean onItemSingleTapUp(int index, OverlayItem item, OverlayItem[] items) {
        return showPoiDetails(index, item, items);
    }

    @Override
    public boolean onItemLongPress(int index, OverlayItem item, OverlayItem[] items) {
        return handleLongPress(index, item, items);
    }

    /**
     * The tapped item's title and snippet hold the POI's image and text as set in
     * PoiOverlayController.addPois. Returning true marks the tap as consumed.
     */
    public boolean showPoiDetails(int index, OverlayItem item, OverlayItem[] items) {
        ViewPOIFragment newFragment = new ViewPOIFragment();
        Bundle bundle = new Bundle();
        ViewPOIFragment.putArguments(bundle, item.getTitle(), item.getSnippet());
        newFragment.setArguments(bundle);
        newFragment.show(manager.fragmentManager, "ViewPOIFragment");
        return true;
    }

    /**
     * Returning false reports the long press as not handled.
     */
    public boolean handleLongPress(int index, OverlayItem item, OverlayItem[] items) {
        return false;
    }

}
