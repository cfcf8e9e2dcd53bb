/*
 * Gson model for one result entry: a title, a content type string and a Route as its content
 * object; it has no setters.
 */
package com.fennovo.outdoorish.model;

import com.google.gson.annotations.Expose;

public class Result {
	
	@Expose
	private String title;
	
	@Expose
	private String content_type;
	
	@Expose
	private Route content_object;

	public String getTitle() {
		return title;
	}

	public String getContent_type() {
		return content_type;
	}

	public Route getContent_object() {
		return content_object;
	}

}
