/*
 * Opens the detail screen for a tapped history row. It passes along the fragment's arguments,
 * settings, activity and request executor, and the English title of the fragment's menu item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fennovo.fragments.HistoryFragment;
import com.fennovo.model.ResultPointOfInterest;

public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryFragment fragment;

    public HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are ResultPointOfInterest, and the poi wrapped inside is what gets
        // opened.
        ResultPointOfInterest result = (ResultPointOfInterest) parent.getItemAtPosition(position);
        DetailLauncher.startPoiDetail(
                result.getPoi(),
                fragment.getArguments(),
                fragment.settings,
                fragment.getActivity(),
                fragment.requestExecutor,
                fragment.menuItem.getTitleEN()
        );

    }
}
