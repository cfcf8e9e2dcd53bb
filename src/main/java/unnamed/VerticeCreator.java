/*
 * Parcelable creator for Vertice that rebuilds a Vertice through its Parcel constructor and makes
 * Vertice[] arrays. The raw interface methods forward to the typed ones.
 */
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
    return this.createArray(size);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel) {
    return this.create(parcel);
  }
}
