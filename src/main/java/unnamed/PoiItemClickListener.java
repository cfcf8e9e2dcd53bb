/*
 * Opens the detail screen for a tapped list row, whose item must be a ResultPointOfInterest. Its
 * point of interest is passed on with the fragment's arguments, settings, activity, request
 * executor and the English title of its menu item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fennovo.fragments.ListWithPOIsFragment;
import com.fennovo.model.ResultPointOfInterest;

public class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final ListWithPOIsFragment fragment;

    public PoiItemClickListener(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResultPointOfInterest item = (ResultPointOfInterest) parent.getItemAtPosition(position);
        DetailLauncher.startPoiDetail(item.getPoi(),
                    fragment.getArguments(),
                    fragment.settings,
                    fragment.getActivity(),
                    fragment.requestExecutor,
                    fragment.menuItem.getTitleEN());
    }
}
