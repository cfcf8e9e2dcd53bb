/*
 * Setting holding one flag: whether navigate-to-POI is enabled.
 */
package com.fennovo.settings;

public class ActionMenu extends Setting {

	private boolean navigateToPOIEnabled;

	public boolean isNavigateToPOIEnabled() {
		return navigateToPOIEnabled;
	}

}
