/*
 * Extends a point of interest with altitude, distance, a ground value and a polyline stored as
 * parallel latitude and longitude arrays, which the vertex methods expose to distance code.
 * saveToDatabase and the parcel methods run the parent's version first and then handle the route
 * fields. The static fill methods read only route fields, so the parent's fill methods must also
 * run for a complete object. In the database, the polyline is kept in rRouteData as a small
 * versioned JSON text.
 */
package com.fennovo.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RouteCreator;
import unnamed.VertexProvider;

public class Route extends PointOfInterest implements Parcelable, VertexProvider {
    private double altitude;
    private double distance;
    private byte ground;

    /**
     * Both arrays are always created with the same length, one entry per vertex; null means no
     * polyline, and getVertexCount then reports 0.
     */
    private double[] latitudes;
    private double[] longitudes;

    public Route() {
    }

    public byte getGround() {
        return ground;
    }

    public double getDistance() {
        return distance;
    }

    public double getAltitude() {
        return altitude;
    }

    public Vertice getVertexAt(int index) {
        return new Vertice(latitudes[index], longitudes[index]);
    }

    /**
     * Writes into the caller's Vertice and returns it, so a loop can reuse one instance instead of
     * allocating one per vertex.
     */
    @Override
    public Vertice fillVertex(int index, Vertice vertice) {
        vertice.setLatitude(latitudes[index]);
        vertice.setLongitude(longitudes[index]);
        return vertice;
    }

    @Override
    public int getVertexCount() {
        return latitudes != null ? latitudes.length : 0;
    }

    @Override
    public void saveToDatabase(SQLiteDatabase db) {
        super.saveToDatabase(db);
        ContentValues c = new ContentValues();
        c.put("rRemoteID", getRemoteId());
        c.put("rDistance", distance);
        c.put("rAltitude", altitude);
        c.put("rResource", getResource());
        c.put("rGround", ground);
        // routeDataToJson returns null when there are no vertices, and a JSONException here is
        // ignored. Either way the row is still inserted, with rRouteData null or absent.
        try {
            c.put("rRouteData", routeDataToJson());
        } catch (JSONException e) {
        }
        db.insertWithOnConflict("TSRoutes", null, c,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(altitude);
        dest.writeDouble(distance);
        dest.writeByte(ground);
        // The count goes before the arrays, with -1 meaning no polyline, so the reader can
        // allocate arrays of the matching length that readDoubleArray requires.
        if (latitudes != null && longitudes != null) {
            dest.writeInt(latitudes.length);
            dest.writeDoubleArray(latitudes);
            dest.writeDoubleArray(longitudes);
        } else {
            dest.writeInt(-1);
        }
    }

    public Route(Parcel in) {
        super(in);
        altitude = in.readDouble();
        distance = in.readDouble();
        ground = in.readByte();
        int arraySize = in.readInt();
        if (arraySize != -1) {
            latitudes = new double[arraySize];
            longitudes = new double[arraySize];
            in.readDoubleArray(latitudes);
            in.readDoubleArray(longitudes);
        }
    }

    /**
     * Each route column is read only when it is not SQL NULL, so missing values keep the current
     * field values. Route data that fails to parse is ignored, and a version other than 1 leaves
     * the polyline untouched.
     */
    public static void fillFromCursor(Route poi, Cursor c) {
        int index = c.getColumnIndex("rDistance");
        if (!c.isNull(index)) {
            poi.distance = c.getDouble(index);
        }
        if (!c.isNull((index = c.getColumnIndex("rAltitude")))) {
            poi.altitude = c.getDouble(index);
        }
        if (!c.isNull((index = c.getColumnIndex("rGround")))) {
            poi.ground = (byte) c.getInt(index);
        }
        if (!c.isNull((index = c.getColumnIndex("rRouteData")))) {
            String jsonData = c.getString(index);
            try {
                poi.parseRouteData(jsonData);
            } catch (JSONException e) {
            }
        }
    }

    public static void fillFromJson(Route poi, JSONObject object)
            throws JSONException {
        JSONObject routeObject = object.getJSONObject("route");
        poi.altitude = routeObject.getDouble("altitude");
        poi.distance = routeObject.getDouble("distance");
        // A missing index object or ground value becomes -1.
        try {
            poi.ground = (byte) object.getJSONObject("index").getInt("ground");
        } catch (JSONException ex) {
            poi.ground = -1;
        }
        if (object.has("route")) {
            JSONArray points = object.getJSONObject("route")
                    .getJSONArray("points");
            // Workaround if server sends multiline points (nested in additional
            // array)
            if (points.optJSONArray(0) != null
                    && points.optJSONArray(0).optJSONArray(0) != null) {
                points = points.optJSONArray(0);
            }
            // Each point is a [latitude, longitude] pair; any further entries in a pair are
            // ignored.
            poi.latitudes = new double[points.length()];
            poi.longitudes = new double[points.length()];
            for (int j = 0; j < points.length(); ++j) {
                poi.latitudes[j] = points.getJSONArray(j).getDouble(0);
                poi.longitudes[j] = points.getJSONArray(j).getDouble(1);
            }
            if (poi.latitudes.length < 1 || poi.longitudes.length < 1) {
                poi.latitudes = new double[0];
                poi.longitudes = new double[0];
            }
        }
    }

    public static final Parcelable.Creator<Route> CREATOR = new RouteCreator();

    /**
     * Produces {"version":1,"points":[[lat,lng],...]}, the format parseRouteData reads back, or
     * null when there are no vertices.
     */
    private String routeDataToJson() throws JSONException {
        String result = null;
        if (latitudes != null && latitudes.length != 0) {
            JSONObject root = new JSONObject();
            root.put("version", 1);
            JSONArray points = new JSONArray();
            Vertice vertice = new Vertice();
            for (int i = 0; i < latitudes.length; ++i) {
                fillVertex(i, vertice);
                JSONArray position = new JSONArray();
                position.put(vertice.getLatitude());
                position.put(vertice.getLongitude());

                points.put(position);
            }
            root.put("points", points);
            result = root.toString();
        }
        return result;
    }

    private void parseRouteData(String jsonData) throws JSONException {
        JSONObject obj = new JSONObject(jsonData);
        int version = obj.getInt("version");
        if (version == 1) {
            JSONArray points = obj.getJSONArray("points");
            latitudes = new double[points.length()];
            longitudes = new double[points.length()];
            for (int i = 0; i < points.length(); ++i) {
                latitudes[i] = points.getJSONArray(i).getDouble(0);
                longitudes[i] = points.getJSONArray(i).getDouble(1);
            }
        }
    }
}
