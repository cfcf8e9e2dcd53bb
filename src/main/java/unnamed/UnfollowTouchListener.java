/*
 * A touch listener on the map that reads and writes MapFollowController's fields directly. It may
 * switch follow mode off, and then it passes the event on to the controller's optional
 * touchListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class UnfollowTouchListener implements View.OnTouchListener {

    final MapFollowController owner;

    UnfollowTouchListener(MapFollowController anOwner) {
        owner = anOwner;
    }

    /**
     * The lint accessibility warning is suppressed here; this listener does not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        // With autoUnfollow set, any touch leaves follow mode and rotation and lets the screen
        // sleep.
        if (owner.autoUnfollow) {
            owner.following = false;
            owner.mapControls.setFollowEnabled(owner.following);
            owner.locationOverlay.setRotateMapEnabled(false);
            owner.mapControls.setKeepScreenOn(false);
        }
        // The event counts as handled only if the optional touchListener says so.
        if (owner.touchListener != null) {
            handled = owner.touchListener.onTouch(view, event);
        }
        // Returning false lets the view's own touch handling run as well.
        return handled;
    }
}
