/*
 * SearchResult calls these from notifyState and onResponse. Each of the first three describes the
 * whole state, while onItemsChanged reports only pages appended later.
 */
package unnamed;

/**
 * Told by a SearchResult how its loading goes. Setting the listener replays the current state.
 */
public interface ResultListener {

    /**
     * The search has finished and holds no rows.
     */
    void onDataStart();

    /**
     * The first page is loading (getCount() is 0), or rows are ready.
     */
    void onDataReady();

    void onDataError(Exception e);

    /**
     * A further page added count rows at start.
     */
    void onItemsChanged(int start, int count);
}
