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
    ResultPointOfInterest[] array = this.createArray(size);
    return array;
  }
  
  @Override
  public Object createFromParcel(Parcel parcel) {
    ResultPointOfInterest instance = this.create(parcel);
    return instance;
  }
}
