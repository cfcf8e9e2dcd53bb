/*
 * Turns a touch-down on the elevation profile into an animated move of the selection indicator to
 * the touched x position. Each new touch cancels any animator stored on the view and replaces it
 * with a new one. The update and end listeners attached here drive the view's selected point while
 * the animation runs.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fennovo.views.ElevationProfileView;

public class ElevationProfileGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ElevationProfileView view;

    public ElevationProfileGestureListener(ElevationProfileView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Animates only when there is elevation data with at least one point and an indicator to
        // move. The touch is consumed in either case.
        if (ElevationProfileView.getElevationData(view) != null && ElevationProfileView.getElevationData(view).getElevations().length > 0 && ElevationProfileView.getElevationIndicator(view) != null) {
            if (ElevationProfileView.getAnimator(view) != null) {
                ElevationProfileView.getAnimator(view).cancel();
            }

            ElevationProfileView.setLastTouchX(view, e.getX());
            // Animates the indicator's SelectedX property through its setter, from the current
            // selection to the touch x; for example, from 40 to 200 over 300 ms.
            ElevationProfileView.setAnimator(view, ObjectAnimator.ofFloat(ElevationProfileView.getElevationIndicator(view), "SelectedX", ElevationProfileView.getElevationIndicator(view).getSelectedX(), e.getX()));
            ElevationProfileView.getAnimator(view).addUpdateListener(new ElevationSelectionUpdateListener(this));
            ElevationProfileView.getAnimator(view).addListener(new ElevationSelectionAnimatorListener(this));
            ElevationProfileView.getAnimator(view).setDuration(300);
            ElevationProfileView.getAnimator(view).start();
        }

        // Returning true from onDown lets the GestureDetector deliver the later events of the
        // gesture.
        return true;
    }
}
