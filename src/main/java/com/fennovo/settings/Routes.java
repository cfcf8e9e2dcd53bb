/*
 * Settings section that expands its GPX URL template.
 */
package com.fennovo.settings;

public class Routes extends Setting {
	private String gpxURL;

	/**
	 * Fills [resource] and [id] of the GPX URL template.
	 */
	public String getGpxURL(String resource, String remoteId) {
		// Replaces every occurrence; e.g. "[resource]/[id]" with "tracks" and "12" gives
		// "tracks/12".
		return gpxURL.replace("[resource]", resource).replace("[id]", remoteId);
	}
}
