/*
 * Click handler that dismisses the given point-of-interest fragment whenever its view is clicked.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.ViewPOIFragment;

public class PoiDismissListener implements View.OnClickListener {
    final ViewPOIFragment fragment;

    public PoiDismissListener(ViewPOIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
