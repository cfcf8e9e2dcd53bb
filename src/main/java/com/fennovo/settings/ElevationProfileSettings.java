/*
 * Mutable holder with public fields and no defaults, so any field left unassigned reads 0, which
 * as a colour is fully transparent black.
 */
package com.fennovo.settings;

/**
 * Sizes in pixels and colours that the elevation profile paints with.
 */
public class ElevationProfileSettings {
	public int elevationLabelPaddingToCircle;
	public int axisLineWidth;
	public int axisFontSize;
	public int numberPadding;
	public int unitFontSize;
	public int axisColor;
	public int elevationColor;
	public int elevationColorTop;
	public int fontColor;
	public int elevationMarkerSize;
	public int elevationMarkerBackgroundColor;
	public int elevationMarkerBorderColor;
	public int elevationMarkerBorderWidth;
	public int currentElevationFontSize;
	public int currentElevationFontColor;
}
