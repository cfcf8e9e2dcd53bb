/*
 * Handles a toggle of one category button in the filter panel by storing the choice in the panel's
 * category filter and refreshing the list, with tracking only once the buttons are fully built.
 */
package unnamed;

import android.widget.CompoundButton;

class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FilterManager panel;
    final int index;

    CategoryCheckListener(FilterManager panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        panel.categoryFilter.setSelected(index, checked);
        // At least one category always stays selected: unchecking the last one checks the button
        // again, which re-enters this listener with checked set to true.
        if (panel.categoryFilter.isNothingSelected()) {
            compoundButton.setChecked(true);
            panel.categoryFilter.setSelected(index, true);
        } else {
            panel.listener.refresh();
        }
        if (panel.categoryListening) {
            FilterTracker.trackCategoryFilter(panel.categoryFilter);
        }
    }
}
