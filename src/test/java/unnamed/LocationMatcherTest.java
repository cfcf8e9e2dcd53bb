/*
 * Feeds locations to a LocationMatcher built on a straight synthetic ElevationProfileData and
 * reads what it reports through a blocking queue. Each location is queued with enqueueLocation,
 * and the report is taken with a two-second poll, so a null from poll means nothing was reported
 * in time. A report is the route's progress value for the matched segment, or -1 when the location
 * is off the route. A fresh matcher is built before each test and stopped after it, and the
 * direction test rebuilds it so that its backward count starts again from zero.
 */
package unnamed;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The rules by which the route screen places the user on the route. */
@RunWith(RobolectricTestRunner.class)
public class LocationMatcherTest {

    /**
     * 28 vertices give 27 segments, indexes 0 to 26.
     */
    private static final int VERTICES = 28;
    /**
     * A blocking queue, so the test can wait for each report whatever thread the matcher reports
     * from.
     */
    private final LinkedBlockingQueue<Float> reported = new LinkedBlockingQueue<>();
    private ElevationProfileData route;
    private LocationMatcher matcher;

    /** A straight route north in 0.01 degree steps (about 1.1 km), so only one segment lies within 150 m of a segment's middle. */
    @Before
    public void route() throws Exception {
        JSONArray vertices = new JSONArray();
        JSONArray elevation = new JSONArray();
        for (int i = 0; i < VERTICES; i++) {
            // Latitude 48.0 plus i times 0.01 at a fixed longitude of 16.0: each segment spans
            // 0.01 degrees of latitude, about 1112 m.
            vertices.put(new JSONArray().put(48.0 + i * 0.01).put(16.0));
            elevation.put(200);
        }
        JSONObject axis = new JSONObject().put("x", new JSONArray()).put("y", new JSONArray());
        route = new ElevationProfileData();
        // The distance, 27 × 1111.95 m, matches the vertex spacing; the elevation is flat at 200
        // and both label axes are empty.
        ElevationProfileData.fillFromJson(route, new JSONObject().put("distance", (VERTICES - 1) * 1111.95)
                .put("vertices", vertices).put("yrange", new JSONArray().put(200).put(200)).put("elevation", elevation)
                .put("labels", new JSONObject().put("km", axis).put("miles", axis)));
        matcher = new LocationMatcher(route, reported::add);
    }

    @After
    public void stop() {
        matcher.stop();
    }

    /**
     * Puts a location at a fractional vertex index (3.5 is the middle of segment 3) with the given
     * accuracy in metres, and returns the next report, or null if none comes within two seconds.
     */
    private Float at(double vertex, float accuracy) throws InterruptedException {
        Location fix = new Location("gps");
        fix.setLatitude(48.0 + vertex * 0.01);
        fix.setLongitude(16.0);
        fix.setAccuracy(accuracy);
        matcher.enqueueLocation(fix);
        return reported.poll(2, TimeUnit.SECONDS);
    }

    /**
     * Starts at the middle of segment 26 without checking that report, then steps back one segment
     * at a time; walkBackTo(2) makes 24 backward matches in a row (segments 25 to 2), and
     * walkBackTo(1) makes 25.
     */
    private void walkBackTo(int segment) throws InterruptedException {
        at(26.5, 10);
        for (int i = 25; i >= segment; i--) {
            assertEquals(route.getProgress()[i], at(i + 0.5, 10), 1e-6);
        }
    }

    @Test
    public void matchesTheNearestSegmentAndDropsFarOrInaccurateFixes() throws Exception {
        assertEquals(route.getProgress()[3], at(3.5, 10), 1e-6);
        // beyond 150 m of every segment: off the route
        Location away = new Location("gps");
        // On vertex 5 but 0.01 degrees east, about 745 m at this latitude, well beyond 150 m from
        // every segment.
        away.setLatitude(48.05);
        away.setLongitude(16.01);
        away.setAccuracy(10);
        matcher.enqueueLocation(away);
        // Off the route is reported as exactly -1, hence the zero tolerance.
        assertEquals(-1f, reported.poll(2, TimeUnit.SECONDS), 0);
        // worse than 50 m (here on segment 7): not reported at all, so the next report is the next fix's
        Location inaccurate = new Location("gps");
        inaccurate.setLatitude(48.075);
        inaccurate.setLongitude(16.0);
        // 51 m is just over the limit; the next location's 50 m is still accepted, so the limit is
        // inclusive.
        inaccurate.setAccuracy(51);
        matcher.enqueueLocation(inaccurate);
        assertEquals(route.getProgress()[5], at(5.5, 50), 1e-6);
    }

    @Test
    public void twentyFiveBackwardMatchesInARowTurnTheDirection() throws Exception {
        // on a vertex both of its segments are equally near: going forward, the one before is behind
        walkBackTo(2);
        // After only 24 backward matches the direction is still forward, so on vertex 2 segment 1
        // counts as behind and segment 2 is matched.
        assertEquals(route.getProgress()[2], at(2, 10), 1e-6);
        // the 25th backward match turns the direction: now the segment before is ahead
        matcher.stop();
        // A new matcher starts with no backward matches counted, so the next walk is counted from
        // zero.
        matcher = new LocationMatcher(route, reported::add);
        walkBackTo(1);
        // Segment 1 was the 25th backward match, so on vertex 1 the segment before, 0, is now
        // ahead and is matched.
        assertEquals(route.getProgress()[0], at(1, 10), 1e-6);
        // right after the turn, one match that lies behind does not turn the direction back
        matcher.stop();
        matcher = new LocationMatcher(route, reported::add);
        walkBackTo(1);
        at(2.5, 10);
        // After at(2.5) matched segment 2, which lies behind once the direction has turned, the
        // direction stays backward, so on vertex 2 segment 1 is matched.
        assertEquals(route.getProgress()[1], at(2, 10), 1e-6);
    }
}
