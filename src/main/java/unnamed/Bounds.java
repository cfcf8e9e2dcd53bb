/*
 * Immutable box of north, east, south and west coordinates. The constructor takes them in that
 * order, Cluster relies on that order when building one from a four-element JSON array, and
 * Cluster reads the package-private fields directly when saving. Equality uses Double.compare on
 * each edge, and hashCode folds the bits of each edge the same way, so equal bounds hash equally.
 */
package unnamed;

public class Bounds {
  final double east;
  final double north;
  final double south;
  final double west;
  
  public Bounds(double north, double east, double south, double west) {
    super();
    this.north = north;
    this.east = east;
    this.south = south;
    this.west = west;
  }
  
  public double getNorth() {
    return this.north;
  }
  
  public double getEast() {
    return this.east;
  }
  
  public double getSouth() {
    return this.south;
  }
  
  public double getWest() {
    return this.west;
  }
  
  @Override
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    }
    else if(other != null) {
      if(this.getClass() != other.getClass()) {
        return false;
      }
      else if(Double.compare(((Bounds)other).north, this.north) != 0) {
        return false;
      }
      else if(Double.compare(((Bounds)other).east, this.east) != 0) {
        return false;
      }
      else if(Double.compare(((Bounds)other).south, this.south) != 0) {
        return false;
      }
      else if(Double.compare(((Bounds)other).west, this.west) != 0) {
        return false;
      }
      return true;
    }
    
    return false;
  }
  
  @Override
  public int hashCode() {
    long northBits = Double.doubleToLongBits(this.north);
    long eastBits = Double.doubleToLongBits(this.east);
    long southBits = Double.doubleToLongBits(this.south);
    long westBits = Double.doubleToLongBits(this.west);
    // The 64 bits of each edge are folded by XOR of their two halves and combined by multiplying
    // by 31, so bounds of all zeros hash to 0.
    return (((((((int)(northBits ^ northBits >>> 32)) * 31 + (((int)(eastBits ^ eastBits >>> 32)))) * 31 + (((int)(southBits ^ southBits >>> 32)))) * 31 + (((int)(westBits ^ westBits >>> 32))))));
  }
}
