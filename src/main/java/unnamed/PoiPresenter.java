/*
 * Abstract holder of a list of ResultPointOfInterest. Subclasses supply the loading and emptiness
 * queries, refresh, clearing and location updates. setView stores a PoiAdapter in the protected
 * view field for them.
 */
package unnamed;

import android.location.Location;

import com.fennovo.model.ResultPointOfInterest;

import java.util.List;

public abstract class PoiPresenter {

    protected PoiAdapter view;

    public void setView(PoiAdapter view) {
        this.view = view;
    }

    public abstract void setPois(List<ResultPointOfInterest> pois);

    public abstract boolean isLoading();

    public abstract boolean isEmpty();

    public abstract void refresh();

    public abstract void onLocationChanged(Location location);

    public abstract List<ResultPointOfInterest> getPois();

    public abstract void clearPois();
}
