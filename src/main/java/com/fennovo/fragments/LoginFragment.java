/*
 * Shows the login form in a standalone or an inline layout and signs the user in with a username
 * and password or through Facebook. Submitting queues an immediate-priority OAuth token request
 * whose outcome goes to listener objects created with this fragment. The static helpers at the end
 * give those listeners access to private state and steps. One such step is checkSession, which
 * refreshes the cached user with a UserRequest. While a request runs, showProgress disables every
 * form control and hideProgress re-enables them. Logger carries the user name and a LoggingIn flag
 * during an attempt, and clearLoginState resets both.
 */
package com.fennovo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request.Priority;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.facebook.login.widget.LoginButton;
import com.fennovo.activities.GenericActivity;

import java.util.Collections;

import unnamed.Logger;
import unnamed.DimensionRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.OutdoorishLoginSuccessListener;
import unnamed.UserInfoErrorListener;
import unnamed.LoginCredentialErrorListener;
import unnamed.FacebookLoginCallback;
import unnamed.LoginSubmitClickListener;
import unnamed.LoginButtonClickListener;
import unnamed.CreateAccountClickListener;
import unnamed.ForgotPasswordClickListener;
import unnamed.LoginEditorActionListener;
import unnamed.UserLoginSuccessListener;
import unnamed.FacebookLoginHelper;
import unnamed.LoginListener;
import unnamed.OauthTokenRequest;
import unnamed.UserRequest;
import unnamed.Dialogs;

/**
 * The login fragment to show the login form.
 */
public class LoginFragment extends FennovoFragment {

	/**
	 * Launch-bundle keys namespaced by class name: the username prefills the field, and standalone
	 * picks the layout, defaulting to true.
	 */
	public static final String usernameKey = LoginFragment.class.getCanonicalName() + ".username",
			standaloneKey = LoginFragment.class.getCanonicalName() + ".standalone";

	//Views
	private ImageView backgroundView;
	private ViewGroup loginContainer;
	private ImageView headerView;
	private EditText usernameField;
	private EditText passwordField;
	private Button loginButton;
	private LoginButton facebookLoginButton;
	private Button createAccountButton;
	private Button forgotPasswordButton;
	private ProgressBar progressBar;

	private FacebookLoginHelper facebookLogin;

	private Listener<String> loginSuccessListener = new OutdoorishLoginSuccessListener(this);

	private ErrorListener loginErrorListener = new LoginCredentialErrorListener(this);

	/**
	 * Kept so onDestroy can cancel a session check that is still running.
	 */
	private UserRequest sessionRequest;
	private boolean standalone;
	/**
	 * Elapsed-realtime stamp, reset in onStart and on each submit; listeners read and write it
	 * through the static accessors.
	 */
	private long loginStartTime;
	private String username;

	private LoginListener facebookCallback = new FacebookLoginCallback(this);

	private SharedPreferences preferences;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An already logged-in user finishes the host activity at once. The Facebook helper exists
		// only when enabled in settings, so it may stay null.
		if (sessionManager.isLoggedIn()) {
			activity.finish();
		}
		if (settings.getLogin().isFacebookLoginEnabled()) {
			facebookLogin = new FacebookLoginHelper(getActivity(), this, requestExecutor, settings, facebookCallback);
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout choice is read once from the launch bundle; a bundle without the key gives
		// the standalone layout.
		standalone = getLaunchBundle().getBoolean(standaloneKey, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v;
		if (standalone) {
			v = inflater.inflate(LayoutRes.tsi_fragment_login, container, false);
		} else {
			v = inflater.inflate(LayoutRes.tsi_fragment_login_inline, container, false);
		}

		bindViews(v);
		setupViews();

		return v;
	}

	/**
	 * Background and header may be absent from a layout and are null-checked in setupViews; the
	 * fields and buttons are used without checks.
	 */
	private void bindViews(View v) {
		backgroundView = (ImageView) v.findViewById(IdRes.background);
		loginContainer = (ViewGroup) v.findViewById(IdRes.mainLogin);
		headerView = (ImageView) v.findViewById(IdRes.header);
		usernameField = (EditText) v.findViewById(IdRes.username);
		passwordField = (EditText) v.findViewById(IdRes.password);
		loginButton = (Button) v.findViewById(IdRes.login);
		facebookLoginButton = (LoginButton) v.findViewById(IdRes.facebook_login);
		createAccountButton = (Button) v.findViewById(IdRes.createAccount);
		forgotPasswordButton = (Button) v.findViewById(IdRes.forgotPassword);
		progressBar = (ProgressBar) v.findViewById(IdRes.progress);
	}

	private void setupViews() {
		if (backgroundView != null) { //Optional background, only in layouts that have it
			final DisplayMetrics metrics = getResources().getDisplayMetrics();
			// The background is scaled to the screen size and darkened: LightingColorFilter
			// multiplies each channel by 128/255 and adds 0, so a channel of 200 becomes about
			// 100.
			final Bitmap value = bitmapLoader.getScaledBitmap("Login/bg.jpg", metrics.widthPixels, metrics.heightPixels);
			backgroundView.setImageBitmap(value);
			backgroundView.setColorFilter(new LightingColorFilter(Color.rgb(128, 128, 128), 0));
		}

		if (headerView != null) {
			final Bitmap header = bitmapLoader.getBitmap("Login/header.png");
			headerView.setImageBitmap(header);
		}

		loginButton.setOnClickListener(new LoginSubmitClickListener(this));

		facebookLoginButton.setReadPermissions(Collections.singletonList("email"));
		facebookLoginButton.setOnClickListener(new LoginButtonClickListener(this));
		final Drawable drawable = getResources().getDrawable(DrawableRes.com_facebook_button_icon);
		assert drawable != null;
		// Enlarges the Facebook icon by 1.45 through its bounds, which setCompoundDrawables uses
		// as they are; a 40 px icon becomes 58 px.
		drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 1.45f), (int) (drawable.getIntrinsicHeight() * 1.45f));

		facebookLoginButton.setCompoundDrawables(drawable, null, null, null);
		// One margin value serves as the gap between icon and text and as the padding on every
		// side.
		final int padding = getResources().getDimensionPixelOffset(DimensionRes.menu_margin_side);
		facebookLoginButton.setCompoundDrawablePadding(padding);
		facebookLoginButton.setPadding(padding, padding, padding, padding);

		createAccountButton.setOnClickListener(new CreateAccountClickListener(this));
		forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));

		//Use the default typeface for the password field
		passwordField.setTypeface(Typeface.DEFAULT);
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

		// Prefills the username only when the launch bundle carries it.
		if (getLaunchBundle().containsKey(usernameKey)) {
			usernameField.setText(getLaunchBundle().getString(usernameKey));
		}
	}

	/**
	 * Stamps the start time and tags Logger with the typed name and the LoggingIn flag. It then
	 * queues an immediate-priority OAuth token request with the credentials, this fragment's
	 * success and error listeners, and the preferences. The form stays disabled until
	 * hideProgress.
	 */
	private void submitLogin() {
		loginStartTime = SystemClock.elapsedRealtime();
		Logger.setUser(usernameField.getText().toString());
		Logger.setBool("LoggingIn", true);

		final OauthTokenRequest request = OauthTokenRequest.create(usernameField.getText().toString(),
				passwordField.getText().toString(), loginSuccessListener, loginErrorListener,
				getResources(), settings.getOutdoorish(), preferences);
		request.setPriority(Priority.IMMEDIATE);
		requestExecutor.add(request);
		showProgress();
	}

	/**
	 * If the fragment is no longer added, the login counts as unfinished: the user is logged out
	 * and the Logger state cleared. Otherwise the cached user is invalidated and fetched again at
	 * immediate priority.
	 */
	private void checkSession() {
		if (!isAdded()) {
			Logger.log("Logging out user because login was not finished");
			sessionManager.logout();
			clearLoginState();
		} else {
			sessionManager.invalidateUserCache(requestExecutor);
			sessionRequest = new UserRequest(settings, new UserLoginSuccessListener(this), new UserInfoErrorListener(this), getActivity(), preferences);
			sessionRequest.setPriority(Priority.IMMEDIATE);
			requestExecutor.add(sessionRequest);
		}
	}

	private void clearLoginState() {
		Logger.setUser(null);
		Logger.setBool("LoggingIn", false);
	}

	/**
	 * All six form controls are switched together, so none stays usable while a request runs.
	 */
	private void setFormEnabled(boolean enable) {
		usernameField.setEnabled(enable);
		passwordField.setEnabled(enable);
		loginButton.setEnabled(enable);
		forgotPasswordButton.setEnabled(enable);
		createAccountButton.setEnabled(enable);
		facebookLoginButton.setEnabled(enable);
	}

	private void showProgress() {
		// Does nothing while the fragment is not added, so a late response does not touch the
		// views.
		if (isAdded()) {
			progressBar.setVisibility(View.VISIBLE);
			setFormEnabled(false);
		}
	}

	private void hideProgress() {
		if (isAdded()) {
			progressBar.setVisibility(View.GONE);
			setFormEnabled(true);
		}
	}

	/**
	 * Opens the URL in UrlViewFragment inside GenericActivity, carrying the launch bundle plus
	 * class, title and URL; the analytics title is always create_account, whichever caller opens
	 * it.
	 */
	private void openUrlScreen(String url, String title) {
		final Intent intent = new Intent(getActivity(), GenericActivity.class);
		intent.putExtras(getLaunchBundle());

		intent.putExtra("fragment_class", UrlViewFragment.class.getCanonicalName());
		intent.putExtra(FennovoFragment.ARG_TITLE, title);
		intent.putExtra(UrlViewFragment.URL_KEY, url);
		intent.putExtra(UrlViewFragment.GA_TITLE_KEY, "create_account");
		startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		loginStartTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (facebookLogin != null) {
			// Forwards activity results to the Facebook callback manager so its login flow can
			// finish; skipped when Facebook login is disabled.
			facebookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Dialogs.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a session check still in flight so its listeners do not run for a destroyed
		// fragment.
		if (sessionRequest != null) {
			sessionRequest.cancel();
		}
	}

	/**
	 * Static helpers taking the fragment explicitly, giving listener classes in another package
	 * access to its private fields and steps.
	 */
	public static void setUsername(LoginFragment f, String username) {
		f.username = username;
	}

	public static String getUsername(LoginFragment f) {
		return f.username;
	}

	public static void checkSessionFor(LoginFragment f) {
		f.checkSession();
	}

	public static void showProgressFor(LoginFragment f) {
		f.showProgress();
	}

	public static void hideProgressFor(LoginFragment f) {
		f.hideProgress();
	}

	public static void submitLoginFor(LoginFragment f) {
		f.submitLogin();
	}

	public static void clearLoginStateFor(LoginFragment f) {
		f.clearLoginState();
	}

	public static ViewGroup getLoginContainer(LoginFragment f) {
		return f.loginContainer;
	}

	public static void setLoginStartTime(LoginFragment f, long time) {
		f.loginStartTime = time;
	}

	public static long getLoginStartTime(LoginFragment f) {
		return f.loginStartTime;
	}

	public static void openUrlScreenFor(LoginFragment f, String url, String title) {
		f.openUrlScreen(url, title);
	}
}
