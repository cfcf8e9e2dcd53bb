/*
 * Row holder for routes. It extends the POI holder with a lock icon that is created in code and
 * appended to the category image row at wrap-content size.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class RouteViewHolder extends PoiViewHolder {
    final RouteListAdapter adapter;
    public ImageView lockIcon;

    public RouteViewHolder(RouteListAdapter adapter, View container) {
        super(container);
        this.adapter = adapter;
        lockIcon = new ImageView(adapter.getContext());
        lockIcon.setImageResource(DrawableRes.ic_lock);
        categoryImages.addView(lockIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
