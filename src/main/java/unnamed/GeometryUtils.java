/*
 * Stateless static helpers in two groups: screen-pixel geometry (segment direction and clipping
 * against a rectangle) and geographic geometry on degree or E6 coordinates (bounding boxes,
 * interpolation, point-to-segment distance in metres). No method keeps state between calls, and
 * none needs a call order.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import com.fennovo.model.Vertice;

import org.osmdroid.util.BoundingBoxE6;

/**
 * Plane and map geometry shared by the route overlay, the elevation profile and the location
 * matcher.
 */
public class GeometryUtils {

    /**
     * Equatorial radius in metres; distanceToSegment derives metres per degree from it, about
     * 111319.5.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Direction of the line from start to end, in radians (atan2 of the pixel deltas).
     */
    public static double getAngle(Point start, Point end) {
        // Screen y grows downwards, so a positive angle turns clockwise on screen; the result lies
        // in -π..π.
        return Math.atan2(end.y - start.y, end.x - start.x);
    }

    /**
     * Points where the segment from p0 to p1 crosses the border of clip, in the order met from
     * p0. Unused slots are null: no crossing when the segment lies wholly inside or outside, one
     * when a single end is inside.
     */
    public static Point[] getClipIntersections(Rect clip, Point p0, Point p1) {
        Point[] result = new Point[2];
        double dx = p1.x - p0.x;
        double dy = p1.y - p0.y;
        double tEnter = 0;
        double tExit = 1;
        // For each clip side (left, right, top, bottom), p holds the direction term and q the
        // distance of p0 from that side. A segment parallel to a side (p is 0) with p0 outside it
        // (q below 0) can never enter.
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {p0.x - clip.left, clip.right - p0.x, p0.y - clip.top, clip.bottom - p0.y};
        // Liang-Barsky: narrows [tEnter, tExit] to the part of the segment inside clip.
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return result;
                }
            } else {
                // Example: clip 0..10 both ways, p0 (5,5), p1 (15,5). The right side gives t =
                // 5/10 = 0.5 as tExit, and the left gives -0.5, which leaves tEnter at 0, so only
                // result[0] = (10,5) is set.
                double t = q[i] / p[i];
                if (p[i] < 0) {
                    tEnter = Math.max(tEnter, t);
                } else {
                    tExit = Math.min(tExit, t);
                }
            }
        }
        if (tEnter > tExit) {
            return result;
        }
        // Slots fill from index 0, so a lone exit point (p0 inside) lands in result[0], not
        // result[1].
        int count = 0;
        if (tEnter > 0) {
            result[count++] = new Point((int) Math.round(p0.x + dx * tEnter), (int) Math.round(p0.y + dy * tEnter));
        }
        if (tExit < 1) {
            result[count] = new Point((int) Math.round(p0.x + dx * tExit), (int) Math.round(p0.y + dy * tExit));
        }
        return result;
    }

    /**
     * Smallest box that holds every vertex.
     */
    public static BoundingBoxE6 getBoundingBox(VertexProvider vertexProvider) {
        int count = vertexProvider.getVertexCount();
        // The start values are inverted extremes that any real vertex overrides; with no vertices
        // the box is returned with north -90, south 90, east -180 and west 180.
        double north = -90, south = 90, east = -180, west = 180;
        Vertice vertice = new Vertice();
        for (int i = 0; i < count; i++) {
            // The Vertice returned is passed back on the next call, so the provider may fill and
            // return the same object each time.
            vertice = vertexProvider.fillVertex(i, vertice);
            north = Math.max(north, vertice.getLatitude());
            south = Math.min(south, vertice.getLatitude());
            east = Math.max(east, vertice.getLongitude());
            west = Math.min(west, vertice.getLongitude());
        }
        return new BoundingBoxE6(north, east, south, west);
    }

    /**
     * Linear interpolation between two E6 coordinates; t 0 gives the first, 1 the second.
     *
     * @return {latitudeE6, longitudeE6}
     */
    public static int[] interpolate(int lat1E6, int lon1E6, int lat2E6, int lon2E6, double t) {
        // Example: latitude from 0 to 1,000,000 with t 0.25 gives 250,000; a t outside 0..1
        // extrapolates past the ends.
        return new int[]{(int) Math.round(lat1E6 + (lat2E6 - lat1E6) * t), (int) Math.round(lon1E6 + (lon2E6 - lon1E6) * t)};
    }

    /**
     * Distance in metres from p to the segment a-b, on a plane laid flat around p (good for the
     * short distances the matcher looks at).
     */
    public static double distanceToSegment(Vertice a, Vertice b, Vertice p) {
        double metresPerDegree = Math.PI / 180 * EARTH_RADIUS;
        // Longitude degrees shrink with the cosine of latitude; taking it at p puts p at the
        // origin of the local plane.
        double cosLat = Math.cos(Math.toRadians(p.getLatitude()));
        double ax = (a.getLongitude() - p.getLongitude()) * cosLat * metresPerDegree;
        double ay = (a.getLatitude() - p.getLatitude()) * metresPerDegree;
        double bx = (b.getLongitude() - p.getLongitude()) * cosLat * metresPerDegree;
        double by = (b.getLatitude() - p.getLatitude()) * metresPerDegree;
        double dx = bx - ax;
        double dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        // t is the projection of the origin onto line a-b, clamped to 0..1 so the nearest point
        // stays on the segment. A zero-length segment uses t 0, giving the distance to a.
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
        // Example: p (0,0), a (0.001,-0.001), b (0.001,0.001) give ax -111.3, ay 111.3, dx 222.6,
        // dy 0, so t is 0.5 and the result is about 111.3 m.
        return Math.hypot(ax + dx * t, ay + dy * t);
    }
}
