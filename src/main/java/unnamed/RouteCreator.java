/*
 * Parcelable creator for Route that rebuilds a Route through its Parcel constructor and makes
 * Route[] arrays. The raw interface methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennovo.model.Route;

public final class RouteCreator implements Parcelable.Creator {
  public RouteCreator() {
    super();
  }
  
  public Route create(Parcel parcel) {
    return new Route(parcel);
  }
  
  public Route[] createArray(int size) {
    return new Route[size];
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
