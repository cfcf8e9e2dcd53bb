/*
 * Wraps a point of interest for a result list with a selection flag and distances from a reference
 * location. updateDistances recomputes the distances, and the parcel methods carry them along.
 * Route instances also get the distance to their nearest vertex and to their last vertex.
 */
package com.fennovo.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ResultPointOfInterestCreator;

public class ResultPointOfInterest implements Parcelable {
    private final PointOfInterest poi;

    private double distance;
    private double minRouteDistance;
    private double endDistance;
    private boolean selected;
	
	/**
	 * Distances are computed at construction, so a null location leaves all three as NaN.
	 */
	public ResultPointOfInterest(PointOfInterest poi, boolean selected, Location from) {
        this.poi = poi;
        this.selected = selected;
        updateDistances(from);
	}

    /**
     * Reads in the order writeToParcel writes: poi, distance, selected, endDistance,
     * minRouteDistance.
     */
    public ResultPointOfInterest(Parcel in) {
        poi = in.readParcelable(PointOfInterest.class.getClassLoader());
        distance = in.readDouble();
        selected = in.readByte() == 1;
        endDistance = in.readDouble();
        minRouteDistance = in.readDouble();
    }

	public PointOfInterest getPoi() {
        return poi;
    }

    public double getDistance() {
        return distance;
    }

    public double getMinRouteDistance() {
        return minRouteDistance;
    }

    public double getEndDistance() {
        return endDistance;
    }

    /**
     * distance comes from Location.distanceTo on a copy of from moved to the point's coordinates.
     * The two route values use Vertice.distanceTo, which truncates to whole metres. A route with
     * no vertices keeps NaN for both route values.
     */
    public void updateDistances(Location from) {
        distance = Double.NaN;
        endDistance = Double.NaN;
        minRouteDistance = Double.NaN;
        if (from != null) {
            Location poiLocation = new Location(from);
            poiLocation.setLatitude(poi.getLatitude());
            poiLocation.setLongitude(poi.getLongitude());

            distance = poiLocation.distanceTo(from);
            if (poi instanceof Route) {
                Vertice currentLocation = new Vertice(from.getLatitude(), from.getLongitude());
                Route route = (Route) poi;
                if (route.getVertexCount() > 0) {
                    // Starting from positive infinity, the minimum over every vertex is the
                    // closest approach; vertex distances 900, 350 and 620 give 350.
                    double currentRouteDistance = Double.POSITIVE_INFINITY;
                    Vertice tmpVertice = new Vertice();
                    for (int i = 0; i < route.getVertexCount(); ++i) {
                        currentRouteDistance = Math.min(currentRouteDistance,
                                route.fillVertex(i, tmpVertice)
                                .distanceTo(currentLocation));
                    }
                    minRouteDistance = currentRouteDistance;
                    endDistance = route.fillVertex(route.getVertexCount() - 1, tmpVertice)
                            .distanceTo(currentLocation);
                }
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Joins resource and remote id with a bar, so resource "tours" and id "17" give "tours|17".
     */
    public String getUniqueKey() {
        return poi.getResource() + "|" + poi.getRemoteId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(poi, flags);
        dest.writeDouble(distance);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeDouble(endDistance);
        dest.writeDouble(minRouteDistance);
    }

    public static final Creator<ResultPointOfInterest> CREATOR = new ResultPointOfInterestCreator();
}
