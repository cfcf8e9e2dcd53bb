/*
 * A named coordinate that is only built from a Parcel, written back in the same name, latitude,
 * longitude order, and rendered as a JSON fragment.
 */
package com.fennovo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.WaypointCreator;

public class Waypoint implements Parcelable {
    private final String name;
    private final double latitude;
    private final double longitude;

    public Waypoint(Parcel in, WaypointCreator creator) {
        this(in);
    }

    private Waypoint(Parcel in) {
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Builds ["name",[lat,lng]] by hand, with the name escaped by JSONObject.quote. Summit at
     * 47.5, 11.25 gives ["Summit",[47.5,11.25]].
     */
    public String toJsonString() {
        return "[" + JSONObject.quote(name) + ",[" + latitude + ',' + longitude + "]]";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<Waypoint> CREATOR = new WaypointCreator();
}
