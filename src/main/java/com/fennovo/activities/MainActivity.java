/*
 * Hosts the navigation drawer and swaps the content pane whenever a sidebar item is chosen.
 * onCreate sets first-run defaults, deletes or migrates legacy login preferences, decides whether
 * the drawer opens, and attaches the sidebar fragment. Sidebar selections arrive as sticky
 * EventBus events only between onStart and onStop, and each builds a fragment by class name,
 * trying the support Fragment type first and the framework Fragment type as fallback. The back key
 * goes to drawer subscribers through DrawerBackEvent when the drawer is open, otherwise to the
 * content fragment and then to opening the drawer.
 */
package com.fennovo.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.fennovo.FennovoApplication;
import com.fennovo.fragments.NGFragment;
import com.fennovo.fragments.FennovoFragment;
import com.fennovo.settings.SidebarMenuItem;
import com.fennovo.settings.FennovoSettings;

import java.util.Locale;

import unnamed.Logger;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.XmlRes;
import unnamed.MainDrawerToggle;
import unnamed.LoginDialogListener;
import unnamed.SessionManager;
import unnamed.SidebarItemHolder;
import unnamed.EnabledHolder;
import unnamed.DrawerBackEvent;
import unnamed.BackPressHandler;
import unnamed.ErrorReporter;
import unnamed.Dialogs;
import de.greenrobot.event.EventBus;

public class MainActivity extends AppCompatActivity {

    /**
     * Item whose fragment was last committed to the content pane; onEvent(SidebarItemHolder)
     * compares it by reference to skip reloading the same screen.
     */
    SidebarMenuItem selectedMenuItem;
    private DrawerLayout drawerLayout;
    private FrameLayout leftDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private String title;
    /**
     * Support-library fragment in the pane; it receives context-menu, back-key and permission
     * callbacks, and is set to null when a framework fragment takes the pane.
     */
    private Fragment contentFragment;
    /**
     * Framework fragment used when the item's class is not a support Fragment; set to null when a
     * support fragment replaces it.
     */
    private android.app.Fragment legacyFragment;
    private FrameLayout contentFrame;
    /**
     * Written only by onEvent(DrawerBackEvent) while a back key is dispatched with the drawer
     * open; true means a subscriber handled the press.
     */
    private boolean exitRequested;
    private View tabShadow;
    private Toolbar toolbar;
    /**
     * True only on a fresh launch whose intent holds both Latitude and Longitude; the first
     * fragment built receives them and the flag is then cleared.
     */
    private boolean hasCoordinates = false;
    private FennovoSettings settings;
    /**
     * Flips on each back event after a handled drawer press, so the matching key release is
     * consumed without finishing the activity.
     */
    private boolean backPending = false;

    public static Toolbar getToolbar(MainActivity main){
        return main.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        settings = ((FennovoApplication) getApplication()).getSettings();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before initFirstStartPreferences writes the flag to false, so this still tells
        // whether this launch is the first.
        boolean firstStart = preferences.getBoolean("firstAppStart", true);
        initFirstStartPreferences();

        // With readAgain true, defaults from pref_general are applied on every create to keys that
        // have no value yet; stored values are kept.
        PreferenceManager.setDefaultValues(this, XmlRes.pref_general, true);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (savedInstanceState == null) {
                // Coordinates count only when there is no saved state; a recreated activity
                // ignores them.
                if (extras.containsKey("Latitude") && extras.containsKey("Longitude")) {
                    hasCoordinates = true;
                }
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_main);

        toolbar = (Toolbar) findViewById(IdRes.main_toolbar);
        //Lockdown toolbar text color to white
        toolbar.setTitleTextColor(Color.WHITE);
        // A failure to install the toolbar is reported through ErrorReporter rather than rethrown.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable throwable) {
            ErrorReporter.logException(throwable);
        }

        tabShadow = findViewById(IdRes.tabShadow);
        drawerLayout = (DrawerLayout) findViewById(IdRes.drawer_layout);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawerLayout.setDrawerShadow(DrawableRes.drawer_shadow, Gravity.START);
        }
        leftDrawer = (FrameLayout) findViewById(IdRes.left_drawer);

        // A recreated activity restores the title saved in onSaveInstanceState and leaves the
        // drawer as restored.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            getSupportActionBar().setTitle(title);
        } else if (!(!firstStart && settings.getLogin().isFennovoLoginEnabled())) {
            if (extras != null) {
                if (savedInstanceState == null) {
                    // When coordinates were passed the drawer stays closed; without them it opens.
                    if (extras.containsKey("Latitude") && extras.containsKey("Longitude")) {
                        hasCoordinates = true;
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            } else
                drawerLayout.openDrawer(Gravity.LEFT);
        }

        contentFrame = (FrameLayout) findViewById(IdRes.content_frame);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The toggle drives the home icon and is kept in step by onPostCreate,
        // onConfigurationChanged and onOptionsItemSelected.
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, StringRes.drawer_open, StringRes.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // Must run after settings is assigned, because SessionManager is built from it.
        checkOldLogin();

        addSidebarFragment();
    }

    private void checkOldLogin() {
        /*
         * Old preferences are saved in the default manager.
         * So if we find old preferences we offer a migration option. All the
         * old ones will be deleted in any case.
         */
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SessionManager sessionManager = new SessionManager(MainActivity.this, settings);
        if (hasOldPreferences(preferences)) {
            // The logout and login prompt happen only when a password or Facebook flag remains;
            // the legacy keys are deleted in either case.
            if (hasSavedCredentials(preferences)) {
                Logger.log("Logging out old Bikemap User");
                sessionManager.logout();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(StringRes.outdoorish_login_again);
                String userName = null;
                // Facebook users get no user name passed to the login listener.
                if (!preferences.getBoolean("pref_usedFacebook", false)) {
                    userName = preferences.getString("pref_username", null);
                }
                builder.setPositiveButton(getString(StringRes.login), new LoginDialogListener(this, userName));
                builder.setNegativeButton(StringRes.no, null);
                builder.show();
            }
            Logger.log("Deleting old preferences");
            clearOldPreferences(preferences);
        }
    }

    /**
     * Adds the sidebar fragment unless it is already attached.
     */
    private void addSidebarFragment() {
        // The tag lookup keeps a second sidebar from being added when recreation has already
        // restored the first.
        Fragment sidebarFragment = getSupportFragmentManager().findFragmentByTag("SidebarFragment");
        if (sidebarFragment == null) {
            Fragment newFragment = new NGFragment();
            getSupportFragmentManager().beginTransaction().add(IdRes.left_drawer, newFragment, "SidebarFragment").commit();
        }
    }

    public View getTabShadow() {
        return tabShadow;
    }

    private boolean hasOldPreferences(SharedPreferences preferences) {
        // Any one of the five legacy keys counts as old preferences.
        return preferences.contains("pref_password") || preferences.contains("pref_usedFacebook") ||
                preferences.contains("firstStart") || preferences.contains("pref_display") ||
                preferences.contains("pref_username");
    }

    /**
     * Find out if we have still saved credentials on the device
     */
    private boolean hasSavedCredentials(SharedPreferences preferences) {
        // A password counts only if non-empty, and the Facebook flag only if true, not merely
        // present.
        return (preferences.contains("pref_password") &&
                !preferences.getString("pref_password", "").isEmpty()) ||
                (preferences.contains("pref_usedFacebook")
                        && preferences.getBoolean("pref_usedFacebook", false));
    }

    //Remove the old preferences, retrying until the commit succeeds
    private void clearOldPreferences(SharedPreferences preferences) {
        boolean shouldRetry = true;
        // The whole removal is repeated until commit reports success.
        while (shouldRetry) {
            shouldRetry = !preferences.edit().remove("pref_password").
                    remove("pref_usedFacebook").
                    remove("firstStart").
                    remove("pref_display").
                    remove("pref_username").
                    commit();
        }
    }

    /**
     * We want to set default values on the first start up only.
     * 1. set metric/imperial setting by locale
     * 2. set firstAppStart flag so that this has no effect the next time
     */
    private void initFirstStartPreferences() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("firstAppStart", true)) {
            if (preferences.getString("pref_disunit", "").isEmpty()) {
                Locale locale = getResources().getConfiguration().locale;
                // Locale.equals is exact: en_US and en_GB get "feet", while en_CA or plain en keep
                // the empty unit.
                if (locale.equals(Locale.US) || locale.equals(Locale.UK)) {
                    boolean shouldRetry = true;
                    while (shouldRetry) {
                        shouldRetry = !preferences.edit().putString("pref_disunit", "feet").commit();
                    }
                }
            }
        }
        //Make sure to set firstAppStart to false for the next start up
        boolean shouldRetry = true;
        // This write happens on every start, not only the first.
        while (shouldRetry) {
            shouldRetry = !preferences.edit().putBoolean("firstAppStart", false).commit();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the support content fragment receives context-menu creation; a framework fragment
        // does not.
        if (contentFragment != null) {
            contentFragment.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button so it opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the toggle icon match the restored drawer state.
        drawerToggle.syncState();
        // When drawerLayout.isDrawerOpen(leftDrawer) holds, the bar shows app_name instead of the section
        // title.
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            getSupportActionBar().setTitle(StringRes.app_name);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky registration delivers the last sticky SidebarItemHolder at once, so a selection
        // posted while stopped is handled here.
        EventBus.getDefault().registerSticky(this);
        // After recreation the fragment manager has restored the pane, so the field is pointed at
        // that instance.
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(IdRes.content_frame);
        if (contentFragment != null) {
            this.contentFragment = contentFragment;
            // The content fragment's options menu is turned off while drawerLayout.isDrawerOpen(leftDrawer)
            // holds.
            if (drawerLayout.isDrawerOpen(leftDrawer)) {
                this.contentFragment.setHasOptionsMenu(false);
            } else {
                this.contentFragment.setHasOptionsMenu(true);
            }
        }
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            getSupportActionBar().setTitle(StringRes.app_name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dialogs holds the content frame only while resumed; it is cleared in onPause and
        // onDestroy.
        Dialogs.setRootView(contentFrame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Dialogs.setRootView(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While stopped, sidebar and back events are not received; sticky ones wait for the next
        // onStart.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(SidebarItemHolder sidebarItemHolder) {
        try {
            Bundle args;
            // Removing the sticky copy keeps the next onStart from replaying this selection.
            EventBus.getDefault().removeStickyEvent(SidebarItemHolder.class);
            // A framework Fragment subclass fails this cast and is handled in the
            // ClassCastException branch; other reflection failures are printed and leave the pane
            // unchanged.
            contentFragment = (Fragment) Class.forName(sidebarItemHolder.getItem().getFragmentClass()).newInstance();
            args = new Bundle();
            args.putParcelable(FennovoFragment.ARG_MENU_ITEM, sidebarItemHolder.getItem());
            // For example, launched with Latitude 48.2 and Longitude 16.4, the first selection
            // gets both values and later selections get none.
            if (hasCoordinates) {
                args.putDouble("Latitude", getIntent().getExtras().getDouble("Latitude"));
                args.putDouble("Longitude", getIntent().getExtras().getDouble("Longitude"));
                hasCoordinates = false;
            }
            args.putBoolean("ReportScreen", true);
            // A FennovoFragment may add its own entries to the bundle before setArguments.
            if (contentFragment instanceof FennovoFragment) {
                FennovoFragment fennovoFragment = (FennovoFragment) contentFragment;
                fennovoFragment.onMenuItemArgs(sidebarItemHolder.getItem(), args);
            }
            contentFragment.setArguments(args);
            // Both fragment managers use content_frame, so a framework fragment there is removed
            // first.
            if (getFragmentManager().findFragmentById(IdRes.content_frame) != null) {
                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(IdRes.content_frame)).commit();
                legacyFragment = null;
            }
            ErrorReporter.log("MainActivity onEvent MenuOptionSelected try");
            // Fragments tagged DataTag are removed from both managers on every switch.
            removeDataFragments();
            //Duplicate check
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(IdRes.content_frame);
            // The same item and class already shown are not replaced again; the shown fragment
            // stays the content fragment. The item is compared by reference, not by equals.
            if (currentFragment == null ||
                    contentFragment.getClass() != currentFragment.getClass() ||
                    selectedMenuItem != sidebarItemHolder.getItem()) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(IdRes.content_frame, contentFragment).commit();
                // Recorded only when a replace is committed.
                selectedMenuItem = sidebarItemHolder.getItem();
            } else {
                // The new instance is dropped and the field keeps the shown fragment, so callbacks
                // still reach it.
                contentFragment = currentFragment;
            }

            drawerLayout.closeDrawers();
            title = sidebarItemHolder.getItem().getTitle();
            getSupportActionBar().setTitle(sidebarItemHolder.getItem().getTitle());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            // Reached when the class is not a support Fragment; hasCoordinates is still set here
            // because the cast failed before the first arguments were built.
            try {
                legacyFragment = (android.app.Fragment) Class.forName(sidebarItemHolder.getItem().getFragmentClass()).newInstance();
                Bundle args = new Bundle();
                args.putParcelable(FennovoFragment.ARG_MENU_ITEM, sidebarItemHolder.getItem());
                if (hasCoordinates) {
                    args.putDouble("Latitude", getIntent().getExtras().getDouble("Latitude"));
                    args.putDouble("Longitude", getIntent().getExtras().getDouble("Longitude"));
                    hasCoordinates = false;
                }
                args.putBoolean("ReportScreen", true);
                legacyFragment.setArguments(args);
                // The support fragment is removed and contentFragment nulled so that callbacks go
                // to legacyFragment.
                if (getSupportFragmentManager().findFragmentById(IdRes.content_frame) != null) {
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(IdRes.content_frame)).commit();
                    contentFragment = null;
                }
                ErrorReporter.log("MainActivity onEvent MenuOptionSelected catch");
                removeDataFragments();
                getFragmentManager().beginTransaction().replace(IdRes.content_frame, legacyFragment).commit();
                drawerLayout.closeDrawers();
                title = sidebarItemHolder.getItem().getTitle();
                getSupportActionBar().setTitle(sidebarItemHolder.getItem().getTitle());
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void removeDataFragments() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("DataTag");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        android.app.Fragment legacyFragment = getFragmentManager().findFragmentByTag("DataTag");
        if (legacyFragment != null) {
            getFragmentManager().beginTransaction().remove(legacyFragment).commit();
        }
    }

    public void onEvent(EnabledHolder event) {
        drawerLayout.closeDrawers();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (drawerLayout != null && leftDrawer != null && drawerLayout.isDrawerOpen(leftDrawer)) {
                // Cleared so that only onEvent(DrawerBackEvent) can set it again; a value from an
                // earlier press does not carry over.
                exitRequested = false;
                // greenrobot EventBus calls onEvent methods on the posting thread by default, so
                // onEvent(DrawerBackEvent) has updated exitRequested before the next line.
                EventBus.getDefault().post(new DrawerBackEvent());
                // Trace: a handled press sets exitRequested true and backPending false to true,
                // and the key-down is consumed; its release, if unhandled, sets backPending back
                // to false and returns false. An unhandled press with backPending false finishes
                // the activity.
                if (exitRequested || backPending) {
                    backPending = !backPending;
                    return exitRequested;
                } else {
                    finish();
                    return true;
                }
            } else {
                BackPressHandler handler = null;
                if (contentFragment != null && contentFragment instanceof BackPressHandler) {
                    handler = (BackPressHandler) contentFragment;
                }
                // When both fields are set, the framework fragment's handler wins.
                if (legacyFragment != null && legacyFragment instanceof BackPressHandler) {
                    handler = (BackPressHandler) legacyFragment;
                }
                // Only ACTION_DOWN is passed on, so one press gives one onBackPressed call.
                // Unhandled, it calls drawerLayout.openDrawer(leftDrawer); ACTION_UP is consumed.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && handler != null && handler.onBackPressed()) {
                    return true;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    drawerLayout.openDrawer(leftDrawer);
                    return true;
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public void onEvent(DrawerBackEvent exitFlagHolder) {
        // The OR keeps the flag true once any delivery during this dispatch reports handled.
        exitRequested = exitRequested || exitFlagHolder.handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the action bar title.
        outState.putString("title", title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dialogs.setRootView(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (contentFragment != null) {
            contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (legacyFragment != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            legacyFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
