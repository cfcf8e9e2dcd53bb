/*
 * Handles a failed favourite request for FavoriteMenuController. After reporting the error it
 * restores the controller's last confirmed favourite state in the stored user. It then posts a
 * finished sticky FavoriteEvent carrying the error and records how long the failed change took.
 */
package unnamed;

import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

class FavoriteErrorListener implements Response.ErrorListener {
    final FavoriteMenuController owner;
    FavoriteErrorListener(FavoriteMenuController favoriteMenuController) {
        owner = favoriteMenuController;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorReporter.report(error);
        // A click never changes owner.isFavorite, so applying it again undoes the edit the click
        // made to the stored favourites.
        owner.refreshFavoriteState();
        FavoriteEvent ev = new FavoriteEvent();
        ev.routeId = owner.route.getRemoteId();
        ev.isFavorite = owner.isFavorite;
        ev.finished = true;
        ev.error = error;
        EventBus.getDefault().postSticky(ev);
        Analytics.trackFavoritesChange(owner.requestStart, SystemClock.elapsedRealtime(), false);
    }
}
