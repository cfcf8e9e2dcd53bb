/*
 * Builds one sidebar menu entry from a JSON config object. An entry is either a group, whose
 * "points" array becomes child entries built recursively, or a leaf whose target is a view
 * controller class, a URL page or a named action. Getters expose the parsed fields, and
 * createMenuItem uses them to inflate the row view with an optional icon and custom layout.
 * Entries travel between Android components as a Parcel, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.fennovo.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.BitmapLoader;
import unnamed.IdRes;
import unnamed.LayoutRes;

public class SidebarMenuItem implements Parcelable {

	private final static String TAG = SidebarMenuItem.class.getSimpleName();

	String fragmentClass;
	String title;
	String titleEN;
	String name;
	/**
	 * Holds the URL for URL-page entries or the action name for "executeAction" entries.
	 */
	String options;
	/**
	 * Maps a category key to its list of values, filled from "categories" or stored under the
	 * first resource name.
	 */
	HashMap<String, String[]> category = new HashMap<String, String[]>();
	boolean mapViewButton;
	boolean search;
	String[] resources;
	BaseTableviewSettings baseTableviewSettings;
	private String poiURL;
	private String poiFile;
	/**
	 * Child entries, set only when the JSON had a "points" array.
	 */
	SidebarMenuItem[] points;
	boolean mainPoint = false;
	boolean visible = true;
	/**
	 * Name of a layout resource that createMenuItem resolves at runtime.
	 */
	private String customLayout;

	/**
	 * Each optional key is read inside its own try block, so a missing key or a value of the wrong
	 * type only leaves that field at its default. The "title" object must hold both the current
	 * language and "en", or the constructor throws.
	 */
	public SidebarMenuItem(JsonObject menuItem, FennovoSettings settings, boolean isMainPoint) {
		title = menuItem.get("title").getAsJsonObject().get(settings.getLanguage()).getAsString();
		titleEN = menuItem.get("title").getAsJsonObject().get("en").getAsString();
		mainPoint = isMainPoint;
		baseTableviewSettings = new BaseTableviewSettings(settings.getSidebarTableViewSettings());
		// The marker is set before parsing, so an absent or unparsable "backgroundColor" leaves
		// Integer.MIN_VALUE instead of the copied sidebar colour.
		baseTableviewSettings.backgroundColor = Integer.MIN_VALUE;
		if (menuItem.has("aCustomLayout"))
			customLayout = menuItem.get("aCustomLayout").getAsString();
		try {
			baseTableviewSettings.backgroundColor = Color.parseColor(menuItem.get("backgroundColor").getAsString());
		} catch (Exception e) {
		}
		try {
			baseTableviewSettings.backgroundColorActive = Color.parseColor(menuItem.get("backgroundColorActive").getAsString());
		} catch (Exception e) {
		}

		try {
			name = menuItem.get("name").getAsString();
		} catch (Exception e) {
			Log.w(TAG, title + " has no name!");
		}
		try {
			search = menuItem.get("search").getAsInt() == 1;
		} catch (Exception e) {
		}
		try {
			// Any exception here jumps to the leaf branch, whether "points" is missing or a child
			// fails, and that branch then sets fragmentClass again.
			JsonArray pointsArray = menuItem.get("points").getAsJsonArray();
			fragmentClass = "NGNavigation";
			points = new SidebarMenuItem[pointsArray.size()];
			for (int i = 0; i < pointsArray.size(); i++) {
				// Children are always flagged as main points, whatever this entry's own flag is.
				SidebarMenuItem p = new SidebarMenuItem(pointsArray.get(i).getAsJsonObject(), settings, true);
				points[i] = p;
			}
		} catch (Exception e) {
			try {
				// For example "pois,events" gives {"pois","events"}; without "resource" the field
				// stays null.
				resources = menuItem.get("resource").getAsString().split(",");
			} catch (Exception e1) {
				Log.e(TAG, title + " has no resource");
			}
			try {
				fragmentClass = menuItem.get("aViewController").getAsString();
			} catch (Exception e1) {
				try {
					fragmentClass = "com.fennovo.fragments.UrlViewFragment";
					String url;
					// URL sources are tried in order: an "aUrl" string with wildcards replaced,
					// then a per-language "url" object used as is, then a plain "url" string with
					// wildcards replaced. If none exists, the last read throws and the action
					// branch runs.
					if (menuItem.has("aUrl") && menuItem.get("aUrl").isJsonPrimitive())
						url = settings.replaceWildcards(menuItem.get("aUrl").getAsString());
					else if (menuItem.has("url") && menuItem.get("url").isJsonObject())
						url = menuItem.get("url").getAsJsonObject().get(settings.getLanguage()).getAsString();
					else
						url = settings.replaceWildcards(menuItem.get("url").getAsString());
					options = url;
				} catch (Exception e2) {
					Log.w(TAG, title + " has no url!");
					try {
						fragmentClass = "executeAction";
						String action = menuItem.get("action").getAsString();
						options = action;
						// "showSettings" in any letter case hides the entry while it keeps its
						// action.
						if (action.equalsIgnoreCase("showSettings"))
							visible = false;
					} catch (Exception e3) {
						// With no controller, URL or action, the entry has no target.
						fragmentClass = null;
						Log.w(TAG, title + " has no action!");
					}
				}
			}
			try {
				JsonObject categories = menuItem.get("categories").getAsJsonObject();
				for (Map.Entry<String, JsonElement> cat : categories.entrySet()) {
					String categoryName = cat.getKey();
					// For example "[12,15]" becomes {"12","15"}; spaces are not trimmed.
					String categoryString = cat.getValue().getAsString().replace("[", "").replace("]", "");
					category.put(categoryName, categoryString.split(","));
				}
			} catch (Exception e1) {
				try {
					String cat;
					try {
						// When "categories" is not an object, one string is stored under
						// resources[0]; if resources is null, the exception only logs a warning.
						cat = menuItem.get("category").getAsString();
					} catch (Exception e2) {
						cat = menuItem.get("categories").getAsString();
					}
					cat = cat.replace("[", "").replace("]", "");
					category.put(resources[0], cat.split(","));
				} catch (Exception e2) {
					Log.w(TAG, title + " has no category!");
				}
			}
			try {
				mapViewButton = menuItem.get("mapViewButton").getAsInt() == 1;
			} catch (Exception e1) {
				Log.w(TAG, title + " has no mapViewButton!");
			}

			if (menuItem.has("poisURLServer")) {
				// This pair is read outside any try block, so "poisURLServer" without "poisURL"
				// makes the constructor throw.
				poiURL = menuItem.get("poisURLServer").getAsString();
				poiFile = menuItem.get("poisURL").getAsString();
			}

		}

	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them.
	 */
	protected SidebarMenuItem(Parcel in) {
		fragmentClass = in.readString();
		title = in.readString();
		name = in.readString();
		options = in.readString();
		int nrCategories = in.readInt();
		// A count of -1 leaves category as the empty map from its field initializer.
		if (nrCategories != -1) {
			category = new HashMap<String, String[]>();
			for (int i = 0; i < nrCategories; i++) {
				String cat = in.readString();
				int nrCitems = in.readInt();
				// Counts of 0 or -1 mean no array was written, so that key is left out of the
				// rebuilt map.
				if (nrCitems > 0) {
					String[] citems = new String[nrCitems];
					in.readStringArray(citems);
					category.put(cat, citems);
				}
			}
		}
		mapViewButton = in.readByte() != 0;
		baseTableviewSettings = in.readParcelable(BaseTableviewSettings.class.getClassLoader());
		int len = in.readInt();
		if (len != -1) {
			resources = new String[len];
			in.readStringArray(resources);
		}
		int len2 = in.readInt();
		if (len2 != -1) {
			points = new SidebarMenuItem[len2];
			in.readTypedArray(points, SidebarMenuItem.CREATOR);
		}
		mainPoint = in.readByte() != 0;
		search = in.readByte() != 0;
		poiFile = in.readString();
		poiURL = in.readString();
	}

	@Override
	public String toString() {
		return "SidebarMenuItem [fragmentClass=" + fragmentClass + ", titleEN=" + titleEN + ", resources="
				+ Arrays.toString(resources) + ", category=" + category + "]";
	}

	public String getFragmentClass() {
		return fragmentClass;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleEN() {
		return titleEN;
	}

	public String getName() {
		return name;
	}

	public SidebarMenuItem[] getPoints() {
		return points;
	}

	/**
	 * A null array becomes an empty one, so callers can iterate without checks.
	 */
	public String[] getResources() {
		return resources != null ? resources : new String[0];
	}

	public String getOptions() {
		return options;
	}

	public HashMap<String, String[]> getCategory() {
		return category;
	}

	public boolean hasMapViewButton() {
		return mapViewButton;
	}

	public boolean hasSearch() {
		return search;
	}

	public BaseTableviewSettings getBaseTableviewSettings() {
		return baseTableviewSettings;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getPoiURL() {
		return poiURL;
	}

	protected void setPoiURL(String poiURL) {
		this.poiURL = poiURL;
	}

	public String getPoiFile() {
		return poiFile;
	}

	public void setPoiFile(String poiFile) {
		this.poiFile = poiFile;
	}

	public View createMenuItem(Context context, LayoutInflater mInflater) {
		BitmapLoader loader = BitmapLoader.getInstance(context);
		Bitmap icon = null;
		if (!TextUtils.isEmpty(name))
			icon = loader.getBitmap("Sidebar/SidebarIcon" + name + ".png");
		int layoutRes = 0;
		// try to use the custom layout configured for this menu item
		if (customLayout != null)
			layoutRes = context.getResources().getIdentifier(customLayout, "layout", context.getPackageName());
		if (layoutRes == 0) {
			// The icon layout is chosen only when a non-empty name produced a loaded bitmap.
			if (icon != null)
				layoutRes = LayoutRes.menu_text_icon;
			else
				layoutRes = LayoutRes.menu_text;
		}
		// The view is inflated without a parent, so the caller must attach it. Any custom layout
		// must contain IdRes.text, because that view is used without a null check.
		View item = mInflater.inflate(layoutRes, null);
		ImageView iconImage = (ImageView) item.findViewById(IdRes.icon);
		if (iconImage != null)
			iconImage.setImageBitmap(icon);
		TextView textView = (TextView) item.findViewById(IdRes.text);
		textView.setText(title);
		item.setBackgroundDrawable(getBaseTableviewSettings().getBackgroundColor());
		// The title is stored as a tag under the IdRes.selectorTag key.
		item.setTag(IdRes.selectorTag, title);
		return item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fragmentClass);
		dest.writeString(title);
		dest.writeString(name);
		dest.writeString(options);
		// Writing -1 for a null map or array lets the reader tell null from empty.
		dest.writeInt(category != null ? category.size() : -1);
		if (category != null) {
			for (Map.Entry<String, String[]> c : category.entrySet()) {
				dest.writeString(c.getKey());
				dest.writeInt(c.getValue() != null ? c.getValue().length : -1);
				if (c.getValue() != null && c.getValue().length > 0)
					dest.writeStringArray(c.getValue());
			}
		}
		dest.writeByte((byte) (mapViewButton ? 1 : 0));
		dest.writeParcelable(baseTableviewSettings, flags);
		dest.writeInt(resources != null ? resources.length : -1);
		if (resources != null)
			dest.writeStringArray(resources);
		dest.writeInt(points != null ? points.length : -1);
		if (points != null)
			dest.writeTypedArray(points, flags);
		dest.writeByte((byte) (mainPoint ? 1 : 0));
		dest.writeByte((byte) (search ? 1 : 0));
		dest.writeString(poiFile);
		dest.writeString(poiURL);
	}

	public static final Parcelable.Creator<SidebarMenuItem> CREATOR = new Parcelable.Creator<SidebarMenuItem>() {
		public SidebarMenuItem createFromParcel(Parcel in) {
			return new SidebarMenuItem(in);
		}

		public SidebarMenuItem[] newArray(int size) {
			return new SidebarMenuItem[size];
		}
	};

	public boolean isMainPoint() {
		return mainPoint;
	}

}
