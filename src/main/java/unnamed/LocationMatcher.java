package unnamed;

import android.location.Location;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Class which matches GPS locations to the vertices of a route using a
 * scored nearest neighbour search.
 */
public class LocationMatcher {
    protected static final String tag = LocationMatcher.class.getSimpleName();
    /**
     * The route
     */
    final ElevationProfileData route;
    /**
     * The index into the vertex list of the last location match. -1 means no
     * matches were made so far.
     */
    private int lastIndex = -1;
    /**
     * The matching direction. 1 in forward direction, -1 otherwise.
     */
    int direction = 1;
    /**
     * The listener that gets notified on distance changes.
     */
    private final MatchDistanceListener listener;
    /**
     * The current location queue.
     */
    ConcurrentLinkedQueue<Location> locationQueue = new ConcurrentLinkedQueue<>();
    /**
     * Thread which does the processing.
     */
    private Thread matchThread;
    /**
     * How many consecutive times did we get matches in the opposite direction
     * as we currently assumed?
     */
    int consecutiveMisses = 0;
    /**
     * The selected candidates.
     */
    PriorityQueue<MatchCandidate> candidates;
    /**
     * Comparator which is used to sort match candidates.
     */
    private Comparator<MatchCandidate> comparator = new MatchScoreComparator(this);

    /**
     * Creates a new location match object.
     *
     * @param route    The route object which contains the profile data for the
     *                 selected route.
     * @param listener A listener which is notified when the distance to start of
     *                 the route changes due to location updates.
     */
    public LocationMatcher(ElevationProfileData route,
                           MatchDistanceListener listener) {
        // getVertexCount()/2 must be at least 1, since PriorityQueue rejects a smaller initial
        // capacity. Routes with fewer than two vertices throw here.
        this.route = route;
        this.listener = listener;
        candidates = new PriorityQueue<>(this.route.getVertexCount() / 2,
                this.comparator);

        // The thread starts in the constructor and runs until stop(). Candidates and matching
        // state are touched only on this thread.
        matchThread = new Thread(
                new LocationMatchLoop(this), "LocationMatcher");
        matchThread.start();
    }

    /**
     * Add a location that follows the last location in the current track. The
     * location is enqueued and processed in the background.
     *
     * @param location The location which follows.
     */
    public void enqueueLocation(Location location) {
        // Synchronizes on the matcher, because the loop waits on the same monitor; notifyAll wakes
        // it.
        synchronized (this) {
            locationQueue.add(location);
            notifyAll();
        }
    }

    /**
     * Add a score to a match candidate
     *
     * @param candidate The candidate to score
     */
    void scoreCandidate(MatchCandidate candidate) {
        // 150 is also the loop's distance cutoff, so base lies between 0 and 1. E.g. 75 m gives
        // 0.5.
        double base = 1 - candidate.distance / 150;
        if (this.lastIndex != -1) {
            // The index step from the last match, measured in the current direction. Positive
            // means ahead.
            int stepsAhead = candidate.index - this.lastIndex;
            stepsAhead *= this.direction;
            if (stepsAhead == 0) {
                // more or less the same position. Add a bit of score.
                base += 0.1;
            } else if (stepsAhead > 0) {
                if (stepsAhead < 10) {
                    // A small step ahead earns a bonus, e.g. 3 ahead adds 0.14. Ten or more ahead
                    // gets nothing.
                    base += (10 - stepsAhead) * 0.02;
                }
            } else {
                int diff = Math.abs(stepsAhead);
                if (diff < 10) {
                    // A small step back costs the same amount, e.g. 3 back subtracts 0.14. The
                    // candidate is flagged backward at any distance.
                    base -= (10 - diff) * 0.02;
                }
                candidate.backward = true;
            }
        }
        candidate.score = base;
    }

    /**
     * Applies a location match by modifying internal state and notifying
     * listeners.
     *
     * @param candidate The best candidate for our match
     */
    final void applyMatch(MatchCandidate candidate) {
        // A null candidate means nothing within 150 m, and the listener gets -1.
        if (candidate != null) {
            this.lastIndex = candidate.index;
            // Reports the route progress at the matched segment's start vertex.
            float distance = (float) this.route.getProgress()[candidate.index];
            this.listener.onDistanceChanged(distance);
        } else {
            this.listener.onDistanceChanged(-1);
        }
    }

    /**
     * Stops the background processing thread.
     */
    public void stop() {
        // The loop sees the interrupt either while waiting or at its next check, then ends.
        matchThread.interrupt();
    }
}
