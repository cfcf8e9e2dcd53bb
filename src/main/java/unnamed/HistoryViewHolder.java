/*
 * Row view holder for HistoryAdapter that adds nothing to PoiViewHolder.
 */
package unnamed;

import android.view.View;

class HistoryViewHolder extends PoiViewHolder {
    public HistoryViewHolder(View view) {
        super(view);

    }
}
