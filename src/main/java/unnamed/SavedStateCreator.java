/*
 * Parcel creator callbacks for NavigationView.SavedState: createFromParcel hands the parcel and
 * class loader to readSavedState, and newArray delegates to newSavedStateArray.
 */
package unnamed;

import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return readSavedState(parcel, classLoader);
    }

    @Override
    public Object[] newArray(int i) {
        return newSavedStateArray(i);
    }

    public NavigationView.SavedState readSavedState(Parcel parcel, ClassLoader classLoader) {
        return new NavigationView.SavedState(parcel, classLoader);
    }

    public NavigationView.SavedState[] newSavedStateArray(int i) {
        // The new array has length i and every slot starts null; a negative i throws
        // NegativeArraySizeException.
        return new NavigationView.SavedState[i];
    }
}
