/*
 * Holds the four colors of a table row: normal and active, for both background and text. They are
 * read from JSON color strings, copied from another instance or read from a Parcel. The colors
 * become a state list background, which is wrapped in a ripple on Lollipop and later, and a text
 * ColorStateList in which pressed, focused and selected use the active color.
 */
package com.fennovo.settings;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.StateSet;

import com.google.gson.JsonObject;

public class BaseTableviewSettings implements Parcelable {

	/**
	 * getBackgroundColor treats Integer.MIN_VALUE as no color and adds no state for such a field.
	 */
	int backgroundColor  = Integer.MIN_VALUE;
	int backgroundColorActive= Integer.MIN_VALUE;
	int fontColor= Integer.MIN_VALUE;
	int fontColorActive= Integer.MIN_VALUE;

	public BaseTableviewSettings(BaseTableviewSettings settings) {
		backgroundColor = settings.backgroundColor;
		backgroundColorActive= settings.backgroundColorActive;
		fontColor = settings.fontColor;
		fontColorActive = settings.fontColorActive;
	}

	public BaseTableviewSettings(JsonObject obj) {
		// All four keys must be present and hold a string Color.parseColor accepts, such as
		// "#RRGGBB" or "#AARRGGBB"; a missing key throws a NullPointerException and a malformed
		// string throws an IllegalArgumentException.
		backgroundColor = Color.parseColor(obj.get("backgroundColor").getAsString());
		backgroundColorActive= Color.parseColor(obj.get("backgroundColorActive").getAsString());
		fontColor = Color.parseColor(obj.get("fontColor").getAsString());
		fontColorActive = Color.parseColor(obj.get("fontColorActive").getAsString());
	}

	@TargetApi(21)
	public Drawable getBackgroundColor() {
		StateListDrawable listdrawable = new StateListDrawable();

		ColorDrawable normal = null;
		if (backgroundColor != Integer.MIN_VALUE)
			normal = new ColorDrawable(backgroundColor);

		ColorDrawable activated = null;
		if (backgroundColorActive != Integer.MIN_VALUE)
			activated = new ColorDrawable(backgroundColorActive);

		if (activated != null) {
			// From Lollipop the pressed state is transparent so the ripple returned below shows
			// the press; older versions paint the active color directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				listdrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.TRANSPARENT));
			else
				listdrawable.addState(new int[]{android.R.attr.state_pressed}, activated);

			// StateListDrawable uses the first state that matches, so the wildcard normal state
			// must be added after these to act only as the fallback.
			listdrawable.addState(new int[]{android.R.attr.state_focused}, activated);
			listdrawable.addState(new int[]{android.R.attr.state_selected}, activated);
		}

		if (normal != null)
			listdrawable.addState(StateSet.WILD_CARD, normal);

		// The ripple takes backgroundColorActive as its color and the active drawable as its mask;
		// when the active color is unset the mask is null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			return new RippleDrawable(ColorStateList.valueOf(backgroundColorActive), listdrawable, activated);
		else
			return listdrawable;
	}

	public ColorStateList getFontColor() {
		// The wildcard entry must stay last, because a ColorStateList takes the first matching
		// entry; the colors array lines up with these states by index.
		int[][] states = new int[][] {
				new int[]{android.R.attr.state_pressed},
				new int[]{android.R.attr.state_focused},
				new int[]{android.R.attr.state_selected},
				StateSet.WILD_CARD,
		};

		int[] colors = new int[]{
				fontColorActive,
				fontColorActive,
				fontColorActive,
				fontColor,
		};


		return new ColorStateList(states, colors);
	}

	/**
	 * Reads the four ints in the order writeToParcel writes them, so changing the order in one
	 * place without the other swaps the colors.
	 */
	protected BaseTableviewSettings(Parcel in) {
		backgroundColor = in.readInt();
		backgroundColorActive = in.readInt();
		fontColor = in.readInt();
		fontColorActive = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(backgroundColor);
		dest.writeInt(backgroundColorActive);
		dest.writeInt(fontColor);
		dest.writeInt(fontColorActive);
	}

	public static final Parcelable.Creator<BaseTableviewSettings> CREATOR = new Parcelable.Creator<BaseTableviewSettings>() {
		@Override
		public BaseTableviewSettings createFromParcel(Parcel in) {
			return new BaseTableviewSettings(in);
		}

		@Override
		public BaseTableviewSettings[] newArray(int size) {
			return new BaseTableviewSettings[size];
		}
	};

}
