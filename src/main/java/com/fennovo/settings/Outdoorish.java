/*
 * Holds URL templates and OAuth client credentials for a remote route service, and fills the user
 * and route ID placeholders on request.
 */
package com.fennovo.settings;

public class Outdoorish extends Setting {
    /**
     * The placeholder is replaced by a route ID in both the upload and route URL templates.
     */
    private static final String ROUTE_ID = "[route_id]";
    private String server, oauth, user, routes, search, uploadGPX, favorite, register, route, clientId, clientSecret, confirmMail;

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getServer() {
        return server;
    }

    public String getOauth() {
        return oauth;
    }

    /**
     * Every "[user_id]" is replaced. String.replace throws a NullPointerException if userID is
     * null.
     */
    public String getUser(String userID) {
        return user.replace("[user_id]", userID);
    }

    public String getRoutes() {
        return routes;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * The route ID is inserted into the upload template through ROUTE_ID. A null ID throws a
     * NullPointerException.
     */
    public String getUpload(String routeID) {
        return uploadGPX.replace(ROUTE_ID, routeID);
    }

    public String getFavorite() {
        return favorite;
    }

    public String getRegister() {
        return register;
    }

    /**
     * This uses the same ROUTE_ID substitution as getUpload, so both templates must use the same
     * placeholder text.
     */
    public String getRoute(String routeID) {
        return route.replace(ROUTE_ID, routeID);
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getConfirmMail() {
        return confirmMail;
    }

    public void setConfirmMail(String confirmMail) {
        this.confirmMail = confirmMail;
    }
}
