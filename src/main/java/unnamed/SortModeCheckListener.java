/*
 * Passes a new radio selection to the panel's sort callback as its string name and tracks the same
 * string.
 */
package unnamed;

import android.widget.RadioGroup;

class SortModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final FilterManager filterManager;

    SortModeCheckListener(FilterManager filterManager) {
        this.filterManager = filterManager;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires only for changes after initSortView attached this listener; the initial mode is
        // sent by initSortView itself.
        filterManager.sortCallback.onSortChanged(filterManager.sortModeToString(group.getCheckedRadioButtonId()));
        FilterTracker.trackSortFilter(filterManager.sortModeToString(group.getCheckedRadioButtonId()));
    }
}
