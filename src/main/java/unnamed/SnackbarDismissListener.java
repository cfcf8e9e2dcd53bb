/*
 * Animation listener that dismisses a given Snackbar when the animation finishes; the start and
 * repeat callbacks do nothing.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.animation.Animation;

public class SnackbarDismissListener implements Animation.AnimationListener{
    final Snackbar snackbar;
    final int dismissEvent;
    public SnackbarDismissListener(Snackbar snackbar, int dismissEvent) {
        this.snackbar = snackbar;
        this.dismissEvent = dismissEvent;
    }
    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        snackbar.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }


}
