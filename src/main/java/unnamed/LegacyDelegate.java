/*
 * ViewContentProvider returning a fresh CompatView on each call; attaching a view only invalidates
 * it so it redraws.
 */
package unnamed;

import android.view.View;

class LegacyDelegate implements ViewContentProvider {

    @Override
    public CompatView getContent() {
        return new CompatView();
    }

    @Override
    public void attachView(View view) {
        view.invalidate();
    }
}
