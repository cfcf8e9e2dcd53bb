/*
 * A latitude/longitude pair in degrees, used as a reusable route vertex and for the spherical
 * distance between two points. Vertices are Parcelable and compare by the exact bit patterns of
 * both coordinates.
 */
package com.fennovo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.osmdroid.util.constants.GeoConstants;
import org.osmdroid.views.util.constants.MathConstants;

import unnamed.VerticeCreator;

public class Vertice implements Parcelable {
    private double latitude;
    private double longitude;

    public Vertice() {
    }

    public Vertice(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    public Vertice(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Scales to millionths of a degree and truncates toward zero, so 11.5678919 gives 11567891 and
     * -11.5678919 gives -11567891.
     */
    public int getLongitudeE6() {
        return (int) (longitude * 1E6);
    }

    public int getLatitudeE6() {
        return (int) (latitude * 1E6);
    }

    // Great-circle distance in metres (spherical law of cosines)
    public int distanceTo(Vertice another) {
        double lat1 = MathConstants.DEG2RAD * latitude;
        double lng1 = MathConstants.DEG2RAD * longitude;
        double lat2 = MathConstants.DEG2RAD * another.latitude;
        double lng2 = MathConstants.DEG2RAD * another.longitude;

        double cos1 = Math.cos(lat1);
        double cos2 = Math.cos(lat2);
        double r = GeoConstants.RADIUS_EARTH_METERS;
        // The bracketed term is cos(lng1 - lng2) expanded, so x is the cosine of the central angle
        // between the points.
        double x = Math.sin(lat1) * Math.sin(lat2)
                + (Math.sin(lng1) * cos1 * cos2 * Math.sin(lng2)
                + Math.cos(lng1) * cos1 * cos2 * Math.cos(lng2));
        // If rounding pushes x just above 1, for example for identical points, acos returns NaN
        // and the int cast turns it into 0. Other results are truncated to whole metres.
        return (int) (Math.acos(x) * r);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(latitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Vertice [latitude=" + latitude + ", longitude=" + longitude
                + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Vertice other = (Vertice) obj;
        // Comparing raw bits makes NaN equal to NaN and 0.0 different from -0.0, which matches
        // hashCode.
        if (Double.doubleToLongBits(latitude) != Double
                .doubleToLongBits(other.latitude))
            return false;
        if (Double.doubleToLongBits(longitude) != Double
                .doubleToLongBits(other.longitude))
            return false;
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<Vertice> CREATOR = new VerticeCreator();
}
