/*
 * Reads from JSON which parts of a POI list row are shown, storing each flag in a public boolean.
 */
package com.fennovo.settings;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

public class POIListSettings {

    public boolean imageVisible;
    public boolean titleVisible;
    public boolean subTitleVisible;
    public boolean subsubTitleVisible;
    public boolean showDistanceInsteadOfSubtitle;
    public boolean showRatingInsteadOfSubSubTitle;
    public boolean categoryImagesVisible = false;


    /**
     * The six leading keys are required and an integer 1 means true, so 0, 2 or any other integer
     * means false. A missing key throws out of the constructor.
     */
    public POIListSettings(JsonObject poilist, Context c) {
        imageVisible = poilist.get("imageVisible").getAsInt() == 1;
        titleVisible = poilist.get("titleVisible").getAsInt() == 1;
        subTitleVisible = poilist.get("subTitleVisible").getAsInt() == 1;
        subsubTitleVisible = poilist.get("subSubTitleVisible").getAsInt() == 1;
        showDistanceInsteadOfSubtitle = poilist.get("showDistanceInsteadOfSubtitle").getAsInt() == 1;
        showRatingInsteadOfSubSubTitle = poilist.get("showRatingInsteadOfSubSubTitle").getAsInt() == 1;

        // categoryImagesVisible is optional. If it is missing or not an integer, the exception is
        // caught, a warning is logged and the field stays false.
        try {
            categoryImagesVisible = poilist.get("categoryImagesVisible").getAsInt() == 1;
        } catch (Exception e) {
            Log.w(POIListSettings.class.getSimpleName(), "No categoryImagesVisible");
        }
    }
}
