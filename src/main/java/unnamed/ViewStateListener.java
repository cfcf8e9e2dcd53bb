/*
 * Callback pair told when a view is attached and when it is detached.
 */
package unnamed;

import android.view.View;

interface ViewStateListener {

    void onViewAttached(View v);

    void onViewDetached(View v);
}
