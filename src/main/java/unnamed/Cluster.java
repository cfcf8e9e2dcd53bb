/*
 * Holds one map cluster: its tile coordinates and zoom, an item count, a centre point, Bounds, a
 * resource, the filters active when it was fetched, and its ClusterItem list. It is filled either
 * from a server JSON object or from a TSClusters database row. save writes it back to that table,
 * packing the items into one comma-separated column through ClusterItem.serialize and parse. The
 * fill methods refill the item list while synchronized on the list itself, so readers holding that
 * same lock never see a half-filled list.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cluster extends SourceAware {
  private static final String TAG = Cluster.class.getSimpleName();
  private int count;
  private List<ClusterItem> items;
  private String activeFilters;
  private String resource;
  private double longitude;
  private Bounds bounds;
  private double latitude;
  private String tileY;
  private String tileX;
  private int zoom;
  
  public Cluster() {
    super();
    this.items = new ArrayList<>();
    this.activeFilters = "";
  }
  
  /**
   * Overwrites every stored field of the given cluster from the row the cursor is already
   * positioned on. The source is left unchanged.
   */
  public static void fillFromCursor(Cluster cluster, Cursor cursor) {
    cluster.tileX = cursor.getString(cursor.getColumnIndex("cX"));
    cluster.tileY = cursor.getString(cursor.getColumnIndex("cY"));
    cluster.zoom = cursor.getInt(cursor.getColumnIndex("cZoom"));
    cluster.count = cursor.getInt(cursor.getColumnIndex("cCount"));
    cluster.latitude = cursor.getDouble(cursor.getColumnIndex("cLatitude"));
    cluster.longitude = cursor.getDouble(cursor.getColumnIndex("cLongitude"));
    cluster.bounds = new Bounds(cursor.getDouble(cursor.getColumnIndex("cNorth")), cursor.getDouble(cursor.getColumnIndex("cEast")), cursor.getDouble(cursor.getColumnIndex("cSouth")), cursor.getDouble(cursor.getColumnIndex("cWest")));
    cluster.resource = cursor.getString(cursor.getColumnIndex("cResource"));
    cluster.activeFilters = cursor.getString(cursor.getColumnIndex("cActiveFilters"));
    // save appends a comma after every item, and String.split drops trailing empty strings, so
    // "a,b," yields only a and b.
    String[] serializedItems = cursor.getString(cursor.getColumnIndex("cItems")).split(",");
    synchronized(cluster.getItems()) {
      cluster.getItems().clear();
      for(String serialized : serializedItems) {
        // a cluster saved without items holds "", which splits into one empty string
        if(serialized.isEmpty()) {
          continue;
        }
        ClusterItem item = ClusterItem.parse(serialized);
        cluster.getItems().add(item);
      }
    }
  }
  
  /**
   * Fills the cluster from one server JSON object, marks it as coming from JSON and stores
   * activeFilters as given. A missing required key throws JSONException and a non-numeric zoom
   * string throws NumberFormatException, either of which leaves the cluster partly filled.
   */
  public static void fillFromJson(Cluster cluster, JSONObject json, String activeFilters) throws JSONException {
    cluster.setSource(DataSource.JSON);
    cluster.tileX = json.getString("x");
    cluster.tileY = json.getString("y");
    cluster.zoom = Integer.parseInt(json.getString("zoom"));
    cluster.count = json.getInt("count");
    cluster.latitude = json.getDouble("lat");
    cluster.longitude = json.getDouble("lng");
    cluster.activeFilters = activeFilters;
    JSONArray boundsArray = json.getJSONArray("bounds");
    // The array order must be north, east, south, west to match the Bounds constructor.
    cluster.bounds = new Bounds(boundsArray.getDouble(0), boundsArray.getDouble(1), boundsArray.getDouble(2), boundsArray.getDouble(3));
    synchronized(cluster.getItems()) {
      cluster.getItems().clear();
      JSONArray itemArray = json.getJSONArray("items");
      for(int index = 0; index < itemArray.length(); ++index) {
        JSONObject itemJson = itemArray.getJSONObject(index);
        // malformed items are skipped
        try {
          ClusterItem item = new ClusterItem();
          item.resource = itemJson.getString("resource");
          item.latitude = itemJson.getDouble("lat");
          item.longitude = itemJson.getDouble("lng");
          item.id = itemJson.getInt("id");
          // An item without remoteid is keyed by its local id instead and flagged localOnly. For
          // example, id 42 becomes remoteId "42".
          if(!itemJson.isNull("remoteid")) {
            item.remoteId = itemJson.getString("remoteid");
          }
          else {
            item.remoteId = "" + item.id;
            item.localOnly = true;
          }

          cluster.getItems().add(item);
        }
        catch(JSONException e) {
        }
      }
    }

    // The resource comes from the first item and is null when there are no items. count comes from
    // the JSON and is never checked against the size of the list.
    cluster.resource = cluster.getItems().isEmpty() ? null : cluster.getItems().get(0).resource;
  }
  
  public Bounds getBounds() {
    return this.bounds;
  }
  
  public void setBounds(Bounds bounds) {
    this.bounds = bounds;
  }
  
  public int getCount() {
    return this.count;
  }
  
  public void setCount(int count) {
    this.count = count;
  }
  
  public String getResource() {
    return this.resource;
  }
  
  public List<ClusterItem> getItems() {
    return this.items;
  }
  
  public double getLongitude() {
    return this.longitude;
  }
  
  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }
  
  public double getLatitude() {
    return this.latitude;
  }
  
  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }
  
  public int getZoom() {
    return this.zoom;
  }
  
  public void setZoom(int zoom) {
    this.zoom = zoom;
  }
  
  public String getTileY() {
    return this.tileY;
  }
  
  public void setTileY(String tileY) {
    this.tileY = tileY;
  }
  
  public String getTileX() {
    return this.tileX;
  }
  
  public void setTileX(String tileX) {
    this.tileX = tileX;
  }
  
  /**
   * bounds must be set, or reading its fields throws NullPointerException. serialize URL-encodes
   * item resources, so commas inside them cannot split the cItems column. The replace conflict
   * mode overwrites any existing row that collides on a unique constraint of TSClusters.
   */
  public void save(SQLiteDatabase database) {
    ContentValues values = new ContentValues();
    values.put("cX", this.tileX);
    values.put("cY", this.tileY);
    values.put("cZoom", this.zoom);
    values.put("cCount", this.count);
    values.put("cLatitude", this.latitude);
    values.put("cLongitude", this.longitude);
    values.put("cNorth", this.bounds.north);
    values.put("cEast", this.bounds.east);
    values.put("cSouth", this.bounds.south);
    values.put("cWest", this.bounds.west);
    values.put("cResource", this.resource);
    values.put("cActiveFilters", this.activeFilters);
    StringBuilder builder = new StringBuilder();
    for(ClusterItem item : this.getItems()) {
      builder.append(item.serialize());
      builder.append(',');
    }
    
    values.put("cItems", builder.toString());
    database.insertWithOnConflict("TSClusters", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }
}
