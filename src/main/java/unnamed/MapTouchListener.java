/*
 * Handles each touch on the map view. A drag closes the overlay controller's callout, and any
 * touch closes the markers of all callout overlays. The event then goes to the fragment's own
 * touch listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.fennovo.fragments.FennovoMapFragment;
import com.fennovo.map.overlay.CalloutOverlay;

import org.osmdroid.views.overlay.Overlay;

/**
 * Listens for touch events on the map and closes open callouts.
 */
public class MapTouchListener implements View.OnTouchListener {
    final FennovoMapFragment fragment;

    public MapTouchListener(FennovoMapFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_MOVE closes the controller's callout, so a simple tap leaves it open while
        // the overlay loop below still runs.
        if ((FennovoMapFragment.getOverlayController(fragment) != null) && (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE)) {
            FennovoMapFragment.getOverlayController(fragment).closeCallout();
        }
        // Close all callouts on the map when touched
        for (Overlay overlay : fragment.mapView.getOverlays()) {
            if (overlay instanceof CalloutOverlay) {
                ((CalloutOverlay) overlay).closeMarker();
            }
        }
        // Returning false when no listener is set lets the map view handle the touch itself.
        return FennovoMapFragment.getTouchListener(fragment) != null && FennovoMapFragment.getTouchListener(fragment).onTouch(view, motionEvent);
    }
}
