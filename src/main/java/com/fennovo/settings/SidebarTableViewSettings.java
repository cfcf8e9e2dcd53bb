/*
 * Holds the sidebar table-view settings: the inherited base settings plus five integer layout
 * values. They are built from JSON, copied from another instance, or restored from a Parcel.
 * writeToParcel writes the base part first and then the five ints, and the Parcel constructor
 * reads them back in that same order.
 */
package com.fennovo.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class SidebarTableViewSettings extends BaseTableviewSettings implements Parcelable {

	int mainFontSize;
	int subFontSize;
	int headerMargin;
	int headerSideMargin;
	int iconBoundOffsetX;

	/**
	 * All five keys must be present as numbers; Gson's get returns null for a missing key, so
	 * getAsInt then throws and construction fails.
	 */
	public SidebarTableViewSettings(JsonObject sidebarTableViewSettings) {
		super(sidebarTableViewSettings);
		mainFontSize = sidebarTableViewSettings.get("mainFontSize").getAsInt();
		subFontSize = sidebarTableViewSettings.get("subFontSize").getAsInt();
		headerMargin = sidebarTableViewSettings.get("headerMargin").getAsInt();
		headerSideMargin = sidebarTableViewSettings.get("headerSideMargin").getAsInt();
		iconBoundOffsetX = sidebarTableViewSettings.get("iconBoundOffsetX").getAsInt();
	}

	/**
	 * The superclass copies the base fields and the five ints are copied here, so changing the
	 * copy leaves the original as it was.
	 */
	public SidebarTableViewSettings(SidebarTableViewSettings oldSettings) {
		super(oldSettings);
		mainFontSize = oldSettings.mainFontSize;
		subFontSize = oldSettings.subFontSize;
		headerMargin = oldSettings.headerMargin;
		headerSideMargin = oldSettings.headerSideMargin;
		iconBoundOffsetX = oldSettings.iconBoundOffsetX;
	}

	/**
	 * The superclass must consume its part of the Parcel first, matching writeToParcel.
	 */
	protected SidebarTableViewSettings(Parcel in) {
		super(in);
		mainFontSize = in.readInt();
		subFontSize = in.readInt();
		headerMargin = in.readInt();
		headerSideMargin = in.readInt();
		iconBoundOffsetX = in.readInt();
	}

	public int getMainFontSize() {
		return mainFontSize;
	}

	public int getSubFontSize() {
		return subFontSize;
	}

	public int getHeaderMargin() {
		return headerMargin;
	}

	public int getHeaderSideMargin() {
		return headerSideMargin;
	}

	public int getIconBoundOffsetX() {
		return iconBoundOffsetX;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(mainFontSize);
		dest.writeInt(subFontSize);
		dest.writeInt(headerMargin);
		dest.writeInt(headerSideMargin);
		dest.writeInt(iconBoundOffsetX);
	}

	public static final Parcelable.Creator<SidebarTableViewSettings> CREATOR = new Parcelable.Creator<SidebarTableViewSettings>() {
		public SidebarTableViewSettings createFromParcel(Parcel in) {
			return new SidebarTableViewSettings(in);
		}

		public SidebarTableViewSettings[] newArray(int size) {
			return new SidebarTableViewSettings[size];
		}
	};

	/**
	 * Returns the stored backgroundColor int directly, without any conversion.
	 */
	public int getBackgroundColorRaw() {
		return backgroundColor;
	}
}
