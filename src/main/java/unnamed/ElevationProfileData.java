/*
 * Holds an elevation profile parsed from JSON: the vertex coordinates, one elevation per vertex,
 * the y range, axis labels in kilometres and miles, and each vertex's share of the route distance.
 * fillFromJson fills a given object in place and must run before the getters, since every array
 * stays null until it does. The progress shares run from 0 at the first vertex to 1 at the last,
 * and ElevationProfile uses them as x positions. As a VertexProvider, the class returns vertices
 * either as new objects or by filling one the caller passes in.
 */
package unnamed;

import com.fennovo.model.Vertice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElevationProfileData implements VertexProvider {
  private int[] elevations;
  private AxisLabel[] xLabels;
  private AxisLabel[] yLabels;
  private AxisLabel[] milesXLabels;
  private AxisLabel[] milesYLabels;
  private double yMax;
  private double minY;
  private double[] progress;
  private double[] latitudes;
  private double[] longitudes;
  private double distance;
  
  public ElevationProfileData() {
    super();
  }
  
  /**
   * Expected keys: distance, vertices as [lat, lon] pairs, yrange as [min, max], elevation with
   * one int per vertex, and labels.km and labels.miles, each with x and y arrays of [position,
   * value]. A missing key throws JSONException and leaves the object partly filled.
   */
  public static void fillFromJson(ElevationProfileData profile, JSONObject json) throws JSONException {
    profile.distance = json.getDouble("distance");
    JSONArray vertices = json.getJSONArray("vertices");
    profile.latitudes = new double[vertices.length()];
    profile.longitudes = new double[vertices.length()];
    for(int index = 0; index < vertices.length(); ++index) {
      JSONArray vertex = vertices.getJSONArray(index);
      profile.latitudes[index] = vertex.getDouble(0);
      profile.longitudes[index] = vertex.getDouble(1);
    }
    
    profile.minY = json.getJSONArray("yrange").getDouble(0);
    profile.setYMax(json.getJSONArray("yrange").getDouble(1));
    JSONArray elevationArray = json.getJSONArray("elevation");
    profile.elevations = new int[elevationArray.length()];
    for(int index = 0; index < elevationArray.length(); ++index) {
      // getInt truncates fractional numbers, so elevations keep only whole metres.
      profile.elevations[index] = elevationArray.getInt(index);
    }
    
    JSONObject labels = json.getJSONObject("labels");
    JSONObject kmLabels = labels.getJSONObject("km");
    JSONArray kmY = kmLabels.getJSONArray("y");
    profile.yLabels = new AxisLabel[kmY.length()];
    ElevationProfileData.fillLabels(profile.yLabels, kmY);
    JSONArray kmX = kmLabels.getJSONArray("x");
    profile.xLabels = new AxisLabel[kmX.length()];
    ElevationProfileData.fillLabels(profile.xLabels, kmX);
    JSONObject milesLabels = labels.getJSONObject("miles");
    JSONArray milesY = milesLabels.getJSONArray("y");
    profile.milesYLabels = new AxisLabel[milesY.length()];
    ElevationProfileData.fillLabels(profile.milesYLabels, milesY);
    JSONArray milesX = milesLabels.getJSONArray("x");
    profile.milesXLabels = new AxisLabel[milesX.length()];
    ElevationProfileData.fillLabels(profile.milesXLabels, milesX);
    // progress holds, per vertex, the share of the total distance covered before it
    profile.progress = new double[profile.latitudes.length];
    double covered = 0;
    // Two Vertice objects are reused across the loop, so no vertex is allocated per leg.
    Vertice current = new Vertice();
    Vertice next = new Vertice();
    for(int index = 0; index < profile.latitudes.length - 1; ++index) {
      current = profile.fillVertex(index, current);
      next = profile.fillVertex(index + 1, next);
      // distanceTo and the JSON distance must use the same unit for the shares to add up to about
      // 1. Example: distance 1000 and legs of 250 and 750 give progress 0, 0.25 and then 1.0.
      double share = current.distanceTo(next);
      share /= profile.distance;
      profile.progress[index] = covered;
      covered += share;
    }
    
    // The end is set to exactly 1.0 rather than the summed value, so it always reaches the right
    // edge. An empty vertices array makes this index -1, which throws
    // ArrayIndexOutOfBoundsException.
    profile.progress[profile.latitudes.length - 1] = 1.0;
  }
  
  private static void fillLabels(AxisLabel[] target, JSONArray source) throws JSONException {
    // Fills target up to its own length, which the callers set to the source's length.
    for(int index = 0; index < target.length; ++index) {
      AxisLabel label = new AxisLabel();
      JSONArray entry = source.getJSONArray(index);
      label.setPosition(entry.getDouble(0));
      label.setValue(entry.getInt(1));
      target[index] = label;
    }
  }
  
  public AxisLabel[] getMilesXLabels() {
    return this.milesXLabels;
  }
  
  public AxisLabel[] getMilesYLabels() {
    return this.milesYLabels;
  }
  
  public double getMinY() {
    return this.minY;
  }
  
  public double[] getProgress() {
    return this.progress;
  }
  
  public double getYMax() {
    return this.yMax;
  }
  
  public void setYMax(double yMax) {
    this.yMax = yMax;
  }
  
  public int[] getElevations() {
    return this.elevations;
  }
  
  public AxisLabel[] getXLabels() {
    return this.xLabels;
  }
  
  public AxisLabel[] getYLabels() {
    return this.yLabels;
  }
  
  /**
   * Returns a new object on every call; fillVertex writes into the caller's object instead.
   */
  public Vertice vertexAt(int index) {
    return new Vertice(this.latitudes[index], this.longitudes[index]);
  }
  
  @Override
  public Vertice fillVertex(int index, Vertice vertice) {
    vertice.setLatitude(this.latitudes[index]);
    vertice.setLongitude(this.longitudes[index]);
    return vertice;
  }
  
  @Override
  public int getVertexCount() {
    // Returns -1, not 0, before fillFromJson has set the coordinates.
    return (this.latitudes != null ? this.latitudes.length : -1);
  }
}
