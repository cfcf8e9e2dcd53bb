/*
 * A ResultFilter that keeps POIs belonging to any of the given categories, in three forms: a JSON
 * fragment for the MTK filter, an SQL condition on p.tCategory, and an in-memory check of each
 * PointOfInterest. All three read the same array, which is trimmed once in the constructor. All
 * three report themselves as available.
 */
package unnamed;

import android.database.DatabaseUtils;

import com.fennovo.model.PointOfInterest;

public class CategoryNameFilter implements ResultFilter {

    private final String[] categories;

    /**
     * Trims the entries of the caller's array in place.
     */
    public CategoryNameFilter(String[] categories) {
        this.categories = categories;
        for (int i = 0; i < this.categories.length; i++) {
            this.categories[i] = this.categories[i].trim();
        }
    }

    @Override
    public boolean hasMTKFilter() {
        return true;
    }

    @Override
    public String getMTKFilter() {
        // Example: categories hut and lake give "categories":[\"hut\",\"lake\"]; with no
        // categories the list is empty.
        StringBuilder clause = new StringBuilder("\"categories\":[");
        for (int i = 0, l = categories.length; i < l; ++i) {
            if (i != 0)
                clause.append(',');
            clause.append('"');
            clause.append(categories[i]);
            clause.append('"');
        }
        clause.append(']');
        return clause.toString();
    }

    @Override
    public boolean hasDatabaseFilter() {
        return true;
    }

    @Override
    public String getDatabaseFilter() {
        // sqlEscapeString wraps each pattern in single quotes and doubles any quote inside it.
        StringBuilder clause = new StringBuilder("(");
        for (int i = 0, l = categories.length; i < l; ++i) {
            if (i != 0)
                clause.append(" OR ");
            // Example: "hut" matches "hut;" anywhere in the value, or the whole value "hut":
            // p.tCategory LIKE '%hut;%' OR p.tCategory = 'hut'.
            clause.append("p.tCategory LIKE ").append(DatabaseUtils.sqlEscapeString("%" + categories[i] + ";%"))
                    .append(" OR p.tCategory = ").append(DatabaseUtils.sqlEscapeString(categories[i]));
        }
        clause.append(')');
        return clause.toString();
    }

    @Override
    public boolean hasObjectFilter() {
        return true;
    }

    @Override
    public boolean passesFilter(PointOfInterest poi) {
        // With no categories, every POI is rejected.
        for (String category : categories) {
            // Plain substring match, unlike the semicolon-delimited SQL condition.
            if (poi.getCategory().contains(category))
                return true;
        }
        return false;
    }
}
