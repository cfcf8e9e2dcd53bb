/*
 * Describes one data source by name and by whether its rows are routes, and owns its list of
 * filters. It turns those filters into the query forms the queries need: an MTK JSON object for
 * cluster lookups, and SQL clauses limited to either a set of remote ids or a bounding box.
 */
package unnamed;

import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Resource {

    private String name;
    private boolean routes;
    private List<ResultFilter> filters = new ArrayList<ResultFilter>();
    private MarkerKeyResolver source;

    private int index = -1;

    public Resource(String resourceName, boolean routes) {
        this.name = resourceName;
        this.routes = routes;
    }

    public boolean isRoutes() {
        return routes;
    }

    public String getName() {
        return name;
    }

    public void addFilter(ResultFilter filter) {
        // Duplicates are detected with equals, so adding the same filter twice keeps one entry.
        if (!filters.contains(filter))
            filters.add(filter);
    }

    public void clearFilters() {
        filters.clear();
    }

    public List<ResultFilter> getFilters() {
        // Read-only view; changes go through addFilter and clearFilters.
        return Collections.unmodifiableList(filters);
    }

    public String toMtkJson(String language) {
        // Only filters with an MTK form are included, and language always comes last; e.g. name
        // huts with one category filter and language x gives "huts" : {"category":
        // [1,4],"language":"x"}.
        String json = "\"" + name + "\" : {";

        boolean first = true;
        for (ResultFilter filter : filters) {
            if (filter.hasMTKFilter()) {
                if (!first)
                    json += ",";
                first = false;
                json += filter.getMTKFilter();
            }
        }

        if (!first)
            json += ",";

        json += "\"language\":\"" + language + "\"";

        json += "}";

        return json;
    }

    public int getIndex() {
        return index;
    }

    public MarkerKeyResolver getSource() {
        return source;
    }

    public void setSource(MarkerKeyResolver source) {
        this.source = source;
    }

    /**
     * Needs a mutable, non-null list, which the added placeholder changes. The name and ids are
     * SQL-escaped, and each active database filter is ANDed in.
     */
    public String toIdClause(List<String> availableRemoteIds) {
        availableRemoteIds.add(String.valueOf(Integer.MIN_VALUE)); // Dummy id so the IN list is never empty

        StringBuilder clause = new StringBuilder("(tResource = " + DatabaseUtils.sqlEscapeString(name) + " AND tRemoteId IN (");
        boolean first = true;
        for (String remoteId : availableRemoteIds) {
            if (!first)
                clause.append(", ");
            first = false;
            clause.append(DatabaseUtils.sqlEscapeString(remoteId));
        }
        clause.append(")");
        for (ResultFilter filter : filters) {
            if (filter.hasDatabaseFilter()) {
                clause.append(" AND ").append(filter.getDatabaseFilter().trim());
            }
        }
        clause.append(")");
        return clause.toString();
    }

    public String toBoundsClause(double latNorth, double lngEast, double latSouth, double lngWest) {
        // Expects latSouth <= latNorth and lngWest <= lngEast, since BETWEEN with reversed limits
        // matches no row.
        StringBuilder clause = new StringBuilder("(tResource = " + DatabaseUtils.sqlEscapeString(name) + " AND "
                + "(tLatitude BETWEEN " + latSouth + " AND " + latNorth + ") AND "
                + "(tLongitude BETWEEN " + lngWest + " AND " + lngEast + ")");
        for (ResultFilter filter : filters) {
            if (filter.hasDatabaseFilter()) {
                clause.append(" AND ").append(filter.getDatabaseFilter().trim());
            }
        }
        clause.append(')');
        return clause.toString();
    }

    @Override
    public String toString() {
        return "Resource [mResourceName=" + name + ", mRoutes=" + routes + "]";
    }
}
