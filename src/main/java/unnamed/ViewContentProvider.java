/*
 * Supplies a CompatView as content and accepts a View to attach.
 */
package unnamed;

import android.view.View;

interface ViewContentProvider {

    CompatView getContent();

    void attachView(final View view);
}
