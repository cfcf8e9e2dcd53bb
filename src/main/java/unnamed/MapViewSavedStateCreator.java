/*
 * Parcelable.Creator for FennovoMapView.SavedState whose interface methods only forward to public
 * helpers, so the same construction can also be called directly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennovo.views.FennovoMapView;

/**
 * Parcelable creator for the map view's saved state. Each state is rebuilt from the parcel with
 * null as the second constructor argument.
 */
public final class MapViewSavedStateCreator implements Parcelable.Creator<FennovoMapView.SavedState> {

    public FennovoMapView.SavedState createState(Parcel in) {
        // The second constructor argument is always null, whatever the parcel holds.
        return new FennovoMapView.SavedState(in,null);
    }

    @Override
    public FennovoMapView.SavedState createFromParcel(Parcel in) {
        return createState(in);
    }

    public FennovoMapView.SavedState[] newStateArray(int size) {
        // An array of nulls with the requested length, as Parcelable.Creator.newArray expects.
        return new FennovoMapView.SavedState[size];
    }

    @Override
    public FennovoMapView.SavedState[] newArray(int size) {
        return newStateArray(size);
    }
};
