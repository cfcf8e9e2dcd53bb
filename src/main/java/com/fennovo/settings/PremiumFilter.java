/*
 * On/off filter that keeps only premium points of interest. While enabled it reports a server
 * filter fragment, a database clause, an in-memory check and a search-string parameter. Its flag
 * can be persisted in SharedPreferences or a Bundle. Its two texts come from the "1" entry of the
 * JSON object, in the given language.
 */
package com.fennovo.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.fennovo.model.PointOfInterest;

import com.google.gson.JsonObject;

public class PremiumFilter extends Filter implements Cloneable {
    /**
     * This is a fixed Bundle key, so two PremiumFilters saved into the same Bundle overwrite each
     * other.
     */
    private final static String PF_ENABLED = "PF_ENABLED";
    private final String mOnlyPremium;
    private final String mBrief;
    /**
     * The flag is false until it is set or restored, so a new filter filters nothing.
     */
    private boolean mEnabled;


    /**
     * The "1" object must hold a text for the language and a "brief" object with the same language
     * key, or construction throws.
     */
    public PremiumFilter(String name, JsonObject jsonObject, String language) {
        super(name);

        final JsonObject one = jsonObject.get("1").getAsJsonObject();
        mOnlyPremium = one.get(language).getAsString();
        mBrief = one.get("brief").getAsJsonObject().get(language).getAsString();
    }

    public String getOnlyPremiumText() {
        return mOnlyPremium;
    }

    public String getBrief() {
        return mBrief;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * All three has*Filter methods return mEnabled, so the server, database and object filters
     * switch on and off together.
     */
    @Override
    public boolean hasMTKFilter() {
        return mEnabled;
    }

    @Override
    public String getMTKFilter() {
        return "\"is_premium\":1";
    }

    @Override
    public boolean hasDatabaseFilter() {
        return mEnabled;
    }

    @Override
    public String getDatabaseFilter() {
        return "(p.tPremium = 1)";
    }

    @Override
    public boolean hasObjectFilter() {
        return mEnabled;
    }

    @Override
    public boolean passesFilter(PointOfInterest poi) {
        return poi.isPremium();
    }

    @Override
    public void saveToPreferences(SharedPreferences preferences, String cat) {
        // The key is the category prefix followed by the filter name, for example "hotels" and
        // "Premium" give "hotelsPremium". apply() writes asynchronously.
        preferences.edit().putBoolean(cat + mName, mEnabled).apply();
    }

    @Override
    public void restoreFromPreferences(SharedPreferences preferences, String cat) {
        // Defaults to disabled when nothing was saved under that key.
        mEnabled = preferences.getBoolean(cat + mName, false);
    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(PF_ENABLED, mEnabled);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        mEnabled = savedInstanceState.getBoolean(PF_ENABLED, false);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the final text fields are shared and mEnabled is
        // copied by value.
        return super.clone();
    }

    @Override
    public String getSearchString() {
        // When enabled, the fragment ends with '&' so the next parameter can follow directly. When
        // disabled, it is empty.
        return mEnabled ? "only_premium=on&" : "";
    }
}
