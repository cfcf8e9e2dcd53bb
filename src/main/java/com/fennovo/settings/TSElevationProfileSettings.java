/*
 * Fills elevation-profile drawing settings from JSON and converts sizes to pixels for the current
 * screen. Sizes use the display density; font sizes use scaledDensity, which also follows the
 * user's font-size setting.
 */
package com.fennovo.settings;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.JsonObject;

public class TSElevationProfileSettings extends ElevationProfileSettings {

	public TSElevationProfileSettings(JsonObject settings, Context context, FennovoSettings tourspungSettings) {
		float density = context.getResources().getDisplayMetrics().density;
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// For example, a value of 3 at density 1.5 gives 4.5, which the int cast truncates to 4
		// px.
		this.elevationLabelPaddingToCircle = (int) (settings.get("elevationLabelPaddingToCircle").getAsInt() * density);
		this.axisLineWidth = (int) (settings.get("axisLineWidth").getAsInt() * density);
		this.axisFontSize = (int) (12 * fontScale);
		this.numberPadding = (int) (settings.get("numberPadding").getAsInt() * density);
		this.unitFontSize = (int) (12 * fontScale);
		// The axis and font colours are fixed, but each remaining colour key must be present and
		// parseable, or the constructor throws.
		this.axisColor = Color.parseColor("#1D000000");
		this.elevationColor = Color.parseColor(settings.get("elevationColor").getAsString());
		this.elevationColorTop = Color.parseColor(settings.get("elevationColorTop").getAsString());
		this.fontColor = Color.parseColor("#88000000");
		this.elevationMarkerSize = (int) (12 * density);
		this.elevationMarkerBackgroundColor = Color.parseColor(settings.get("elevationMarkerBackgroundColor").getAsString());
		this.elevationMarkerBorderColor = Color.parseColor(settings.get("elevationMarkerBorderColor").getAsString());
		this.elevationMarkerBorderWidth = (int) (1 * density);
		this.currentElevationFontSize = (int) (16 * fontScale);
		this.currentElevationFontColor = Color.parseColor(settings.get("currentElevationFontColor").getAsString());
	}

}
