/*
 * Gson model that wraps one TrackedMetadata under the JSON key tracked_metadata.
 */
package com.fennovo.outdoorish.model;

import com.google.gson.annotations.Expose;

public class Metadata {
	
	@Expose
	private TrackedMetadata tracked_metadata;

	public TrackedMetadata getTracked_metadata() {
		return tracked_metadata;
	}

	public void setTracked_metadata(TrackedMetadata tracked_metadata) {
		this.tracked_metadata = tracked_metadata;
	}

}
