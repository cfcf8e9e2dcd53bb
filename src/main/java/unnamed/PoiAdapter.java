/*
 * Base list adapter for points of interest: it sorts, counts and identifies rows, and leaves the
 * row views to subclasses. It keeps its own list, replaced by setPois. A PoiPresenter provider
 * supplies the first list, receives location updates and decides whether a loading footer belongs
 * at the end. While showLoading is on and provider.isEmpty() is true, one extra last row is the
 * footer: getCount adds it, getItemViewType marks it as type 1, getPoi returns null for it and
 * getItemId returns -1.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.widget.BaseAdapter;

import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PoiAdapter extends BaseAdapter {
    protected final SettingsProvider settings;
    protected Context context;
    private PoiPresenter provider;
    private Comparator<? super ResultPointOfInterest> comparator;
    private boolean showLoading = false;
    private List<ResultPointOfInterest> pois;
    private ResultCallback<List<ResultPointOfInterest>> onLoadListener;

    public PoiAdapter(SettingsProvider settings, Context context) {
        this.settings = settings;
        this.pois = new ArrayList<ResultPointOfInterest>();
        this.context = context;
    }

    /**
     * Must run before any row method once showLoading is on, since those methods call provider
     * without a null check.
     */
    public void setProvider(PoiPresenter provider) {
        this.provider = provider;
        // A copy, since setPois sorts the list in place and a provider may hand out a read-only one.
        setPois(new ArrayList<ResultPointOfInterest>(this.provider.getPois()));
    }

    public void updateLocation(Location loc) {
        if (provider != null) {
            provider.onLocationChanged(loc);
        }
    }

    /**
     * Turning this on adds the footer row only while the provider reports isEmpty(). Either way
     * the list is redrawn.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // the last row is the loading footer while the provider is loading
        if (showLoading && provider.isEmpty() && position == getCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Always two: a ListView reads the count once, in setAdapter, before setShowLoading.
        return 2;
    }

    @Override
    public int getCount() {
        int count = pois.size();
        if (showLoading && provider.isEmpty()) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    public ResultPointOfInterest getPoi(int position) {
        if (showLoading && provider.isEmpty() && position == getCount() - 1) {
            return null;
        } else {
            return pois.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (showLoading && provider.isEmpty() && position == getCount() - 1) {
            return -1;
        } else if (position >= 0 && position < pois.size()) {
            // Ids come from the point itself, and hasStableIds promises that a row keeps its id
            // across refreshes and re-sorts.
            return pois.get(position).getPoi().getNumericId();
        }
        // Any position outside the list, such as -1 or one past the end, also maps to -1.
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Called when the list is scrolled to its end. For PoiListPresenter, isLoading() itself lowers
     * the zoom and starts another nearby request when none is running.
     */
    public void loadMore() {
        if (provider != null) {
            provider.isLoading();
        }
    }

    /**
     * Told about each list that setPois receives, before it is sorted.
     */
    public void setOnLoadListener(ResultCallback<List<ResultPointOfInterest>> onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setComparator(Comparator<? super ResultPointOfInterest> comparator) {
        // Re-sorts at once only for a new non-null comparator. Passing null keeps the current
        // order and leaves later setPois lists unsorted.
        if (comparator != this.comparator && comparator != null) {
            Collections.sort(pois, comparator);
            notifyDataSetChanged();
        }
        this.comparator = comparator;
    }

    /**
     * The list is kept and sorted in place, not copied, so the caller's own list is reordered too
     * and must allow sorting.
     */
    public void setPois(List<ResultPointOfInterest> newPois) {
        pois = newPois;
        if (onLoadListener != null) {
            onLoadListener.onSuccess(pois);
        }
        if (comparator != null) {
            Collections.sort(pois, comparator);
        }
        notifyDataSetChanged();
    }
}
