/*
 * Base settings section that keeps a root back-reference so subclasses can expand wildcards
 * through FennovoSettings.replaceWildcards.
 */
package com.fennovo.settings;

/**
 * Base of the settings sections that Gson binds. The root back-reference is skipped by
 * ExcludeRoot and set by FennovoSettings once all sections are loaded.
 */
public class Setting {

	private FennovoSettings root;

	public void setRoot(FennovoSettings root) {
		this.root = root;
	}

	/**
	 * Replaces the common wildcards.
	 */
	protected String replaceWildcard(String in) {
		// Needs setRoot first; before that root is null and this throws.
		return root.replaceWildcards(in);
	}
}
