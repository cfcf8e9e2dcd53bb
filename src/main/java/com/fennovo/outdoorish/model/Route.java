/*
 * Gson-bound route that keeps the JSON's snake_case names as fields, with camel-case getters and
 * setters around them. Missing numbers default to 0 and missing booleans to false, so a route
 * without bounds reads as 0, 0, 0, 0.
 */
package com.fennovo.outdoorish.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A route of the outdoorish account (own routes, favourites, search hits), bound by Gson. The
 * bounds are in degrees; pois are the points shown along the route.
 */
public class Route {

	/**
	 * User.find compares this int with string ids through String.valueOf, e.g. 42 matches "42" but
	 * not "042".
	 */
	@Expose
	private int id;

	@Expose
	private String title;

	@Expose
	private double distance;

	@Expose
	private int altitude_difference;

	@Expose
	private int altitude_difference_back;

	@Expose
	private String preview_image;

	@Expose
	private double rating;

	/**
	 * Flags bound from the is_* JSON keys; setIsPremium is the only setter among them.
	 */
	@Expose
	private boolean is_premium;

	@Expose
	private boolean is_private;

	@Expose
	private boolean is_processing_in_mtk;

	@Expose
	private double north;

	@Expose
	private double east;

	@Expose
	private double south;

	@Expose
	private double west;

	@Expose
	private double lat;

	@Expose
	private double lng;

	/**
	 * Null when the JSON has no metadata.
	 */
	@Expose
	private Metadata metadata;

	/**
	 * Has no initializer, so it is null rather than empty when the JSON omits pois; callers of
	 * getPois must check.
	 */
	@Expose
	private List<POI> pois;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getAltitudeDifference() {
		return altitude_difference;
	}

	public void setAltitudeDifference(int altitudeDifference) {
		this.altitude_difference = altitudeDifference;
	}

	public void setAltitudeDifferenceBack(int altitudeDifferenceBack) {
		this.altitude_difference_back = altitudeDifferenceBack;
	}

	public String getPreviewImage() {
		return preview_image;
	}

	public void setPreviewImage(String previewImage) {
		this.preview_image = previewImage;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public boolean isPremium() {
		return is_premium;
	}

	public void setIsPremium(boolean isPremium) {
		this.is_premium = isPremium;
	}

	public boolean isPrivate() {
		return is_private;
	}

	public boolean isProcessingInMtk() {
		return is_processing_in_mtk;
	}

	public double getNorth() {
		return north;
	}

	public void setNorth(double north) {
		this.north = north;
	}

	public double getEast() {
		return east;
	}

	public void setEast(double east) {
		this.east = east;
	}

	public double getSouth() {
		return south;
	}

	public void setSouth(double south) {
		this.south = south;
	}

	public double getWest() {
		return west;
	}

	public void setWest(double west) {
		this.west = west;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public List<POI> getPois() {
		return pois;
	}

}
