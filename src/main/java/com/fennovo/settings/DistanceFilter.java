/*
 * Filters by route length. Step labels come from JSON, and the chosen range is kept as start and
 * end step indices in a RouteDistanceFilter, which answers the filter queries. The range can be
 * saved to a Bundle or to preferences, shown as "start-end" step text, and turned into search
 * parameters in metres.
 */
package com.fennovo.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.fennovo.model.PointOfInterest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.RouteDistanceFilter;

public class DistanceFilter extends Filter {

	/**
	 * These Bundle keys are fixed for the class and do not include the filter name, unlike the
	 * preference keys below.
	 */
	private static final String DF_START = DistanceFilter.class.getCanonicalName() + "DF_START";
	private static final String DF_END = DistanceFilter.class.getCanonicalName() + "DF_END";

	private final String[] mSteps;

	private RouteDistanceFilter mLengthFilter;

	public DistanceFilter(String name, JsonObject obj) {
		super(name);

		// steps must be a JSON array; each entry is read with getAsString, so numeric entries such
		// as 5 are kept as "5".
		JsonArray arr = obj.get("steps").getAsJsonArray();

		mSteps = new String[arr.size()];

		for (int i = 0; i < arr.size(); i++) {
			mSteps[i] = arr.get(i).getAsString();
		}

		mLengthFilter = new RouteDistanceFilter(mSteps);
	}

	private DistanceFilter(String name, String[] steps) {
		super(name);

		this.mSteps = steps;

		mLengthFilter = new RouteDistanceFilter(mSteps);
	}

	public String getStepText(int i) {
		return mSteps[i];
	}

	@Override
	public boolean hasMTKFilter() {
		return mLengthFilter.hasMTKFilter();
	}

	@Override
	public String getMTKFilter() {
		return mLengthFilter.getMTKFilter();
	}

	@Override
	public boolean hasDatabaseFilter() {
		return mLengthFilter.hasDatabaseFilter();
	}

	@Override
	public String getDatabaseFilter() {
		return mLengthFilter.getDatabaseFilter();
	}

	@Override
	public boolean hasObjectFilter() {
		return mLengthFilter.hasObjectFilter();
	}

	@Override
	public boolean passesFilter(PointOfInterest poi) {
		return mLengthFilter.passesFilter(poi);
	}

	@Override
	public void saveInstanceState(Bundle bundle) {
		bundle.putInt(DF_START, mLengthFilter.getMinIndex());
		bundle.putInt(DF_END, mLengthFilter.getMaxIndex());
	}

	@Override
	public void restoreInstanceState(Bundle bundle) {
		mLengthFilter.setRange(bundle.getInt(DF_START), bundle.getInt(DF_END));
	}

	@Override
	public void saveToPreferences(SharedPreferences prefs, String groupPrefs) {
		prefs.edit()
				.putInt(groupPrefs + mName + "s", getStartIndex())
				.putInt(groupPrefs + mName + "e", getEndIndex())
				.apply();
	}

	@Override
	public void restoreFromPreferences(SharedPreferences prefs, String groupPrefs) {
		// -1 marks a missing value; the range is set only when both start and end were saved.
		int start = prefs.getInt(groupPrefs + mName + "s", -1);
		if (start != -1) {
			int end = prefs.getInt(groupPrefs + mName + "e", -1);
			if (end != -1) {
				setLengthIndex(start, end);
			}
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shares the steps, but the new RouteDistanceFilter starts with its own initial range, not
		// the current one.
		return new DistanceFilter(getName(), mSteps);
	}

	public void setLengthIndex(int start, int end) {
		mLengthFilter.setRange(start, end);
	}

	public int getStartIndex() {
		return mLengthFilter.getMinIndex();
	}

	public int getEndIndex() {
		return mLengthFilter.getMaxIndex();
	}

	public int getStepCount() {
		return mSteps.length;
	}

	@Override
	public String toString() {
		// With steps ["0","5","10"], start 0 and end 2 give "0-10".
		return mSteps[getStartIndex()] + "-" + mSteps[getEndIndex()];
	}

	// steps are in kilometres, the search expects metres
	@Override
    public String getSearchString() {
        // With steps ["0","5","10","20"], start 1 and end 2 give
        // "distance_min=5000.0&distance_max=10000.0&". A start on the last step sends the step
        // before it as distance_min, as RouteDistanceFilter does, and an end on it sends an
        // empty distance_max.
        return ((getStartIndex() < mSteps.length-1)? "distance_min=" + Double.parseDouble(mSteps[getStartIndex()])*1000 + "&"  : "distance_min=" + Double.parseDouble(mSteps[getStartIndex()-1])*1000 + "&")
				+ ((getEndIndex() < mSteps.length-1)? "distance_max=" + Double.parseDouble(mSteps[getEndIndex()])*1000 + "&" : "distance_max=&");
	}
}
