/*
 * Gson model of the account with lookups by string id: getFavorite, doFavoritesContain and
 * doRoutesContain all scan a list linearly through find, comparing each route's int id written as
 * a decimal string.
 */
package com.fennovo.outdoorish.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * The logged-in account as the server's "self" user call returns it, with its own routes and
 * favourites. modified is the response's Last-Modified time.
 */
public class User {

	@Expose
	private String id;

	@Expose
	private String username;

	@Expose
	private String displayname;

	@Expose
	private String avatar_image;

	@Expose
	private boolean is_confirmed;

	/**
	 * Initialised empty, so a user whose JSON omits the key still has an empty list to search.
	 */
	@Expose
	private List<Route> routes = new ArrayList<Route>();

	@Expose
	private List<Route> favorites = new ArrayList<Route>();

	@Expose
	private Date modified;

	User() {
	}

	/**
	 * Copies the fields; the lists are new lists holding the same routes.
	 */
	public User(User user) {
		id = user.id;
		username = user.username;
		displayname = user.displayname;
		avatar_image = user.avatar_image;
		is_confirmed = user.is_confirmed;
		routes = new ArrayList<Route>(user.routes);
		favorites = new ArrayList<Route>(user.favorites);
		modified = user.modified;
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getDisplayname() {
		return displayname;
	}

	public String getAvatar_image() {
		return avatar_image;
	}

	public boolean is_confirmed() {
		return is_confirmed;
	}

	public List<Route> getRoutes() {
		return routes;
	}

	public List<Route> getFavorites() {
		return favorites;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	/**
	 * The favourite whose id equals remoteId, or null.
	 */
	public Route getFavorite(String remoteId) {
		return find(favorites, remoteId);
	}

	public boolean doFavoritesContain(String remoteId) {
		return find(favorites, remoteId) != null;
	}

	public boolean doRoutesContain(String remoteId) {
		return find(routes, remoteId) != null;
	}

	/**
	 * Returns the first match, so among duplicate ids the later routes are never found.
	 */
	private static Route find(List<Route> list, String remoteId) {
		for (Route route : list) {
			// remoteId must not be null, or equals throws; e.g. a route with id 7 matches "7" but
			// not "07" or " 7".
			if (remoteId.equals(String.valueOf(route.getId()))) {
				return route;
			}
		}
		return null;
	}

}
