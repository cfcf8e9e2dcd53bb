/*
 * Restricts results to items whose integer bit field contains at least one enabled mask, and
 * states the same rule in three forms: a JSON array of enabled masks, an SQL OR-clause on a
 * column, and an in-memory test on points of interest. values and enabled are parallel arrays.
 * Every mask starts enabled, and while all of them stay enabled each has* method returns false, so
 * callers skip the filter entirely. setEnabled replaces the whole enabled set at once.
 */
package unnamed;

import com.fennovo.model.PointOfInterest;
import com.fennovo.model.Route;

public class BitmaskFilter implements ResultFilter {

    private final int[] values;
    private final String filterName;
    private final String column;

    /**
     * enabled[i] says whether values[i] is accepted; its length is fixed to values.length at
     * construction.
     */
    private final boolean[] enabled;

    public BitmaskFilter(int[] values, String filterName, String column) {
        this.values = values;
        this.enabled = new boolean[this.values.length];
        for (int i = 0; i < this.values.length; i++)
            this.enabled[i] = true;
        this.filterName = filterName;
        this.column = column;
    }

    /**
     * Copies the flags instead of keeping newValue, so later edits to the caller's array do not
     * change this filter; a mismatched length throws before anything is copied.
     */
    public synchronized void setEnabled(boolean[] newValue) {
        if (newValue.length != enabled.length) {
            throw new RuntimeException("Lengths do not match (Expected: " + this.enabled.length + " Actual: " + newValue.length + ")");
        }
        System.arraycopy(newValue, 0, this.enabled, 0, this.enabled.length);
    }

    @Override
    public synchronized boolean hasMTKFilter() {
        return !allEnabled();
    }

    @Override
    public String getMTKFilter() {
        // Emits only the enabled masks; e.g. name "category", values {1,2,4} and enabled
        // {true,false,true} give "category": [1,4].
        StringBuilder clause = new StringBuilder("\"" + filterName + "\": [");
        boolean first = true;
        for (int i = 0; i < values.length; i++) {
            if (enabled[i]) {
                if (!first)
                    clause.append(',');
                first = false;
                clause.append(values[i]);
            }
        }
        clause.append(']');
        return clause.toString();
    }

    @Override
    public synchronized boolean hasDatabaseFilter() {
        return !allEnabled();
    }

    @Override
    public String getDatabaseFilter() {
        // Builds one mask test per enabled value and OR-joins them; e.g. values {1,4} on column c
        // give (((1 & c) = 1) OR ((4 & c) = 4)), which matches rows where every bit of some mask
        // is set.
        StringBuilder clause = new StringBuilder("(");
        boolean first = true;
        for (int i = 0; i < values.length; i++) {
            if (enabled[i]) {
                if (!first)
                    clause.append(" OR ");
                first = false;
                clause.append('(');
                clause.append('(');
                clause.append(values[i]).append(" & ").append(column);
                clause.append(')');
                clause.append(" = ").append(values[i]);
                clause.append(')');
            }
        }
        // With no mask enabled nothing passes, as in passesFilter.
        if (first)
            clause.append('0');
        clause.append(')');
        return clause.toString();
    }

    @Override
    public synchronized boolean hasObjectFilter() {
        // Only the category and ground names have an in-memory test in passesFilter, so other
        // names report no object filter.
        return (this.filterName.equalsIgnoreCase("category") || this.filterName.equalsIgnoreCase("ground")) && !allEnabled();
    }

    @Override
    public boolean passesFilter(PointOfInterest poi) {
        for (int i = 0; i < values.length; i++) {
            if (enabled[i]) {
                int value = values[i];
                    if (this.filterName.equalsIgnoreCase("category")) {
                        int category = 0;
                        if (poi.getCategory() == null || poi.getCategory().isEmpty())
                            return false;
                            try {
                                category = Integer.parseInt(poi.getCategory());
                                if ((category & value) == value)
                                    return true;
                            } catch (NumberFormatException ex) {
                                return false;
                            }
                    }
                    if (this.filterName.equalsIgnoreCase("ground") && (poi instanceof Route) && (((Route)poi).getGround() & value) == value) {
                        return true;
                    }
            }
        }
        return false;
    }

    private synchronized boolean allEnabled() {
        for (boolean flag : enabled) {
            if (!flag) {
                return false;
            }
        }
        return true;
    }
}
