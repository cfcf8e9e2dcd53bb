/*
 * Shows the logged-in user's routes and favorites in tabs of a ViewPager, or a login prompt when
 * nobody is logged in. The fragment is retained across configuration changes, so routes, favorites
 * and the request flags survive while onCreateView rebuilds the views. requestRoutes shows any
 * cached user at once and then queues a UserRequest whose listeners can reach the fragment through
 * the static accessors, including loadUser, setRoutesRequested and setNeedsRefresh. showProgress,
 * showLogin and showContent switch among the three containers, and showContent also flattens the
 * support action bar, whose elevation onDestroyView restores.
 */
package com.fennovo.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.fennovo.outdoorish.model.Route;
import com.fennovo.outdoorish.model.User;
import com.fennovo.views.EmptyHeaderImageView;

import java.util.List;

import unnamed.ColorRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.MyRoutesPagerAdapter;
import unnamed.LoginRedirectClickListener;
import unnamed.MyRoutesLoadSuccessListener;
import unnamed.MyRoutesLoadErrorListener;
import unnamed.MyRoutesPreDrawListener;
import unnamed.UserRequest;

/**
 * Shows the routes and favorites of the user associated with the current account.
 */
public class MyRoutesFragment extends FennovoFragment {
    /** The progress bar. */
    private ProgressBar progressBar;

    /** The login container. */
    private View loginContainer;

    /** The content container. */
    private View contentContainer;

    /** The view pager. */
    private ViewPager viewPager;

    /** The tab layout. */
    private TabLayout tabLayout;

    /** The tab shadow. */
    private View tabShadow;

    /** The saved elevation */
    private float savedElevation;

    /** The pager adapter. */
    private PagerAdapter pagerAdapter = new MyRoutesPagerAdapter(this);

    /** The list of routes, initially null. */
    private List<Route> routes;

    /** The list of favorites, initially null. */
    private List<Route> favorites;

    /** The inflater. */
    private LayoutInflater inflater;

    /** Whether we already have requested the user routes. */
    private boolean routesRequested;

    /** Whether the content needs to be refreshed. */
    private boolean needsRefresh;

    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private UserRequest routesRequest;

    // Accessors used by the pager adapter and the load listeners.
    public static List<Route> getRoutes(MyRoutesFragment fragment) {
        return fragment.routes;
    }

    public static List<Route> getFavorites(MyRoutesFragment fragment) {
        return fragment.favorites;
    }

    public static LayoutInflater getInflater(MyRoutesFragment fragment) {
        return fragment.inflater;
    }

    public static TabLayout getTabLayout(MyRoutesFragment fragment) {
        return fragment.tabLayout;
    }

    public static View getTabShadow(MyRoutesFragment fragment) {
        return fragment.tabShadow;
    }

    public static ViewPager getViewPager(MyRoutesFragment fragment) {
        return fragment.viewPager;
    }

    public static void setRoutesRequested(MyRoutesFragment fragment, boolean routesRequested) {
        fragment.routesRequested = routesRequested;
    }

    public static void setNeedsRefresh(MyRoutesFragment fragment, boolean needsRefresh) {
        fragment.needsRefresh = needsRefresh;
    }

    public static void loadUser(MyRoutesFragment fragment, User user) {
        fragment.applyUser(user);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Need to retain this fragment across configuration changes */
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the pager adapter, which reads it through getInflater.
        this.inflater = inflater;
        final View layout = inflater.inflate(LayoutRes.tsi_fragment_myroutes, container, false);

        this.progressBar = (ProgressBar) layout.findViewById(IdRes.progress);
        this.loginContainer = layout.findViewById(IdRes.login_container);
        final Button loginButton = (Button) this.loginContainer.findViewById(IdRes.login);
        loginButton.setOnClickListener(new LoginRedirectClickListener(this));

        this.contentContainer = layout.findViewById(IdRes.content);
        this.viewPager = (ViewPager) this.contentContainer.findViewById(IdRes.pager);
        this.tabLayout = (TabLayout) this.contentContainer.findViewById(IdRes.tabs);
        this.tabLayout.setTabTextColors(getResources().getColorStateList(ColorRes.tsi_tab_text));
        this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.tabShadow = this.contentContainer.findViewById(IdRes.tabShadow);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Runs after the adapter is set so the tabs are built from the adapter's pages.
        this.tabLayout.setupWithViewPager(this.viewPager);

        if (this.sessionManager.isLoggedIn()) {
            // Because the instance is retained, lists from an earlier load are reused after
            // rotation instead of being fetched again.
            if (this.routes == null || this.favorites == null) {
                this.showProgress();
                this.requestRoutes();
            }
            else {
                this.showContent();
            }
        }
        else {
            this.showLogin();
        }

        final EmptyHeaderImageView headerImage = (EmptyHeaderImageView) layout.findViewById(IdRes.emptyHeader);
        headerImage.setName(this.menuItem.getName());

        return layout;
    }

    /**
     * Request routes associated with the current account.
     * If we already have a cached version of the user we will start displaying that.
     */
    private void requestRoutes() {
        final User user = this.sessionManager.getUser();

        if (user != null) {
            this.applyUser(user);
        }

        this.sessionManager.invalidateIfNeeded(this.requestExecutor);

        // Set before the request is queued, so onResume only shows progress while lists are
        // missing instead of requesting again.
        this.routesRequested = true;

        // The start time goes to the success listener together with this fragment.
        final long requestTime = SystemClock.elapsedRealtime();

        this.routesRequest = new UserRequest(this.settings, new MyRoutesLoadSuccessListener(this, requestTime), new MyRoutesLoadErrorListener(this), this.getActivity(),
                PreferenceManager.getDefaultSharedPreferences(this.getActivity()));

        // IMMEDIATE is Volley's highest priority, so this request is served ahead of
        // lower-priority ones in the queue.
        this.routesRequest.setPriority(Request.Priority.IMMEDIATE);
        this.requestExecutor.add(this.routesRequest);

        // With a cached user applyUser has already shown content, so the spinner appears only when
        // nothing could be shown.
        if (user == null) this.showProgress();
    }

    /**
     * Put the {@link com.fennovo.outdoorish.model.User} on the sidebar
     * and populate the routes and favorites.
     * 
     * @param user the user
     */
    private void applyUser(final User user) {
        // Skipped when the fragment is not attached, for example when a response arrives after it
        // was removed; the lists then stay as they were.
        if (this.isAdded()) {
            this.sessionManager.setUser(user);
            // The lists are read back from the session manager's stored user rather than from the
            // argument.
            final User storedUser = this.sessionManager.getUser();

            this.routes = storedUser.getRoutes();
            this.favorites = storedUser.getFavorites();

            this.pagerAdapter.notifyDataSetChanged();
            this.showContent();
        }
    }

    /** Show a progress indicator and hide the content. */
    private void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.loginContainer.setVisibility(View.GONE);
        this.contentContainer.setVisibility(View.GONE);
    }

    /** Show a login prompt and hide the content. */
    private void showLogin() {
        this.progressBar.setVisibility(View.GONE);
        this.loginContainer.setVisibility(View.VISIBLE);
        this.contentContainer.setVisibility(View.GONE);
    }

    /** Show the content. */
    private void showContent() {
        this.progressBar.setVisibility(View.GONE);
        this.loginContainer.setVisibility(View.GONE);

        // The pre-draw listener is added only on the change into visible content, so repeated
        // calls do not stack listeners.
        if (this.contentContainer.getVisibility() != View.VISIBLE) {
            this.tabLayout.getViewTreeObserver().addOnPreDrawListener(new MyRoutesPreDrawListener(this));
        }

        this.contentContainer.setVisibility(View.VISIBLE);

        // Zero is never saved, so a second call after the bar was flattened keeps the original
        // elevation.
        if (this.getSupportBar().getElevation() != 0) {
            this.savedElevation = this.getSupportBar().getElevation();
        }

        this.getSupportBar().setElevation(0F);
        this.setBottomBarVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order matters: logged out shows login; an earlier request only forces the spinner while
        // either list is missing; otherwise a pending refresh shows content and refetches only
        // when the session cache is marked invalid; with none of these a fresh request starts.
        if (!this.sessionManager.isLoggedIn()) {
            this.showLogin();
        }
        else if (this.routesRequested) {
            if (this.routes == null || this.favorites == null) {
                this.showProgress();
            }
        }
        else if (this.needsRefresh) {
            this.showContent();

            if (this.sessionManager.isInvalidateCache()) {
                this.requestRoutes();
            }
        }
        else {
            this.requestRoutes();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Zero means showContent never saw a nonzero elevation, and the bar is left as it is.
        if (this.savedElevation != 0F) {
            this.getSupportBar().setElevation(this.savedElevation);
        }

        this.setBottomBarVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.routesRequest != null) {
            // Volley does not deliver a response for a cancelled request, so the load listeners
            // are not called after destruction.
            this.routesRequest.cancel();
        }
    }
}
