/*
 * Parcelable creator for ResultPointOfInterest. createFromParcel and newArray forward to typed
 * methods, so unparcelling calls the Parcel constructor of the model and arrays come back as
 * ResultPointOfInterest[] rather than Object[].
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennovo.model.ResultPointOfInterest;

public final class ResultPointOfInterestCreator implements Parcelable.Creator {
  public ResultPointOfInterestCreator() {
    super();
  }
  
  public ResultPointOfInterest create(Parcel parcel) {
    return new ResultPointOfInterest(parcel);
  }
  
  public ResultPointOfInterest[] createArray(int size) {
    return new ResultPointOfInterest[size];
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
