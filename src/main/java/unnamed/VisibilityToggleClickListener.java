/*
 * Toggles a target view between VISIBLE and GONE each time the attached view is clicked.
 */
package unnamed;

import android.view.View;

import com.fennovo.views.LocationSearchView;

public class VisibilityToggleClickListener implements View.OnClickListener {

    final LocationSearchView view;
    final View target;

    public VisibilityToggleClickListener(LocationSearchView anOwner, View aTarget) {
        view = anOwner;
        target = aTarget;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, including INVISIBLE, switches to VISIBLE, so a GONE target
        // comes back with its layout space.
        if (target.getVisibility() == View.VISIBLE) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
        }
    }
}
