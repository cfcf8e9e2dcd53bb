package unnamed;

/**
 * A route segment near a location fix. index is its start vertex and distance is in the same units
 * as the 150 cutoff.
 */
class MatchCandidate {
    int index;
    double distance;
    double score;
    /**
     * If true, the candidate lies behind the last match in the current direction
     */
    boolean backward = false;
}
