/*
 * Local replacement for the app's servers, for tests and local runs (JDK com.sun.net.httpserver
 * only): the POI API (clusters, POI lists and details, elevation profiles, GPX, route lists, item
 * count and item stream), the geocoder, the account API (OAuth tokens, user "self", routes,
 * favourites, route search, Facebook registration, confirm mail), map tiles, placeholder images
 * and web pages. Every answer is computed from the request and the small data in Data; the paths
 * are the ones in the settings data (raw/config_general), which points the app at
 * http://localhost:8089.
 *
 * Start: new LocalServer().start(8089) and stop(), or
 * java -cp target/test-classes localserver.LocalServer [port]
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class LocalServer implements HttpHandler {

    public static final int DEFAULT_PORT = 8089;
    /** general.apikey of the settings data. */
    static final String API_KEY = "local";
    /** The app's OAuth client, as its string resources hold it. */
    static final String CLIENT_ID = "fennovo-android-app";
    static final String CLIENT_SECRET = "7ca8f37e4e43e812a276456321be8225";
    /** The body that the app's POI requests read as a server error. */
    static final String GENERAL_ERROR = "<html><body><b>general error</b></body></html>";
    static final int SEARCH_PAGE_SIZE = 1;
    static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private Data data;
    private final Map<String, Data.User> accessTokens = new HashMap<String, Data.User>();
    private final Map<String, Data.User> refreshTokens = new HashMap<String, Data.User>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new LocalServer().start(port);
        System.out.println("Replacement server on http://localhost:" + port + "/");
    }

    /** Starts with fresh data; requests are answered one at a time. */
    public synchronized void start(int port) throws IOException {
        data = new Data();
        accessTokens.clear();
        refreshTokens.clear();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** One request: its path segments, query and form parameters, and the base URL it came to. */
    private static final class Call {
        final HttpExchange ex;
        final String path;
        final String[] seg;
        final Map<String, List<String>> query;
        final Map<String, List<String>> form;
        final String base;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            seg = path.substring(1).split("/");
            query = params(ex.getRequestURI().getRawQuery());
            form = "POST".equals(ex.getRequestMethod()) ? params(new String(readAll(ex.getRequestBody()), UTF8))
                    : new HashMap<String, List<String>>();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
        }

        String q(String key) {
            List<String> values = query.get(key);
            return values == null ? null : values.get(0);
        }

        String f(String key) {
            List<String> values = form.get(key);
            return values == null ? "" : values.get(0);
        }

        List<String> all(String key) {
            List<String> values = query.get(key);
            return values == null ? Collections.<String>emptyList() : values;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(new Call(ex));
        } catch (Exception e) {
            send(ex, 400, "text/html", GENERAL_ERROR.getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private void route(Call c) throws IOException {
        String p = c.path;
        String[] s = c.seg;
        if (p.equals("/clusters")) clusters(c);
        else if (p.equals("/pois")) pois(c);
        else if (s.length == 3 && s[0].equals("elevation")) elevation(c, data.find(s[1], "r_" + s[2]));
        else if (s.length == 3 && s[0].equals("gpx") && s[2].endsWith(".gpx"))
            gpx(c, data.find(s[1], "r_" + s[2].substring(0, s[2].length() - 4)));
        else if (p.equals("/routelists/top.json")) topRoutes(c);
        else if (p.equals("/geocode")) geocode(c);
        else if (p.equals("/items/count")) itemCount(c);
        else if (p.equals("/items/stream")) itemStream(c);
        else if (p.equals("/oauth/token/") && isPost(c)) token(c);
        else if (s[0].equals("api")) api(c);
        else if (s[0].equals("terrain") || p.startsWith("/tiles/1.0.0/osm/")) tile(c);
        else if (s[0].equals("images")) image(c);
        else if (s[0].equals("pages")) page(c);
        else if (s.length == 2 && data.find(s[0], "r_" + s[1]) != null) poiPage(c, data.find(s[0], "r_" + s[1]));
        else notFound(c);
    }

    // ---- POI API ----

    /** POIs of the requested resources, passing their filters, inside the map window, one cluster per tile (the app keys clusters by tile). */
    @SuppressWarnings("unchecked")
    private void clusters(Call c) throws IOException {
        if (!apiKey(c)) return;
        int zoom = Integer.parseInt(c.q("zoom"));
        double[] centre = Data.pixel(Double.parseDouble(c.q("lat")), Double.parseDouble(c.q("lng")), zoom);
        double halfWidth = Integer.parseInt(c.q("width")) / 2.0, halfHeight = Integer.parseInt(c.q("height")) / 2.0;
        Map<String, Object> resources = (Map<String, Object>) Json.parse(c.q("resources"));
        Map<String, List<Data.Poi>> tiles = new LinkedHashMap<String, List<Data.Poi>>();
        for (Data.Poi poi : data.pois) {
            Map<String, Object> filters = (Map<String, Object>) resources.get(poi.resource);
            double[] px = Data.pixel(poi.lat, poi.lng, zoom);
            if (filters == null || !passes(poi, filters) || Math.abs(px[0] - centre[0]) > halfWidth
                    || Math.abs(px[1] - centre[1]) > halfHeight) continue;
            String key = (int) (px[0] / 256) + "/" + (int) (px[1] / 256);
            if (!tiles.containsKey(key)) tiles.put(key, new ArrayList<Data.Poi>());
            tiles.get(key).add(poi);
        }
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<String, List<Data.Poi>> tile : tiles.entrySet()) {
            String[] xy = tile.getKey().split("/");
            List<Object> items = new ArrayList<Object>();
            double lat = 0, lng = 0, north = -90, east = -180, south = 90, west = 180;
            for (Data.Poi poi : tile.getValue()) {
                items.add(Json.obj("resource", poi.resource, "lat", poi.lat, "lng", poi.lng, "id", poi.id,
                        "remoteid", poi.remoteId));
                lat += poi.lat / tile.getValue().size();
                lng += poi.lng / tile.getValue().size();
                north = Math.max(north, poi.lat);
                east = Math.max(east, poi.lng);
                south = Math.min(south, poi.lat);
                west = Math.min(west, poi.lng);
            }
            out.add(Json.obj("x", xy[0], "y", xy[1], "zoom", String.valueOf(zoom), "count", items.size(),
                    "lat", lat, "lng", lng, "bounds", list(north, east, south, west), "items", items));
        }
        json(c, 200, out);
    }

    /** The filter fragments that the app's resources send (category and ground bits, categories, distance steps in km, premium). */
    private static boolean passes(Data.Poi poi, Map<String, Object> filters) {
        for (Map.Entry<String, Object> filter : filters.entrySet()) {
            Object value = filter.getValue();
            String name = filter.getKey();
            if (name.equals("category") && !(poi.category.matches("\\d+") && anyBits(Integer.parseInt(poi.category), value))
                    || name.equals("ground") && !(poi.isRoute() && anyBits(poi.ground, value))
                    || name.equals("is_premium") && ((Number) value).intValue() != 0 && !poi.premium) {
                return false;
            }
            if (name.equals("categories")) {
                boolean any = false;
                for (Object category : (List<?>) value) any |= poi.category.contains((String) category);
                if (!any) return false;
            }
            if (name.equals("distance")) {
                List<?> steps = (List<?>) value;
                if (!poi.isRoute() || steps.isEmpty()) return false;
                double distance = poi.distance();
                if (distance < Double.parseDouble((String) steps.get(0)) * 1000) return false;
                if (steps.size() > 1 && distance > Double.parseDouble((String) steps.get(steps.size() - 1)) * 1000) return false;
            }
        }
        return true;
    }

    private static boolean anyBits(int value, Object masks) {
        for (Object mask : (List<?>) masks) {
            int bits = ((Number) mask).intValue();
            if ((value & bits) == bits) return true;
        }
        return false;
    }

    /** POIs by id groups "&lt;resource&gt;=r_&lt;remoteid&gt;,&lt;id&gt;,", with content when details=1. */
    private void pois(Call c) throws IOException {
        if (!apiKey(c)) return;
        List<String> languages = languages(c.q("lang"));
        List<Data.Poi> found = new ArrayList<Data.Poi>();
        for (Map.Entry<String, List<String>> group : c.query.entrySet()) {
            for (String ids : group.getValue()) {
                for (String id : ids.split(",")) {
                    Data.Poi poi = id.isEmpty() ? null : data.find(group.getKey(), id.trim());
                    if (poi != null && !found.contains(poi)) found.add(poi);
                }
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (Data.Poi poi : found) out.add(poiJson(c, poi, languages, "1".equals(c.q("details"))));
        json(c, 200, out);
    }

    /** The requested language, then English as the fallback. */
    private static List<String> languages(String lang) {
        List<String> languages = new ArrayList<String>();
        if (lang != null && !lang.equals("en")) languages.add(lang);
        languages.add("en");
        return languages;
    }

    private Map<String, Object> poiJson(Call c, Data.Poi poi, List<String> languages, boolean details) {
        Map<String, Object> index = Json.obj("category", poi.category, "is_premium", poi.premium);
        String[] subtitle = {poi.address, poi.address};
        Map<String, Object> json = Json.obj("id", poi.id, "remoteid", poi.remoteId, "resource", poi.resource,
                "lat", poi.lat, "lng", poi.lng, "title", texts(languages, poi.title), "subtitle", null,
                "subsubtitle", texts(languages, Data.CATEGORY_NAMES.get(poi.category)),
                "thumbnail", c.base + "/images/" + poi.resource + "/" + poi.remoteId + ".png", "rating", poi.rating,
                "href", c.base + "/" + poi.resource + "/" + poi.remoteId, "index", index);
        String[] content = {"<p>" + poi.text[0] + "</p>", "<p>" + poi.text[1] + "</p>"};
        if (poi.isRoute()) {
            double distance = poi.distance();
            int up = poi.climb(true);
            subtitle = new String[]{String.format(Locale.US, "%.1f km, %d m up", distance / 1000, up),
                    String.format(Locale.GERMANY, "%.1f km, %d Hm", distance / 1000, up)};
            content[0] += "<p><a href=\"native://downloadGPX\">Download GPX</a></p>";
            content[1] += "<p><a href=\"native://downloadGPX\">GPX herunterladen</a></p>";
            index.put("ground", poi.ground);
            List<Object> points = new ArrayList<Object>();
            for (double[] point : poi.points) points.add(list(point[0], point[1]));
            json.put("route", Json.obj("altitude", up, "distance", distance, "points", points));
        }
        json.put("subtitle", texts(languages, subtitle));
        if (details) json.put("content", texts(languages, content));
        return json;
    }

    /** {language: text}; a language the data lacks gets null. */
    private static Map<String, Object> texts(List<String> languages, String[] values) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (String language : languages) {
            int i = java.util.Arrays.asList(Data.LANGUAGES).indexOf(language);
            map.put(language, i < 0 ? null : values[i]);
        }
        return map;
    }

    /** Vertices, elevations, their range and the axis labels (km/hm and mi/ft) of a route. */
    private void elevation(Call c, Data.Poi poi) throws IOException {
        if (poi == null || !poi.isRoute()) {
            notFound(c);
            return;
        }
        double distance = poi.distance();
        List<Object> vertices = new ArrayList<Object>(), elevations = new ArrayList<Object>();
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int i = 0; i < poi.points.length; i++) {
            vertices.add(list(poi.points[i][0], poi.points[i][1]));
            elevations.add(poi.elevations[i]);
            min = Math.min(min, poi.elevations[i]);
            max = Math.max(max, poi.elevations[i]);
        }
        int low = min / 100 * 100, high = Math.max((max + 99) / 100 * 100, low + 100);
        Map<String, Object> km = Json.obj("x", axis(0, distance / 1000, 1), "y", axis(low, high, 100));
        Map<String, Object> miles = Json.obj("x", axis(0, distance / 1609.344, 1), "y", axis(low * 3.28084, high * 3.28084, 1));
        json(c, 200, Json.obj("distance", distance, "vertices", vertices, "yrange", list(low, high),
                "elevation", elevations, "labels", Json.obj("km", km, "miles", miles)));
    }

    /** [position 0..1, value in units] at round steps (1, 2 or 5 times a power of ten units, about four) from low to high. */
    private static List<Object> axis(double low, double high, int unit) {
        int step = 1;
        while ((high - low) / (step * unit) > 4) step = String.valueOf(step).startsWith("2") ? step * 5 / 2 : step * 2;
        List<Object> labels = new ArrayList<Object>();
        for (double value = Math.ceil(low / (step * unit)) * step * unit; value <= high + 1e-9; value += step * unit) {
            labels.add(list((value - low) / (high - low), (int) Math.round(value / unit)));
        }
        return labels;
    }

    private void gpx(Call c, Data.Poi poi) throws IOException {
        if (poi == null || !poi.isRoute()) {
            notFound(c);
            return;
        }
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<gpx version=\"1.1\" creator=\"localserver\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk><name>")
                .append(poi.title[0].replace("&", "&amp;").replace("<", "&lt;")).append("</name><trkseg>\n");
        for (int i = 0; i < poi.points.length; i++) {
            gpx.append("<trkpt lat=\"").append(poi.points[i][0]).append("\" lon=\"").append(poi.points[i][1])
                    .append("\"><ele>").append(poi.elevations[i]).append("</ele></trkpt>\n");
        }
        gpx.append("</trkseg></trk>\n</gpx>\n");
        send(c.ex, 200, "application/gpx+xml", gpx.toString().getBytes(UTF8));
    }

    /** Public routes by rating, best first, as the route file {resource: [remote ids]}. */
    @SuppressWarnings("unchecked")
    private void topRoutes(Call c) throws IOException {
        List<Data.Poi> routes = new ArrayList<Data.Poi>();
        for (Data.Poi poi : data.pois) if (poi.isRoute() && !poi.isPrivate) routes.add(poi);
        Collections.sort(routes, new Comparator<Data.Poi>() {
            @Override
            public int compare(Data.Poi a, Data.Poi b) {
                return Double.compare(b.rating, a.rating);
            }
        });
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Data.Poi route : routes) {
            if (!out.containsKey(route.resource)) out.put(route.resource, new ArrayList<Object>());
            ((List<Object>) out.get(route.resource)).add(route.remoteId);
        }
        json(c, 200, out);
    }

    /** Places whose name and address hold every word of q, Nominatim style, named in lang. */
    private void geocode(Call c) throws IOException {
        boolean german = "de".equals(c.q("lang"));
        String city = german ? "Wien" : "Vienna", country = german ? "Österreich" : "Austria";
        String q = c.q("q") == null ? "" : c.q("q").trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<Object>();
        for (Data.Place place : data.places) {
            String street = (place.road + " " + place.houseNumber).trim();
            // Matching is a plain substring test of every lower-cased word of q against the
            // display name, so "kahlen" finds Kahlenberg and "wien prater" finds the Prater only
            // when lang is de. Unlike Nominatim, there is no ranking or spelling tolerance, and an
            // empty q gives an empty list.
            String display = (place.nameKey != null || !place.name.equals(place.road) ? place.name + ", " : "")
                    + street + ", " + place.postcode + " " + city + ", " + country;
            boolean all = !q.isEmpty();
            for (String word : q.split("\\s+")) all &= display.toLowerCase(Locale.ROOT).contains(word);
            if (!all) continue;
            Map<String, Object> address = Json.obj("road", place.road, "postcode", place.postcode, "city", city,
                    "state", city, "country", country);
            if (!place.houseNumber.isEmpty()) address.put("house_number", place.houseNumber);
            if (place.nameKey != null) address.put(place.nameKey, place.name);
            out.add(Json.obj("lat", String.valueOf(place.lat), "lon", String.valueOf(place.lon),
                    "display_name", display, "class", place.cls, "type", place.type, "address", address));
        }
        json(c, 200, out);
    }

    private void itemCount(Call c) throws IOException {
        if (!apiKey(c)) return;
        int count = 0;
        for (Data.Poi poi : data.pois) if (poi.resource.equals(c.q("resource"))) count++;
        send(c.ex, 200, "text/plain; charset=utf-8", String.valueOf(count).getBytes(UTF8));
    }

    /** Items of a resource changed after "from", oldest first, at most "limit", in the listed languages. */
    private void itemStream(Call c) throws IOException {
        if (!apiKey(c)) return;
        String from = c.q("from") == null ? "" : c.q("from");
        List<String> languages = java.util.Arrays.asList(c.q("languages").split(","));
        List<Data.Poi> changed = new ArrayList<Data.Poi>();
        for (Data.Poi poi : data.pois) {
            if (poi.resource.equals(c.q("resource")) && poi.modified.compareTo(from) > 0) changed.add(poi);
        }
        Collections.sort(changed, new Comparator<Data.Poi>() {
            @Override
            public int compare(Data.Poi a, Data.Poi b) {
                return a.modified.compareTo(b.modified);
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Data.Poi poi : changed.subList(0, Math.min(changed.size(), Integer.parseInt(c.q("limit"))))) {
            Map<String, Object> item = poiJson(c, poi, languages, "1".equals(c.q("details")));
            StringBuilder listed = new StringBuilder();
            for (String language : languages) listed.append(listed.length() > 0 ? ";" : "").append(language);
            item.put("filter", Json.obj("language", listed.toString(), "category", poi.category));
            item.put("modify_time", poi.modified);
            out.add(item);
        }
        json(c, 200, out);
    }

    private boolean apiKey(Call c) throws IOException {
        if (API_KEY.equals(c.q("api_key"))) return true;
        send(c.ex, 403, "text/html", GENERAL_ERROR.getBytes(UTF8));
        return false;
    }

    // ---- account API ----

    /** OAuth token for the app's client: password, refresh_token and facebook_access_token grants. */
    private void token(Call c) throws IOException {
        if (!CLIENT_ID.equals(c.f("client_id")) || !CLIENT_SECRET.equals(c.f("client_secret"))) {
            json(c, 400, Json.obj("error", "invalid_client"));
            return;
        }
        String grant = c.f("grant_type");
        Data.User user = null;
        if (grant.equals("password")) {
            for (Data.User u : data.users) {
                if (u.password != null && u.username.equalsIgnoreCase(c.f("username")) && u.password.equals(c.f("password"))) user = u;
            }
        } else if (grant.equals("refresh_token")) {
            user = refreshTokens.remove(c.f("refresh_token"));
        } else if (grant.equals("facebook_access_token")) {
            for (Data.User u : data.users) {
                if (c.f("facebook_id").equals(u.facebookId) && !c.f("facebook_access_token").isEmpty()) user = u;
            }
        } else {
            json(c, 400, Json.obj("error", "unsupported_grant_type"));
            return;
        }
        if (user == null) {
            json(c, 400, Json.obj("error", "invalid_grant"));
            return;
        }
        String access = UUID.randomUUID().toString().replace("-", ""), refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        // expires_in promises a 36000-second lifetime, but nothing here ever drops an access
        // token. A token stays valid until start() clears the maps, unlike an OAuth 2.0 server,
        // where expires_in is the lifetime of the token.
        json(c, 200, Json.obj("access_token", access, "token_type", "Bearer", "expires_in", 36000,
                "refresh_token", refresh, "scope", "read write"));
    }

    private void api(Call c) throws IOException {
        String[] s = c.seg;
        String what = s.length > 1 ? s[1] : "";
        if (s.length == 2 && what.equals("search")) {
            search(c);
            return;
        }
        if (s.length == 2 && what.equals("register") && isPost(c)) {
            register(c);
            return;
        }
        String auth = c.ex.getRequestHeaders().getFirst("Authorization");
        Data.User user = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
        if (user == null) {
            c.ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"api\"");
            json(c, 401, Json.obj("detail", "Authentication credentials were not provided."));
        } else if (s.length == 3 && what.equals("users") && (s[2].equals("self") || s[2].equals(user.id))) {
            List<Object> routes = new ArrayList<Object>(), favorites = new ArrayList<Object>();
            for (int id : user.routes) routes.add(routeJson(c, data.route(id), true));
            for (int id : user.favorites) favorites.add(routeJson(c, data.route(id), false));
            SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            http.setTimeZone(TimeZone.getTimeZone("GMT"));
            c.ex.getResponseHeaders().set("Last-Modified", http.format(new Date(user.modified)));
            json(c, 200, Json.obj("id", user.id, "username", user.username, "displayname", user.displayname,
                    "avatar_image", c.base + "/images/avatar/" + user.id + ".png", "is_confirmed", user.confirmed,
                    "routes", routes, "favorites", favorites));
        } else if (s.length == 3 && what.equals("routes") && s[2].matches("\\d+") && data.route(Integer.parseInt(s[2])) != null
                && (!data.route(Integer.parseInt(s[2])).isPrivate || user.routes.contains(Integer.parseInt(s[2])))) {
            int id = Integer.parseInt(s[2]);
            json(c, 200, routeJson(c, data.route(id), user.routes.contains(id)));
        } else if (s.length == 2 && what.equals("favorite") && isPost(c)) {
            Integer id = c.f("route_id").matches("\\d+") ? Integer.valueOf(c.f("route_id")) : null;
            if (id == null || data.route(id) == null) {
                json(c, 404, Json.obj("detail", "Not found."));
                return;
            }
            if (!user.favorites.remove(id)) user.favorites.add(id);
            user.modified = System.currentTimeMillis();
            json(c, 200, Json.obj("is_in_favorites", user.favorites.contains(id)));
        } else if (s.length == 2 && what.equals("confirm-mail") && isPost(c)) {
            json(c, 200, Json.obj("email", user.username, "sent", !user.confirmed));
        } else {
            json(c, 404, Json.obj("detail", "Not found."));
        }
    }

    /** A new account for a Facebook id; an id already registered is refused with a "username" error. */
    private void register(Call c) throws IOException {
        String facebookId = c.f("facebook_id");
        if (facebookId.isEmpty() || c.f("facebook_access_token").isEmpty()) {
            json(c, 400, Json.obj("facebook_id", list("This field is required.")));
            return;
        }
        for (Data.User u : data.users) {
            if (facebookId.equals(u.facebookId)) {
                json(c, 400, Json.obj("username", list("A user with that Facebook account already exists.")));
                return;
            }
        }
        Data.User user = new Data.User(String.valueOf(100 + data.users.size()), "facebook_" + facebookId, null,
                facebookId, "facebook_" + facebookId);
        user.confirmed = true;
        data.users.add(user);
        json(c, 201, Json.obj("id", user.id, "username", user.username));
    }

    /** Public routes with every word of q, the categories, surfaces, length range and premium flag asked for, by pages. */
    private void search(Call c) throws IOException {
        String q = c.q("q") == null ? "" : c.q("q").trim().toLowerCase(Locale.ROOT);
        String min = c.q("distance_min"), max = c.q("distance_max");
        List<Data.Poi> hits = new ArrayList<Data.Poi>();
        for (Data.Poi poi : data.pois) {
            if (!poi.isRoute() || poi.isPrivate || "on".equals(c.q("only_premium")) && !poi.premium) continue;
            String text = (poi.title[0] + " " + poi.title[1] + " " + poi.text[0] + " " + poi.text[1]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : q.split("\\s+")) all &= text.contains(word);
            double distance = poi.distance();
            if (all && bitsIn(Integer.parseInt(poi.category), c.all("category")) && bitsIn(poi.ground, c.all("surface"))
                    && (min == null || min.isEmpty() || distance >= Double.parseDouble(min))
                    && (max == null || max.isEmpty() || distance <= Double.parseDouble(max))) {
                hits.add(poi);
            }
        }
        // Search pages hold a fixed single result each. With two matching routes, page 1 gives
        // next ending in "&page=2", page 2 gives next null and previous "&page=1", and page 3
        // gives 404 "Invalid page".
        int page = c.q("page") == null ? 1 : Integer.parseInt(c.q("page"));
        int start = (page - 1) * SEARCH_PAGE_SIZE;
        if (page < 1 || page > 1 && start >= hits.size()) {
            json(c, 404, Json.obj("detail", "Invalid page."));
            return;
        }
        List<Object> results = new ArrayList<Object>();
        for (Data.Poi poi : hits.subList(start, Math.min(hits.size(), start + SEARCH_PAGE_SIZE))) {
            results.add(Json.obj("title", poi.title[0], "content_type", "route", "content_object", routeJson(c, poi, false)));
        }
        String raw = c.ex.getRequestURI().getRawQuery();
        String url = c.base + c.path + "?" + (raw == null ? "" : raw).replaceAll("(^|&)page=[^&]*", "") + "&page=";
        url = url.replace("?&", "?");
        json(c, 200, Json.obj("count", hits.size(),
                "next", start + SEARCH_PAGE_SIZE < hits.size() ? url + (page + 1) : null,
                "previous", page > 1 ? url + (page - 1) : null, "results", results));
    }

    /** No values asked for, or one of them fully set in value. */
    private static boolean bitsIn(int value, List<String> masks) {
        if (masks.isEmpty()) return true;
        for (String mask : masks) {
            int bits = Integer.parseInt(mask);
            if ((value & bits) == bits) return true;
        }
        return false;
    }

    /** A route as the account API sends it; tracked adds the recording's figures (own routes). */
    private Map<String, Object> routeJson(Call c, Data.Poi route, boolean tracked) {
        double distance = route.distance();
        int up = route.climb(true);
        double[] bounds = route.bounds();
        List<Object> pois = new ArrayList<Object>();
        for (Data.Poi poi : data.pois) {
            if (poi.isRoute() || route.metresFrom(poi.lat, poi.lng) > 500) continue;
            String icon = c.base + "/images/icons/" + poi.category + ".png";
            pois.add(Json.obj("lat", poi.lat, "lng", poi.lng, "image", c.base + "/images/" + poi.resource + "/" + poi.remoteId
                    + ".png", "text", poi.title[0], "icon", Json.obj("icon_url", icon, "url", icon)));
        }
        Map<String, Object> json = Json.obj("id", route.id, "title", route.title[0], "distance", distance,
                "altitude_difference", up, "altitude_difference_back", route.climb(false),
                "preview_image", c.base + "/images/preview/" + route.id + ".png", "rating", route.rating,
                "is_premium", route.premium, "is_private", route.isPrivate, "is_processing_in_mtk", false,
                "north", bounds[0], "east", bounds[1], "south", bounds[2], "west", bounds[3],
                "lat", route.points[0][0], "lng", route.points[0][1], "pois", pois);
        if (tracked) {
            // metres per second by activity bit: hiking, cycling, running
            double speed = route.category.equals("2") ? 5.0 : route.category.equals("4") ? 2.8 : 1.2;
            json.put("metadata", Json.obj("tracked_metadata", Json.obj("duration", Math.round(distance / speed),
                    "distance", distance, "maxspeed", speed * 1.6, "altitudeup", up)));
        }
        return json;
    }

    // ---- tiles, images, pages ----

    /** A 256 px map tile, plain land colour, alternating shades so tiles tell apart; z/x/y must exist. */
    private void tile(Call c) throws IOException {
        String[] s = c.seg;
        String last = s[s.length - 1];
        int z = Integer.parseInt(s[s.length - 3]), x = Integer.parseInt(s[s.length - 2]);
        int y = Integer.parseInt(last.substring(0, last.indexOf('.')));
        if (z < 0 || z > 20 || x < 0 || y < 0 || x >= 1 << z || y >= 1 << z) {
            notFound(c);
            return;
        }
        // Tiles carry no map content, only two shades alternating with the parity of x + y and a
        // one-pixel top and left edge. Zoom levels up to 20 are accepted, and an x or y outside 0
        // to 2^z − 1 gives 404.
        send(c.ex, 200, "image/png", png(256, 256, (x + y) % 2 == 0 ? 0xE4EDD3 : 0xD8E6C3, 0xA8BC8C));
    }

    /** Placeholder pictures: thumbnails per resource, route previews, avatars and icons, one colour each. */
    private void image(Call c) throws IOException {
        String kind = c.seg.length == 3 ? c.seg[1] : "";
        int[] look = kind.equals("routes") ? new int[]{160, 120, 0x3366CC} : kind.equals("wlanmap") ? new int[]{160, 120, 0xF57C00}
                : kind.equals("preview") ? new int[]{320, 200, 0x2E7D32} : kind.equals("avatar") ? new int[]{96, 96, 0x6A1B9A}
                : kind.equals("icons") ? new int[]{32, 32, 0xC62828} : null;
        if (look == null) {
            notFound(c);
            return;
        }
        send(c.ex, 200, "image/png", png(look[0], look[1], look[2], 0x212121));
    }

    private void page(Call c) throws IOException {
        String name = c.seg.length == 2 ? c.seg[1].replace(".html", "") : "";
        // Pages hold only their title and the lang parameter, as in "About (de)" for
        // /pages/about.html?lang=de. A name other than the four listed gives 404.
        String title = name.equals("about") ? "About" : name.equals("route-create") ? "Plan a route"
                : name.equals("register") ? "Create an account" : name.equals("forgot-password") ? "Reset your password" : null;
        if (title == null) notFound(c);
        else html(c, title, "<p>" + title + " (" + (c.q("lang") == null ? "en" : c.q("lang")) + ")</p>");
    }

    /** The web page of a POI that its href names (sharing, deep links). */
    private void poiPage(Call c, Data.Poi poi) throws IOException {
        // Any lang other than de gets the English title and text. The POI page has no address,
        // rating or route data, only the title and one paragraph.
        int i = "de".equals(c.q("lang")) ? 1 : 0;
        html(c, poi.title[i], "<p>" + poi.text[i] + "</p>");
    }

    private void html(Call c, String title, String body) throws IOException {
        send(c.ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(UTF8));
    }

    /** A PNG of one colour with a one-pixel top and left edge in another. */
    static byte[] png(int width, int height, int fill, int edge) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(0);
            for (int x = 0; x < width; x++) {
                int rgb = x == 0 || y == 0 ? edge : fill;
                deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        int length = body.length;
        out.write(new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF8));
        crc.update(body);
        out.write(type.getBytes(UTF8));
        out.write(body);
        long sum = crc.getValue();
        out.write(new byte[]{(byte) (sum >> 24), (byte) (sum >> 16), (byte) (sum >> 8), (byte) sum});
    }

    // ---- plumbing ----

    private static boolean isPost(Call c) {
        return "POST".equals(c.ex.getRequestMethod());
    }

    private void notFound(Call c) throws IOException {
        if (c.seg[0].equals("api") || c.path.startsWith("/oauth/")) json(c, 404, Json.obj("detail", "Not found."));
        else send(c.ex, 404, "text/html", GENERAL_ERROR.getBytes(UTF8));
    }

    private static List<Object> list(Object... values) {
        return new ArrayList<Object>(java.util.Arrays.asList(values));
    }

    private static void json(Call c, int status, Object body) throws IOException {
        c.ex.getResponseHeaders().set("Cache-Control", "no-cache");
        send(c.ex, status, "application/json; charset=utf-8", Json.write(body).getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, List<String>> params(String raw) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(key)) params.put(key, new ArrayList<String>());
            params.get(key).add(value);
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
