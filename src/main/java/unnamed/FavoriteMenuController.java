/*
 * Drives the add and remove favourite menu items for the route shown in an activity. A click edits
 * the session user's favourites at once, posts an unfinished sticky FavoriteEvent and queues a
 * FavoriteCheckRequest. That request's listeners write the server's answer into isFavorite and
 * post a finished event. While the controller is registered, between onStart and onStop,
 * onEventMainThread receives those events, reconciles the stored favourites with them, shows a
 * dialog and refreshes the menu. The items exist only after initMenu, so every menu update first
 * checks hasMenuItems.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fennovo.activities.GenericActivity;
import com.fennovo.fragments.LoginFragment;
import com.fennovo.model.Route;
import com.fennovo.outdoorish.fragments.InfoFragment;
import com.fennovo.outdoorish.model.User;
import com.fennovo.settings.FennovoSettings;

import java.util.Date;

import de.greenrobot.event.EventBus;

import org.osmdroid.util.BoundingBoxE6;

public class FavoriteMenuController {

    /**
     * Package-visible, like route, isFavorite and requestStart, because the two listener classes
     * read and write these fields.
     */
    final SessionManager session;
    private final Activity activity;
    private final FennovoSettings settings;
    private final RequestExecutor requestQueue;
    Route route;
    /**
     * Last favourite state confirmed by the session or the server. Clicks change the stored
     * favourites but not this field, so it is what a failed request rolls back to.
     */
    boolean isFavorite;
    private MenuItem addItem;
    private MenuItem removeItem;
    /**
     * Only suspend sets it; while true, applyFavoriteState still edits the stored favourites but
     * skips the menu refresh.
     */
    private boolean paused;
    /**
     * elapsedRealtime when the request was sent; both listeners use it to measure the request's
     * duration.
     */
    long requestStart;
    /**
     * The request in flight, kept so the next click can cancel it before sending another.
     */
    private FavoriteCheckRequest request;
    /**
     * One listener pair per controller, reused for every request.
     */
    private Response.Listener<Boolean> successListener = new FavoriteResponseListener(this);
    private Response.ErrorListener errorListener =  new FavoriteErrorListener(this);

    public FavoriteMenuController(Activity activity, SessionManager session, FennovoSettings settings, RequestExecutor requestQueue) {
        this.activity = activity;
        this.session = session;
        this.settings = settings;
        this.requestQueue = requestQueue;
    }

    public void initMenu(Menu menu, MenuInflater inflater) {
        // With login disabled no items are inflated, so hasMenuItems stays false and every later
        // menu update is skipped.
        if (this.settings.getLogin().isFennovoLoginEnabled()) {
            inflater.inflate(MenuRes.tsi_favorite, menu);
            addItem = menu.findItem(IdRes.tsi_favorites_add);
            removeItem = menu.findItem(IdRes.tsi_favorites_remove);
            // A route set before the menu existed is applied again so favourite state and items
            // are set now that the items are present.
            if (route != null) {
                this.setRoute(route);
            }
            this.updateMenuItems();
        }
    }
    public void setRoute(Route route) {
        this.route = route;
        // When logged out, the previous isFavorite value stays; updateMenuItems then shows the add
        // item regardless.
        if(session.isLoggedIn()) {
            isFavorite = this.session.isFavorite(this.route.getRemoteId());
        }
        if (hasMenuItems()) {
            updateMenuItems();
        }
    }

    public void onStart() {
        // another screen may have changed the stored favourites: read them anew
        session.setUser(null);
        if (session.isLoggedIn()) {
            updateMenuItems();
            // registerSticky delivers the last sticky FavoriteEvent at once, so a result that
            // arrived while the screen was stopped is still shown. Registering only when logged in
            // matches the condition in onStop.
            EventBus.getDefault().registerSticky(this);
        }
    }

    public void onEventMainThread(FavoriteEvent event) {
        // Events for other routes are ignored; event.routeId is dereferenced, so every posted
        // event must carry a route id.
        if (route == null || (!event.routeId.equalsIgnoreCase(route.getRemoteId()))) {
            return;
        }
        // A finished event adopts the reported state. A pending one, posted by a click on any
        // controller for this route, only applies the requested change to the stored favourites
        // and leaves isFavorite untouched, so a later failure can restore it.
        if (event.finished) {
            isFavorite = event.isFavorite;
            refreshFavoriteState();
        } else {
            applyFavoriteState(event.isFavorite);
        }

        if (event.finished) {
            if (event.error == null) {
                String message = isFavorite ?
                        activity.getString(StringRes.tsi_favorite_added) : activity.getString(StringRes.tsi_favorite_removed);
                Dialogs.show(DialogType.Success, activity, settings, message, "");
                // The final event is removed so the next registerSticky does not deliver it again.
                // Because EventBus keeps one sticky event per class, posting the finished event
                // already replaced the pending one.
                EventBus.getDefault().removeStickyEvent(event);
            } else {
                String message = activity.getString(StringRes.tsi_error);
                Dialogs.show(DialogType.Error, activity, settings, message, "");
                EventBus.getDefault().removeStickyEvent(event);
            }
        }
        updateMenuItems();
    }

    public void onStop() {
        if (session.isLoggedIn()){
            // Mirrors onStart, which registered only when logged in.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Chooses which of the two items to show from the route, the login and the stored state; a
     * shown item is also enabled and a hidden one disabled.
     */
    private void updateMenuItems() {
        if (route == null) {
            if (hasMenuItems()) {
                removeItem.setVisible(false);
                removeItem.setEnabled(false);
                addItem.setVisible(false);
                addItem.setEnabled(false);
            }
        } else if (hasMenuItems()) {
            // When logged out the add item stays visible, so a tap leads to the login info screen
            // in onOptionsItemSelected.
            if (!session.isLoggedIn()) {
                addItem.setVisible(true);
                addItem.setEnabled(true);
                removeItem.setVisible(false);
                removeItem.setEnabled(false);
            } else {
                // A route for which isRouteSaved is true gets neither item.
                if (!session.isRouteSaved(route.getRemoteId())){
                    // Reads the stored favourites rather than isFavorite, so a click shows its
                    // effect before the server answers.
                    if (session.isFavorite(route.getRemoteId())) {
                        removeItem.setVisible(true);
                        removeItem.setEnabled(true);
                        addItem.setVisible(false);
                        addItem.setEnabled(false);
                    } else {
                        addItem.setVisible(true);
                        addItem.setEnabled(true);
                        removeItem.setVisible(false);
                        removeItem.setEnabled(false);
                    }
                } else {
                    addItem.setVisible(false);
                    addItem.setEnabled(false);
                    removeItem.setVisible(false);
                    removeItem.setEnabled(false);
                }
            }
        }
    }

    private boolean hasMenuItems() {
        return addItem != null && removeItem != null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Returned to the caller as "handled"; it stays false for other item ids or when login is
        // disabled.
        boolean eventChanged = false;
        if (this.settings.getLogin().isFennovoLoginEnabled()){
            if (!session.isLoggedIn() && (item
                    .getItemId() == IdRes.tsi_favorites_add || item.getItemId() == IdRes.tsi_favorites_remove)) {

                // When logged out, opens GenericActivity showing InfoFragment with the favourites
                // info layout and changes nothing.
                Intent intent = new Intent(activity, GenericActivity.class);
                intent.putExtra("fragment_class", InfoFragment.class.getCanonicalName());
                intent.putExtra(InfoFragment.LAYOUT_KEY, LayoutRes.tsi_fragment_info_favorite);
                intent.putExtra(LoginFragment.standaloneKey, false);
                activity.startActivity(intent);
                eventChanged = true;
            } else {
                // Pending event: finished false carries the requested state to every registered
                // controller for the same route.
                FavoriteEvent ev = new FavoriteEvent();
                ev.finished = false;
                if (item.getItemId() == IdRes.tsi_favorites_add) {
                    // The stored favourites change before the server answers;
                    // FavoriteErrorListener undoes this on failure.
                    addFavorite();
                    updateMenuItems();
                    eventChanged = true;
                    ev.isFavorite = true;
                } else if (item.getItemId() == IdRes.tsi_favorites_remove) {
                    removeFavorite();
                    updateMenuItems();
                    eventChanged = true;
                    ev.isFavorite = false;
                }
                if (eventChanged) {
                    // route is dereferenced here; updateMenuItems hides both items whenever route
                    // is null.
                    ev.routeId = route.getRemoteId();
                    EventBus.getDefault().postSticky(ev);
                    // Cancelling the previous request means only the latest click's answer reaches
                    // the listeners, so an older reply cannot overwrite a newer choice.
                    if (request != null) {
                        request.cancel();
                        request = null;
                    }
                    requestStart = SystemClock.elapsedRealtime();
                    request = new FavoriteCheckRequest(
                            route.getRemoteId(),
                            settings,
                            successListener,
                            errorListener,
                            activity,
                            PreferenceManager.getDefaultSharedPreferences(activity));
                    // IMMEDIATE puts it ahead of lower-priority requests, such as NORMAL tile
                    // loads, in the Volley queue.
                    request.setPriority(Request.Priority.IMMEDIATE);
                    requestQueue.execute(request);
                }
            }
        }

        return eventChanged;
    }

    /**
     * Copies the fields a favourites entry needs from the shown route. The remote id must parse as
     * an int, or a NumberFormatException escapes. Bounding-box values in E6 units are divided by
     * 1E6 to give degrees; for example, 47500000 becomes 47.5.
     */
    private com.fennovo.outdoorish.model.Route toFavoriteRoute(Route r) {
        com.fennovo.outdoorish.model.Route favoriteRoute = new com.fennovo.outdoorish.model.Route();
        favoriteRoute.setId(Integer.parseInt(r.getRemoteId()));
        favoriteRoute.setTitle(r.getTitle(settings.getLanguage()));
        favoriteRoute.setDistance(r.getDistance());
        // Both altitude differences get the same getAltitude value, truncated to an int.
        favoriteRoute.setAltitudeDifference((int) r.getAltitude());
        favoriteRoute.setAltitudeDifferenceBack((int) r.getAltitude());
        favoriteRoute.setPreviewImage(r.getThumbnail());
        favoriteRoute.setRating(r.getRating());
        favoriteRoute.setIsPremium(r.isPremium());
        BoundingBoxE6 boundingBox = GeometryUtils.getBoundingBox(r);
        favoriteRoute.setNorth(boundingBox.getLatNorthE6() / 1E6);
        favoriteRoute.setEast(boundingBox.getLonEastE6() / 1E6);
        favoriteRoute.setSouth(boundingBox.getLatSouthE6() / 1E6);
        favoriteRoute.setWest(boundingBox.getLonWestE6() / 1E6);
        favoriteRoute.setLat(r.getLatitude());
        favoriteRoute.setLng(r.getLongitude());
        return favoriteRoute;
    }

    final void refreshFavoriteState() {
        applyFavoriteState(isFavorite);
    }

    /**
     * Brings the stored favourites in line with shouldBeFavorite. It adds the route when it is
     * missing and wanted, removes it when it is present and unwanted, and changes nothing when
     * they already agree, so the route is never added twice.
     */
    private void applyFavoriteState(boolean shouldBeFavorite) {
        if (session.isFavorite(route.getRemoteId())) {
            if (!shouldBeFavorite) {
                removeFavorite();
            }
        } else {
            if (shouldBeFavorite) {
                addFavorite();
            }
        }
        if (!paused) {
            updateMenuItems();
        }
    }

    private void addFavorite() {
        User user = session.getUser();
        // New favourites go to the front of the list; getUser must return a user here, so this
        // requires a logged-in session.
        user.getFavorites().add(0, toFavoriteRoute(route));
        user.setModified(new Date(System.currentTimeMillis()));
        // Writing the user back through setUser makes the session keep the edited list and
        // modified time.
        session.setUser(user);
    }

    private void removeFavorite() {
        User user = session.getUser();
        com.fennovo.outdoorish.model.Route favorite = user.getFavorite(route.getRemoteId());
        user.getFavorites().remove(favorite);
        user.setModified(new Date(System.currentTimeMillis()));
        session.setUser(user);
    }

    public void suspend() {
        // Only a logged-in controller is paused.
        if (this.session.isLoggedIn()) {
            paused = true;
        }
    }
}
