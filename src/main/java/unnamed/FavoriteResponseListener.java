/*
 * Applies a successful FavoriteCheckRequest answer to FavoriteMenuController. The server's flag
 * becomes the confirmed state and is written into the stored favourites. A finished sticky
 * FavoriteEvent is then posted, and the change is timed and counted for analytics.
 */
package unnamed;

import android.os.SystemClock;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

class FavoriteResponseListener implements Response.Listener<Boolean> {
    final FavoriteMenuController owner;
    FavoriteResponseListener(FavoriteMenuController favoriteMenuController) {
        owner = favoriteMenuController;
    }

    @Override
    public void onResponse(Boolean isFavorite) {
        // The server's answer wins over the clicked choice; if they differ, refreshFavoriteState
        // undoes the edit the click made.
        owner.isFavorite = isFavorite;
        owner.refreshFavoriteState();
        FavoriteEvent ev = new FavoriteEvent();
        ev.routeId = owner.route.getRemoteId();
        ev.isFavorite = isFavorite;
        ev.finished = true;
        // Marks the session's cache as invalid after a confirmed change.
        owner.session.setInvalidateCache(true);
        EventBus.getDefault().postSticky(ev);
        Analytics.trackFavoritesChange(owner.requestStart, SystemClock.elapsedRealtime(), true);
        if (ev.isFavorite) {
            Analytics.trackFavoriteAdd();
        } else {
            Analytics.trackFavoriteRemove();
        }
    }
}
