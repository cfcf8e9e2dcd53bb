/*
 * Callback receiving a view together with its left, top, right and bottom coordinates.
 */
package unnamed;

import android.view.View;

interface LayoutChangeListener {

    void onLayoutChange(View v, int left, int top, int right, int bottom);
}
