/*
 * Orders match candidates by descending score so the candidate queue yields the best first; scores
 * 0.9 and 0.4 give 0.9 first.
 */
package unnamed;

import java.util.Comparator;

class MatchScoreComparator implements Comparator<MatchCandidate> {
    final LocationMatcher matcher;

    MatchScoreComparator(LocationMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public int compare(MatchCandidate lhs, MatchCandidate rhs) {
        return compareScores(lhs, rhs);
    }

    public int compareScores(MatchCandidate lhs, MatchCandidate rhs) {
        return Double.compare(rhs.score, lhs.score);
    }
}
