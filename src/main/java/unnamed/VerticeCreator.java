package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennovo.model.Vertice;

public final class VerticeCreator implements Parcelable.Creator {
  public VerticeCreator() {
    super();
  }
  
  public Vertice create(Parcel parcel) {
    return new Vertice(parcel);
  }
  
  public Vertice[] createArray(int size) {
    return new Vertice[size];
  }
  
  @Override
  public Object[] newArray(int size) {
    Vertice[] array = this.createArray(size);
    return array;
  }
  
  @Override
  public Object createFromParcel(Parcel parcel) {
    Vertice instance = this.create(parcel);
    return instance;
  }
}
