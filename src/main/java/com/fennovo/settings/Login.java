/*
 * Login settings section: two flags for the login options and two URLs, read-only and bound by
 * name from the settings data, so missing flags read false.
 */
package com.fennovo.settings;

public class Login extends Setting {
	private boolean fennovoLoginEnabled, facebookLoginEnabled;
	private String forgotPasswordURL, registerUserURL;

	public boolean isFennovoLoginEnabled() {
		return fennovoLoginEnabled;
	}

	public boolean isFacebookLoginEnabled() {
		return facebookLoginEnabled;
	}

	public String getForgotPasswordURL() {
		return forgotPasswordURL;
	}

	public String getRegisterUserURL() {
		return registerUserURL;
	}
}
