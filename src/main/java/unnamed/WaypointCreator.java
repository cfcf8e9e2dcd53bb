/*
 * Parcelable creator for Waypoint that rebuilds one through its Parcel constructor, passing null
 * as the second argument, and makes Waypoint[] arrays. The raw interface methods forward to the
 * typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennovo.model.Waypoint;

public final class WaypointCreator implements Parcelable.Creator {
  public WaypointCreator() {
    super();
  }
  
  public Waypoint create(Parcel parcel) {
    return new Waypoint(parcel, null);
  }
  
  public Waypoint[] createArray(int size) {
    return new Waypoint[size];
  }
  
  @Override
  public Object[] newArray(int size) {
    return this.createArray(size);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel) {
    return this.create(parcel);
  }
}
