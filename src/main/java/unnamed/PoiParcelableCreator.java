/*
 * Parcelable creator that rebuilds PointOfInterest objects through the PointOfInterest(Parcel)
 * constructor, which must read fields in the order they were written. It also makes typed arrays
 * of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennovo.model.PointOfInterest;

public final class PoiParcelableCreator implements Parcelable.Creator<PointOfInterest> {
    @Override
    public PointOfInterest createFromParcel(Parcel in) {
        return readPoi(in);
    }

    @Override
    public PointOfInterest[] newArray(int size) {
        return newPoiArray(size);
    }

    public PointOfInterest readPoi(Parcel in) {
        return new PointOfInterest(in);
    }

    public PointOfInterest[] newPoiArray(int size) {
        return new PointOfInterest[size];
    }
}
