/*
 * Drives the distance range bar. While a thumb moves, only the label text is rewritten. On
 * release, the range is stored in the distance filter, the list is refreshed and the choice is
 * tracked.
 */
package unnamed;

import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.fennovo.settings.SettingsProvider;

class DistanceRangeListener implements RangeBarChangeListener {
    final FilterManager manager;
    final TextView label;

    DistanceRangeListener(FilterManager manager, TextView label) {
        this.manager = manager;
        this.label = label;
    }

    @Override
    public void onRangeChanged(RangeBar rangeBar, int start, int end) {

        String from = manager.distanceFilter.getStepText(start);
        String to = manager.distanceFilter.getStepText(end);
        String unit = "km";
        // The Feet setting shows miles; every other unit shows kilometres, for both ends of the
        // range.
        if (manager.settings.getCurrentUnit() == SettingsProvider.Unit.Feet) {
            unit = "mi";
        }
        label.setText(" " + from + " " + unit + " - " + to + " " + unit);
    }

    @Override
    public void onRangeReleased(RangeBar rangeBar, int start, int end) {
        manager.distanceFilter.setLengthIndex(start, end);
        manager.listener.refresh();
        FilterTracker.trackDistanceFilter(manager.distanceFilter);
    }
}
