/*
 * One point inside a cluster, holding its resource, local id, coordinates, remote id and a
 * local-only flag. Cluster fills the package-private fields directly. serialize and parse convert
 * the point to and from a pipe-separated text record that begins with a format version.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ClusterItem {
  String resource;
  int id;
  double latitude;
  double longitude;
  String remoteId;
  boolean localOnly;
  
  public ClusterItem() {
    super();
    this.localOnly = false;
  }
  
  /**
   * Parses a record such as "1|r7|3|1.5|2.0|a+b|0" into remoteId r7, id 3, latitude 1.5, longitude
   * 2.0, resource "a b" and localOnly false. The pipe is escaped because split takes a regex. An
   * unknown version returns an item with default fields, and a short record or a non-numeric field
   * throws.
   */
  public static ClusterItem parse(String serialized) {
    ClusterItem item = new ClusterItem();
    String[] parts = serialized.split("\\|");
    // the first field is the format version
    switch(Integer.parseInt(parts[0])) {
      case 1: {
        item.remoteId = parts[1];
        item.id = Integer.parseInt(parts[2]);
        item.latitude = Double.parseDouble(parts[3]);
        item.longitude = Double.parseDouble(parts[4]);
        try {
          item.resource = URLDecoder.decode(parts[5], "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
        }
        
        item.localOnly = parts[6].equalsIgnoreCase("1");
        return item;
      }
    }
    
    return item;
  }
  
  public String getRemoteId() {
    return this.remoteId;
  }
  
  public int getId() {
    return this.id;
  }
  
  public String getResource() {
    return this.resource;
  }
  
  public boolean isLocalOnly() {
    return this.localOnly;
  }
  
  /**
   * Writes the fields in the order parse reads them. The resource is URL-encoded so pipes and
   * commas inside it cannot break the record, and it must be non-null.
   */
  public String serialize() {
    String result = null;
    try {
      StringBuilder builder = new StringBuilder("1|");
      builder.append(this.remoteId).append("|").append(this.id).append("|").append(this.latitude).append("|").append(this.longitude).append("|").append(URLEncoder.encode(this.resource, "UTF-8")).append("|").append((this.localOnly ? 1 : 0));
      result = builder.toString();
    }
    catch(UnsupportedEncodingException e) {
    }
    
    return result;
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
      else if(this.id != (((ClusterItem)other).id)) {
        return false;
      }
      else if(Double.compare(((ClusterItem)other).latitude, this.latitude) != 0) {
        return false;
      }
      else if(Double.compare(((ClusterItem)other).longitude, this.longitude) != 0) {
        return false;
      }
      else if(this.localOnly != (((ClusterItem)other).localOnly)) {
        return false;
      }
      else if(this.remoteId.equals(((ClusterItem)other).remoteId)) {
        return this.resource.equals(((ClusterItem)other).resource);
      }
    }
    
    return false;
  }
  
  @Override
  public int hashCode() {
    int prime = 31;
    int hash = (this.remoteId.hashCode() * prime + this.id) * prime;
    long latitudeBits = Double.doubleToLongBits(this.latitude);
    hash = (hash + (((int)(latitudeBits ^ latitudeBits >>> 32)))) * prime;
    long longitudeBits = Double.doubleToLongBits(this.longitude);
    return ((hash + (((int)(longitudeBits ^ longitudeBits >>> 32)))) * prime + this.resource.hashCode()) * prime + (this.localOnly ? 1 : 0);
  }
}
