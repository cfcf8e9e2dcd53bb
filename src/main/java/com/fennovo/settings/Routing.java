/*
 * Builds routing request, hash and share URLs from string templates. After the root is attached,
 * the templates are passed through replaceWildcard. The routing data is URL-encoded and
 * substituted for the "[request]" placeholder.
 */
package com.fennovo.settings;

import com.fennovo.model.Waypoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.ErrorReporter;

public class Routing extends Setting {
    private String requestRoutingHash, requestRoutingURL, defaultVoiceLanguage, defaultVoiceOutputLanguage, shareURL;
    private double mapOffsetOnCurrentLocation;

    public String getDefaultVoiceLanguage() {
        return defaultVoiceLanguage;
    }

    public String getRequestRoutingURL() {
        return requestRoutingURL;
    }

    /**
     * The request string is URL-encoded in UTF-8, prefixed with "key=", and put in place of
     * "[request]". If the encoding fails, the error is reported and null is returned.
     */
    public String getRequestRoutingHashURL(String requestString) {
        String url = null;
        try {
            String keyValue = "key=" + URLEncoder.encode(requestString, "UTF-8");
            url = requestRoutingHash.replace("[request]", keyValue);

        } catch (UnsupportedEncodingException e) {
            ErrorReporter.report(e);
        }
        return url;
    }

    /**
     * The waypoints are written as a JSON array by joining their toJsonString output with commas,
     * for example two waypoints give "[a,b]" and no waypoints give "[]". The array is URL-encoded
     * and inserted as "data=".
     */
    public String getRequestRoutingHashURL(Waypoint... waypoints) {
        String url = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append('[');
            boolean first = true;
            for (Waypoint waypoint : waypoints) {
                if (!first) stringBuilder.append(',');
                stringBuilder.append(waypoint.toJsonString());
                first = false;
            }
            stringBuilder.append(']');
            String keyValue = "data=" + URLEncoder.encode(stringBuilder.toString(), "UTF-8");
            url = requestRoutingHash.replace("[request]", keyValue);
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.report(e);
        }
        return url;
    }

    public String getDefaultVoiceOutputLanguage() {
        return defaultVoiceOutputLanguage;
    }

    public double getMapOffsetOnCurrentLocation() {
        return mapOffsetOnCurrentLocation;
    }

    /**
     * The params are appended to the share URL as they are, without encoding.
     */
    public String getShareURL(String params) {
        return shareURL + params;
    }

    /**
     * Only requestRoutingHash and shareURL go through replaceWildcard, and this happens after
     * super.setRoot. requestRoutingURL is returned unchanged.
     */
    @Override
    public void setRoot(FennovoSettings root) {
        super.setRoot(root);
        requestRoutingHash = replaceWildcard(requestRoutingHash);
        shareURL = replaceWildcard(shareURL);
    }
}
