/*
 * Callout item backed by a ResultPointOfInterest. Title, snippet, ID, nine-patch name and position
 * are read from the wrapped POI on each call, using the settings' language and unit. The
 * superclass gets nulls for everything except the icon and index.
 */
package com.fennovo.map.overlay;

import android.graphics.Bitmap;

import com.fennovo.model.PointOfInterest;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.model.Route;
import com.fennovo.settings.SettingsProvider;

import org.osmdroid.util.GeoPoint;

import unnamed.UnitFormatter;

public class POIOverlayItem extends CalloutOverlayItem {

    private ResultPointOfInterest mPOI;
    private GeoPoint mGeoPoint;
    private SettingsProvider mSettingsProvider;

    public POIOverlayItem(ResultPointOfInterest aPOI, Bitmap aIcon, int aIndex,
            SettingsProvider settings) {
        super(null, null, null, null, aIcon, aIndex, null);
        mPOI = aPOI;
        mSettingsProvider = settings;
    }

    public PointOfInterest getPOI() {
        return mPOI.getPoi();
    }

    public ResultPointOfInterest getResult() {
        return mPOI;
    }

    @Override
    public String getID() {
        return mPOI.getPoi().getRemoteId();
    }

    @Override
    public String getNinepatch() {
        // No separator is added before "marker_sel", so a resource named "hotel" gives
        // "ts_hotelmarker_sel".
        return "ts_" + mPOI.getPoi().getResource()
                + "marker_sel";
    }

    @Override
    public String getTitle() {
        return mPOI.getPoi().getTitle(mSettingsProvider.getLanguage());
    }

    @Override
    public String getSnippet() {
        String snippet = "";
        // Routes show distance and elevation in the current unit, joined by " - "; other POIs show
        // their subtitle in the settings' language.
        if (mPOI.getPoi() instanceof Route) {
            Route route = (Route) mPOI.getPoi();
            snippet += UnitFormatter.formatDistanceSimple(
                    route.getDistance(), mSettingsProvider.getCurrentUnit())
                    + " - "
                    + UnitFormatter.formatElevation(route.getAltitude(),
                            mSettingsProvider.getCurrentUnit());
        } else {
            snippet = mPOI.getPoi().getSubtitle(
                    mSettingsProvider.getLanguage());
        }
        return snippet;
    }

    @Override
    public GeoPoint getPoint() {
        // The point is built once and cached, so later changes to the POI's coordinates do not
        // move the item.
        if (mGeoPoint == null) {
            mGeoPoint = new GeoPoint(mPOI.getPoi().getLatitude(),
                    mPOI.getPoi().getLongitude());
        }
        return mGeoPoint;
    }

}
