/*
 * Builds tour and MBTiles URLs by filling placeholders in configured string templates.
 */
package com.fennovo.settings;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import unnamed.HashUtils;

public class MyTourSettings {
    private String tourURL, OAuth, provider, mbTiles;

    public String getTourURL() {
        return tourURL;
    }

    /**
     * The key is the provider followed by the name lowercased with the German locale, for example
     * provider "p" and name "Alpen" give "palpen". The MD5 hex of its UTF-8 bytes replaces
     * "[md5sum]" in the tour URL template. If the encoding is rejected, null is returned.
     */
    public String getTourURL(String name) {
        String result = null;
        try {
            //MyTourProvider + MyTourName
            String key = getProvider() + name.toLowerCase(Locale.GERMAN);
            byte[] toHash = key.getBytes("UTF-8");
            String md5 = HashUtils.md5Hex(toHash);
            result = getTourURL().replace("[md5sum]", md5);
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    public String getOAuth() {
        return OAuth;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Every "[mbtiles]" in the template is replaced by the given name.
     */
    public String getMbTiles(String mbTilesName) {
        return mbTiles.replace("[mbtiles]", mbTilesName);
    }
}
