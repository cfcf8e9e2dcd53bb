package unnamed;

/**
 * Match listener that gets notified when the location is updated.
 */
public interface MatchDistanceListener {
    /**
     * Called when distance to start of the route changes due to a location
     * update.
     *
     * @param distance The distance from the start of the route, or -1 if no
     *                 match was found.
     */
    void onDistanceChanged(float distance);
}
