/*
 * Adapts a LayoutChangeListener so that each reported layout change shows the held Snackbar; the
 * view and bounds passed in are ignored.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarLayoutListener implements LayoutChangeListener {
    final Snackbar snackbar;

    public SnackbarLayoutListener(final Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom) {
        this.snackbar.show();
    }
}
