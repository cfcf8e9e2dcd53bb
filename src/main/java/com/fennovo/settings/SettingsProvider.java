/*
 * Abstract read-only contract: consumers such as CalloutOverlay and ElevationAxis hold a
 * SettingsProvider and call its getters, while a concrete subclass decides where the values come
 * from.
 */
package com.fennovo.settings;

import android.content.Context;
import android.graphics.PointF;

/**
 * The settings that the map, cluster, request and elevation profile code reads; FennovoSettings
 * fills them from the settings data.
 */
public abstract class SettingsProvider {

	public enum Unit {
		Meter, Feet
	}

	public abstract Context getApplicationContext();

	public abstract String getAPIKey();

	public abstract String getLanguage();

	/**
	 * Fractions of the marker size used by CalloutOverlay.setBounds, e.g. (0.5, 1) puts the bottom
	 * centre on the point.
	 */
	public abstract PointF getMarkerAnchor();

	/**
	 * Pixel offset of the callout, truncated to int by CalloutOverlay.
	 */
	public abstract PointF getCalloutOffset();

	public abstract String getGeocoderURL();

	public abstract int getRouteColor();

	public abstract float getRouteThickness();

	public abstract ElevationProfileSettings getElevationProfileSettings();

	public abstract Unit getCurrentUnit();

	public abstract String getMBTilesURL();

	public abstract String getRouteUrl();

	public abstract Outdoorish getOutdoorish();

	/**
	 * Cluster tile URL template with [lat], [lng], [zoom], [width], [height], [apikey] and
	 * [resources].
	 */
	public abstract String getTileUrl();

	/**
	 * POI URL template with [apikey], [ids] and [language].
	 */
	public abstract String getPOIUrl();

	public abstract int getClusterThreshold();

	public abstract int getBigClusterThreshold();

	public abstract float getClusterFontSize();
}
