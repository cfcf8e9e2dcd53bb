/*
 * Abstract base for named result filters: it keeps the display name passed to the constructor and
 * requires each subclass to save and restore its state in SharedPreferences and in a Bundle, and
 * to supply a fragment for a search string.
 */
package com.fennovo.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import unnamed.ResultFilter;

public abstract class Filter implements ResultFilter, Cloneable {
    protected String mName;

    public Filter(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract void saveToPreferences(SharedPreferences preferences, String route);

    public abstract void restoreFromPreferences(SharedPreferences preferences, String route);

    public abstract void saveInstanceState(Bundle savedInstanceState);

    public abstract void restoreInstanceState(Bundle savedInstanceState);

    public abstract String getSearchString();
}
