/*
 * Part of the local replacement for the app's servers (see LocalServer): its own small data
 * around Vienna (hotspots of resource "wlanmap", routes of resource "routes" with vertices and
 * elevations, one account with routes and favourites, places for the geocoder) and the geometry
 * that the answers are computed with. Each server start gets a fresh copy; changes (favourites,
 * tokens, registered accounts) last while it runs.
 */
package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Data {

    /** A point of interest; with points it is a route. Category is the filter value (a bit for routes). */
    static final class Poi {
        final String resource;
        final int id;
        final String remoteId;
        final double lat, lng;
        final String category;
        final String[] title; // en, de
        final String address;
        final String[] text; // en, de
        final double rating;
        final String modified;
        boolean premium, isPrivate;
        int ground;
        double[][] points;
        int[] elevations;

        Poi(String resource, int id, String remoteId, double lat, double lng, String category, String titleEn,
            String titleDe, String address, String textEn, String textDe, double rating, String modified) {
            this.resource = resource;
            this.id = id;
            this.remoteId = remoteId;
            this.lat = lat;
            this.lng = lng;
            this.category = category;
            this.title = new String[]{titleEn, titleDe};
            this.address = address;
            this.text = new String[]{textEn, textDe};
            this.rating = rating;
            this.modified = modified;
        }

        Poi route(int ground, boolean premium, boolean isPrivate, double[] latLngEle) {
            this.ground = ground;
            this.premium = premium;
            this.isPrivate = isPrivate;
            points = new double[latLngEle.length / 3][];
            elevations = new int[points.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = new double[]{latLngEle[3 * i], latLngEle[3 * i + 1]};
                elevations[i] = (int) latLngEle[3 * i + 2];
            }
            return this;
        }

        boolean isRoute() {
            return points != null;
        }

        /** Length along the vertices in metres. */
        double distance() {
            double sum = 0;
            for (int i = 1; i < points.length; i++) {
                sum += metres(points[i - 1][0], points[i - 1][1], points[i][0], points[i][1]);
            }
            return sum;
        }

        /** Sum of the rises (up) or of the drops (down) between vertices, in metres. */
        int climb(boolean up) {
            int sum = 0;
            for (int i = 1; i < elevations.length; i++) {
                int step = elevations[i] - elevations[i - 1];
                if (up ? step > 0 : step < 0) sum += Math.abs(step);
            }
            return sum;
        }

        /** North, east, south, west of the vertices. */
        double[] bounds() {
            double[] b = {-90, -180, 90, 180};
            for (double[] p : points) {
                b[0] = Math.max(b[0], p[0]);
                b[1] = Math.max(b[1], p[1]);
                b[2] = Math.min(b[2], p[0]);
                b[3] = Math.min(b[3], p[1]);
            }
            return b;
        }

        /** Shortest distance in metres from (lat, lng) to a vertex. */
        double metresFrom(double lat, double lng) {
            double best = Double.MAX_VALUE;
            for (double[] p : points) best = Math.min(best, metres(lat, lng, p[0], p[1]));
            return best;
        }
    }

    static final class User {
        final String id, username, password, facebookId;
        final String displayname;
        boolean confirmed;
        final List<Integer> routes = new ArrayList<Integer>();
        final List<Integer> favorites = new ArrayList<Integer>();
        /** Time of the last change, sent as Last-Modified. */
        long modified = System.currentTimeMillis();

        User(String id, String username, String password, String facebookId, String displayname) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.facebookId = facebookId;
            this.displayname = displayname;
        }
    }

    /** A geocoder place; nameKey is the address key of its name (attraction, castle, viewpoint) or null. */
    static final class Place {
        final double lat, lon;
        final String cls, type, nameKey, name, road, houseNumber, postcode;

        Place(double lat, double lon, String cls, String type, String nameKey, String name, String road,
              String houseNumber, String postcode) {
            this.lat = lat;
            this.lon = lon;
            this.cls = cls;
            this.type = type;
            this.nameKey = nameKey;
            this.name = name;
            this.road = road;
            this.houseNumber = houseNumber;
            this.postcode = postcode;
        }
    }

    static final String[] LANGUAGES = {"en", "de"};

    /** Labels of the category values, per language. */
    static final Map<String, String[]> CATEGORY_NAMES = new HashMap<String, String[]>();

    static {
        CATEGORY_NAMES.put("1", new String[]{"Hiking", "Wandern"});
        CATEGORY_NAMES.put("2", new String[]{"Cycling", "Radfahren"});
        CATEGORY_NAMES.put("4", new String[]{"Running", "Laufen"});
        CATEGORY_NAMES.put("cafe", new String[]{"Café", "Café"});
        CATEGORY_NAMES.put("square", new String[]{"Square", "Platz"});
        CATEGORY_NAMES.put("library", new String[]{"Library", "Bücherei"});
        CATEGORY_NAMES.put("park", new String[]{"Park", "Park"});
        CATEGORY_NAMES.put("viewpoint", new String[]{"Viewpoint", "Aussichtspunkt"});
    }

    final List<Poi> pois = new ArrayList<Poi>();
    final List<User> users = new ArrayList<User>();
    final List<Place> places = Arrays.asList(
            new Place(48.2085, 16.3731, "place", "square", null, "Stephansplatz", "Stephansplatz", "", "1010"),
            new Place(48.1845, 16.3122, "tourism", "attraction", "castle", "Schloss Schönbrunn",
                    "Schönbrunner Schloßstraße", "47", "1130"),
            new Place(48.2767, 16.3336, "tourism", "viewpoint", "viewpoint", "Kahlenberg", "Am Kahlenberg", "", "1190"),
            new Place(48.2166, 16.3959, "leisure", "park", "attraction", "Wiener Prater", "Prater", "", "1020"),
            new Place(48.1966, 16.3376, "railway", "station", null, "Westbahnhof", "Europaplatz", "2", "1150"));

    Data() {
        String w = "wlanmap";
        pois.add(new Poi(w, 1, "w1", 48.2104, 16.3655, "cafe", "Café Central", "Café Central", "Herrengasse 14",
                "Free Wi-Fi for guests, ask for the password at the counter.",
                "Gratis WLAN für Gäste, das Passwort gibt es an der Theke.", 4.5, "2016-03-01 08:00:00"));
        pois.add(new Poi(w, 2, "w2", 48.2085, 16.3731, "square", "Stephansplatz", "Stephansplatz", "Stephansplatz",
                "Open city hotspot around the cathedral.", "Offener Stadt-Hotspot rund um den Dom.", 4.0,
                "2016-03-02 09:30:00"));
        pois.add(new Poi(w, 3, "w3", 48.2016, 16.3392, "library", "Main Library", "Hauptbücherei",
                "Urban-Loritz-Platz 2a", "Wi-Fi in the reading rooms during opening hours.",
                "WLAN in den Lesesälen während der Öffnungszeiten.", 3.5, "2016-03-05 10:00:00"));
        pois.add(new Poi(w, 4, "w4", 48.2160, 16.3975, "park", "Prater Main Avenue", "Prater Hauptallee", "Prater",
                "Hotspot at the start of the main avenue.", "Hotspot am Beginn der Hauptallee.", 3.0,
                "2016-03-07 12:00:00"));
        pois.add(new Poi(w, 5, "w5", 48.2763, 16.3340, "viewpoint", "Kahlenberg Terrace", "Kahlenberg-Terrasse",
                "Am Kahlenberg", "Wi-Fi on the terrace with a view of the city.",
                "WLAN auf der Terrasse mit Blick über die Stadt.", 4.0, "2016-03-09 15:45:00"));
        // St. Pölten, 56 km west: below zoom 9 these and the Vienna POIs share one cluster of eleven.
        String[][] stPoelten = {{"Rathausplatz", "Rathausplatz"}, {"Main Station", "Hauptbahnhof"},
                {"Cathedral Square", "Domplatz"}};
        for (int i = 0; i < stPoelten.length; i++) {
            pois.add(new Poi(w, 6 + i, "w" + (6 + i), 48.2040 + 0.002 * i, 15.6220 + 0.003 * i, "square",
                    stPoelten[i][0] + " St. Pölten", stPoelten[i][1] + " St. Pölten", "3100 St. Pölten",
                    "Free city Wi-Fi.", "Gratis Stadt-WLAN.", 3.5, "2016-03-10 10:00:00"));
        }
        String r = "routes";
        pois.add(new Poi(r, 101, "101", 48.2566, 16.3672, "1", "Kahlenberg hike", "Wanderung auf den Kahlenberg",
                "Nussdorf", "From the Nussdorf tram stop through the vineyards up to the Kahlenberg.",
                "Von der Straßenbahn in Nussdorf durch die Weingärten auf den Kahlenberg.", 4.5,
                "2016-04-01 10:00:00").route(4, false, false, new double[]{
                48.2566, 16.3672, 165, 48.2600, 16.3600, 190, 48.2638, 16.3530, 240, 48.2671, 16.3465, 300,
                48.2700, 16.3420, 350, 48.2730, 16.3380, 410, 48.2752, 16.3350, 455, 48.2767, 16.3336, 484}));
        pois.add(new Poi(r, 102, "102", 48.2440, 16.3870, "2", "Danube Island ride", "Donauinsel-Radtour",
                "Donauinsel", "Along the whole Danube Island on the asphalt path.",
                "Auf dem Asphaltweg die ganze Donauinsel entlang.", 4.0, "2016-04-03 11:00:00")
                .route(1, true, true, new double[]{
                48.2440, 16.3870, 162, 48.2380, 16.3960, 161, 48.2310, 16.4060, 160, 48.2240, 16.4160, 159,
                48.2170, 16.4260, 158, 48.2100, 16.4350, 158, 48.2030, 16.4440, 157, 48.1960, 16.4530, 157}));
        pois.add(new Poi(r, 103, "103", 48.2166, 16.3959, "4", "Prater run", "Laufrunde im Prater", "Prater",
                "A gravel loop along the main avenue of the Prater.",
                "Eine Schotterrunde entlang der Prater Hauptallee.", 3.5, "2016-04-05 07:30:00")
                .route(2, false, false, new double[]{
                48.2166, 16.3959, 164, 48.2120, 16.4050, 162, 48.2075, 16.4140, 160, 48.2030, 16.4230, 159,
                48.2010, 16.4290, 158, 48.2045, 16.4300, 158, 48.2090, 16.4200, 160, 48.2135, 16.4100, 162,
                48.2166, 16.3959, 164}));

        // This fixed account is the only one with a password. Each start rebuilds it with routes
        // 101 and 102 and favourite 103, so favourites toggled through the API last only while the
        // server runs.
        User anna = new User("7", "anna@example.org", "secret", null, "Anna Berger");
        anna.routes.addAll(Arrays.asList(101, 102));
        anna.favorites.add(103);
        users.add(anna);
    }

    /** The POI of a resource by "r_<remoteid>" or by numeric id, or null. */
    Poi find(String resource, String key) {
        for (Poi poi : pois) {
            if (!poi.resource.equals(resource)) continue;
            if (key.startsWith("r_") ? poi.remoteId.equals(key.substring(2)) : key.equals(String.valueOf(poi.id))) {
                return poi;
            }
        }
        return null;
    }

    Poi route(int id) {
        for (Poi poi : pois) {
            if (poi.isRoute() && poi.id == id) return poi;
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Web Mercator world pixel (256 px tiles) of a position at a zoom: {x, y}. */
    static double[] pixel(double lat, double lng, int zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(lat));
        return new double[]{(lng + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }
}
