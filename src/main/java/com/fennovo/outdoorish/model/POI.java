/*
 * Read-only model filled by Gson through its field names, e.g. the JSON key icon_url lands in
 * Icon.icon_url. With no setters, values come from deserialization, and a missing lat or lng reads
 * as 0.
 */
package com.fennovo.outdoorish.model;

import com.google.gson.annotations.Expose;

/**
 * A point along an outdoorish route: a position, an image with its text, and the icon that picks
 * the map marker.
 */
public class POI {

	@Expose
	private double lat;

	@Expose
	private double lng;

	@Expose
	private String image;

	@Expose
	private String text;

	@Expose
	private Icon icon;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * The POI's icon; icon_url is preferred and url is the fallback.
	 */
	public static class Icon {

		@Expose
		private String icon_url;

		@Expose
		private String url;

		public String getIconUrl() {
			return icon_url;
		}

		public String getUrl() {
			return url;
		}
	}

}
