/*
 * Applies a premium checkbox change to the panel's premium filter, then refreshes the list and
 * tracks the new state.
 */
package unnamed;

import android.widget.CompoundButton;

class PremiumCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FilterManager filterManager;

    PremiumCheckListener(FilterManager filterManager) {
        this.filterManager = filterManager;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        filterManager.premiumFilter.setEnabled(enabled);
        filterManager.listener.refresh();
        FilterTracker.trackPremiumFilter(enabled);
    }
}
