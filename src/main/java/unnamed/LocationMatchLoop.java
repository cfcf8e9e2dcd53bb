/*
 * Background worker for LocationMatcher. It waits until a location is queued, drops it if its
 * accuracy is worse than 50, scores each route segment within 150 of it, and applies the best
 * candidate. It counts how often in a row the best match lies backward and flips the matcher's
 * direction after 25. It runs until its thread is interrupted.
 */
package unnamed;

import android.location.Location;

import com.fennovo.model.Vertice;

class LocationMatchLoop implements Runnable {
    final LocationMatcher matcher;

    LocationMatchLoop(LocationMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (!Thread.interrupted()) {
            // The wait holds the matcher's lock, which enqueueLocation also takes before
            // notifyAll, so a location added between the empty check and the wait is not missed.
            synchronized (this.matcher) {
                try {
                    while (this.matcher.locationQueue.isEmpty()) {
                        this.matcher.wait();
                    }
                } catch (InterruptedException ie) {
                    // Restoring the interrupt flag keeps the state visible, and break ends the
                    // loop; this is how LocationMatcher.stop shuts the thread down.
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            Location location = this.matcher.locationQueue.poll();

            if (location.getAccuracy() > 50) {
                // not accurate enough. Skip
                continue;
            }

            this.matcher.candidates.clear();

            Vertice from = new Vertice(location.getLatitude(), location.getLongitude());
            Vertice segmentStart = new Vertice();
            Vertice segmentEnd = new Vertice();
            // Segment j runs from vertex j to vertex j+1, so a route with n vertices gives n-1
            // segments.
            for (int j = 0; j < this.matcher.route.getVertexCount() - 1; j++) {
                segmentStart = this.matcher.route.fillVertex(j, segmentStart);
                segmentEnd = this.matcher.route.fillVertex(j + 1, segmentEnd);
                double distance = GeometryUtils.distanceToSegment(segmentStart, segmentEnd, from);
                if (distance > 150) {
                    continue;
                }
                MatchCandidate candidate = new MatchCandidate();
                candidate.index = j;
                candidate.distance = distance;
                this.matcher.scoreCandidate(candidate);
                this.matcher.candidates.add(candidate);
            }
            // The comparator sorts by descending score, so poll returns the best candidate; it is
            // null when no segment lay within 150, and applyMatch then reports -1.
            MatchCandidate candidate = this.matcher.candidates.poll();

            if (candidate != null) {
                if (candidate.backward) {
                    this.matcher.consecutiveMisses++;
                } else {
                    this.matcher.consecutiveMisses = 0;
                }
                // After 25 best matches in a row lying backward, the assumed direction reverses and
                // the count starts again.
                if (this.matcher.consecutiveMisses >= 25) {
                    this.matcher.direction *= -1;
                    this.matcher.consecutiveMisses = 0;
                }
            }
            this.matcher.applyMatch(candidate);
        }
    }
}
