/*
 * Shows which ground categories the surface range bar covers while it moves. On release, it stores
 * that range in the ground filter, refreshes the list and tracks it.
 */
package unnamed;

import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;

class SurfaceRangeListener implements RangeBarChangeListener {
    final FilterManager manager;
    final TextView label;

    SurfaceRangeListener(FilterManager manager, TextView label) {
        this.manager = manager;
        this.label = label;
    }

    @Override
    public void onRangeChanged(RangeBar rangeBar, int start, int end) {
        // A range from the first to the last category shows the "all" text; otherwise the names
        // are joined. For categories A, B, C and D, start 1 and end 2 give " B, C".
        if (start == 0 && end == manager.groundFilter.getCategories().length - 1) {
            label.setText(" " + manager.context.getResources().getString(StringRes.surface_all));
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i <= end; i++) {
                sb.append(manager.groundFilter.getCategories()[i].getName());
                if (i != end) {
                    sb.append(", ");
                }
            }
            label.setText(" " + sb.toString());
        }
    }

    @Override
    public void onRangeReleased(RangeBar rangeBar, int start, int end) {
        manager.groundFilter.setRangeSelected(start, end);
        manager.listener.refresh();
        FilterTracker.trackGroundFilter(manager.groundFilter);
    }
}
