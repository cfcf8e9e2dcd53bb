/*
 * Filters by categories or ground types read from a JSON object keyed by numeric ids. One Category
 * and one selected flag are kept per id, in sorted-key order. Every change to the selection is
 * pushed into a BitmaskFilter, which answers the filter queries; the type picks either the
 * category names with p.tCategory or the ground names with r.rGround. The selection can be saved
 * to a Bundle or to preferences as an int bitmask, and turned into search parameters. A clone gets
 * its own selection array.
 */
package com.fennovo.settings;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import com.fennovo.model.PointOfInterest;

import java.util.Arrays;
import java.util.Map;

import unnamed.BitmaskFilter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CategoryFilter extends Filter implements Cloneable {

	private static final String CAF_SELECTED = "CAF_SELECTED";

	public static final byte TYPE_CATEGORY = 1;
	public static final byte TYPE_GROUND = 2;

	/**
	 * Parallel arrays: index j holds a category, whether it is selected and its id, which the
	 * BitmaskFilter takes as its bit data.
	 */
	protected final Category[] mCategories;
	protected final boolean[] mSelected;
	protected final int[] mCategoryBits;

	protected final byte mType;

	private final BitmaskFilter mCategoryFilter;

	public CategoryFilter(String name, JsonObject obj, String lang, byte type) {
		super(name);

		String[] keys = new String[obj.entrySet().size()];

		int i = 0;
		for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
			keys[i] = entry.getKey();
			++i;
		}

		// Keys sort as strings, so "10" comes before "2"; every position, and so every saved bit,
		// follows this order.
		Arrays.sort(keys);

		// key "0" is not a selectable category
		if (keys[0].equalsIgnoreCase("0")) {
			String[] keys2 = new String[keys.length - 1];
			System.arraycopy(keys, 1, keys2, 0, keys2.length);
			keys = keys2;
		}

		mCategories = new Category[keys.length];
		mSelected = new boolean[keys.length];
		mCategoryBits = new int[keys.length];

		for (int j = 0; j < keys.length; j++) {
			String key = keys[j];
			// Each remaining key must parse as an int, or Integer.parseInt throws
			// NumberFormatException.
			int categoryId = Integer.parseInt(key);

			JsonObject catObj = obj.get(key).getAsJsonObject();


			Category category = new Category(categoryId, catObj, lang);

			mCategories[j] = category;
			// The starting selection is each category's default flag.
			mSelected[j] = category.isDefault();

			mCategoryBits[j] = categoryId;
		}

		this.mType = type;
		// Any type other than TYPE_CATEGORY or TYPE_GROUND throws a RuntimeException, even though
		// the arrays are already built.
		if (mType == TYPE_CATEGORY) {
			mCategoryFilter = new BitmaskFilter(mCategoryBits, "category", "p.tCategory");
		} else if (mType == TYPE_GROUND) {
			mCategoryFilter = new BitmaskFilter(mCategoryBits, "ground", "r.rGround");
		} else {
			throw new RuntimeException("Invalid type " + type);
		}
		// setEnabled is called after every change to mSelected so the BitmaskFilter filters by the
		// current selection.
		mCategoryFilter.setEnabled(mSelected);
	}

	/**
	 * Used by clone: the categories and ids arrays are shared with the source filter and only
	 * selected is a fresh copy.
	 */
	protected CategoryFilter(String name, Category[] categories, int[] categoryBits, boolean[] selected, byte type) {
		super(name);

		this.mCategories = categories;
		this.mSelected = selected;
		this.mCategoryBits = categoryBits;
		this.mType = type;
		if (mType == TYPE_CATEGORY) {
			mCategoryFilter = new BitmaskFilter(mCategoryBits, "category", "p.tCategory");
		} else if (mType == TYPE_GROUND) {
			mCategoryFilter = new BitmaskFilter(mCategoryBits, "ground", "r.rGround");
		} else {
			throw new RuntimeException("Invalid type " + type);
		}
		mCategoryFilter.setEnabled(mSelected);
	}

	/**
	 * Copies into the existing final array; an array whose length differs from the category count
	 * throws.
	 */
	public synchronized void setSelected(boolean[] selected) {
		if (selected.length != mSelected.length) throw new RuntimeException("Lengths do not match (Expected: " + mSelected.length + " Actual: " + selected.length + ")");
		System.arraycopy(selected, 0, mSelected, 0, mSelected.length);
		mCategoryFilter.setEnabled(mSelected);
	}

	@Override
	public synchronized boolean hasMTKFilter() {
		return mCategoryFilter.hasMTKFilter();
	}

	@Override
	public String getMTKFilter() {
		return mCategoryFilter.getMTKFilter();
	}

	@Override
	public synchronized boolean hasDatabaseFilter() {
		return mCategoryFilter.hasDatabaseFilter();
	}

	@Override
	public String getDatabaseFilter() {
		return mCategoryFilter.getDatabaseFilter();
	}

	@Override
	public synchronized boolean hasObjectFilter() {
		return mCategoryFilter.hasObjectFilter();
	}

	@Override
	public boolean passesFilter(PointOfInterest poi) {
		return mCategoryFilter.passesFilter(poi);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The clone's selection is a copy, so changing it leaves this filter's selection as it
		// was.
		return new CategoryFilter(mName, mCategories, mCategoryBits, Arrays.copyOf(mSelected, mSelected.length), mType);
	}

	@Override
	public void saveInstanceState(Bundle bundle) {
		// The filter name is part of the key, so filters with different names can save into the
		// same Bundle.
		bundle.putBooleanArray(CAF_SELECTED+mName, mSelected);
	}

	@Override
	public void restoreInstanceState(Bundle bundle) {
		boolean[] selected = bundle.getBooleanArray(CAF_SELECTED+mName);
		// The restored array must match the current category count, or a RuntimeException is
		// thrown.
		if (selected.length != mSelected.length) throw new RuntimeException("Lengths do not match (Expected: " + mSelected.length + " Actual: " + selected.length + ")");
		System.arraycopy(selected, 0, mSelected, 0, mSelected.length);
		mCategoryFilter.setEnabled(mSelected);
	}

	// selection is stored as a bitmask, one bit per category position
	@Override
	public void saveToPreferences(SharedPreferences prefs, String groupPrefs) {
		// Position i sets bit i, so with positions 0 and 2 selected res is 1 + 4 = 5.
		int res = 0;
		for (int i = 0; i < mSelected.length; i++) {
			if (mSelected[i]) res += 1 << i;
		}
		prefs.edit().putInt(groupPrefs + mName, res).apply();
	}

	@Override
	public void restoreFromPreferences(SharedPreferences prefs, String groupPrefs) {
		// -1 is the default when nothing was saved, and then the current selection is left as it
		// is.
		int res = prefs.getInt(groupPrefs + mName, -1);
		if (res != -1) {
			for (int i = 0; i < mSelected.length; i++) {
				int val = 1 << i;
				// With res 5 and three categories, positions 0 and 2 become selected and position
				// 1 does not.
				mSelected[i] = (res & val) == val;
			}
			mCategoryFilter.setEnabled(mSelected);
		}
	}

	public Category[] getCategories() {
		return mCategories;
	}

	public boolean isSelected(int pos) {
		return mSelected[pos];
	}

	public void setSelected(int pos, boolean value) {
		mSelected[pos] = value;
		mCategoryFilter.setEnabled(mSelected);
	}

	public boolean isNothingSelected() {
		for (boolean b : mSelected) {
			if (b) return false;
		}

		return true;
	}

	@Override
	public String toString() {
		// Lists the English brief names of the selected categories, each followed by ", ", as in
		// "[A, B, ]"; a category without an English brief prints null.
		StringBuilder sb = new StringBuilder();

		sb.append('[');
		for (int i = 0; i < mCategories.length; i++) {
			if (mSelected[i]) {
				sb.append(mCategories[i].mENName);
				sb.append(", ");
			}
		}
		sb.append(']');

		return sb.toString();
	}

	@Override
	public String getSearchString() {
		// Each selected category adds prefix=id&, so ids 3 and 7 of a ground filter give
		// "surface=3&surface=7&"; with nothing selected the result is empty.
		StringBuilder sb = new StringBuilder();

		String prefix = "category";
		if (mType == TYPE_GROUND)
			prefix = "surface";

		for (int i = 0; i < mCategories.length; i++) {
			if (mSelected[i]) {
				sb.append(prefix);
				sb.append('=');
				sb.append(mCategories[i].mId);
				sb.append('&');
			}
		}

		return sb.toString();
	}

	public static class Category {

		int mId;
		private String mName;
		String mENName;
		private String mBrief;
		private int mColor;
		private boolean mDefault;

		/**
		 * The name for lang is required, mENName comes only from brief.en, and the brief falls
		 * back to the name when brief has no entry for lang; color must be a parseable color
		 * string, and default is false when absent.
		 */
		public Category(int id, JsonObject obj, String lang) {
			mId = id;
			mName = obj.get(lang).getAsString();


			JsonObject briefObj = obj.getAsJsonObject("brief");

			if (briefObj != null) {
				if (briefObj.has("en")) mENName = briefObj.get("en").getAsString();
				if (briefObj.has(lang)) mBrief = briefObj.get(lang).getAsString();
			}

			if (mBrief == null) mBrief = obj.get(lang).getAsString();

			mColor = Color.parseColor(obj.get("color").getAsString());

			if (obj.has("default")) mDefault = obj.get("default").getAsBoolean();
			else mDefault = false;
		}

		public int getId() {
			return mId;
		}

		public String getName() {
			return mName;
		}

		public String getBrief() {
			return mBrief;
		}

		public int getColor() {
			return mColor;
		}

		public boolean isDefault() {
			return mDefault;
		}
	}
}
