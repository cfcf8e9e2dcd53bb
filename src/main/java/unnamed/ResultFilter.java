/*
 * One restriction in three forms: MTK fragment, SQL clause and in-memory test, each gated by its
 * has* check.
 */
package unnamed;

import com.fennovo.model.PointOfInterest;

public interface ResultFilter {

    boolean hasMTKFilter();

    String getMTKFilter();

    boolean hasDatabaseFilter();

    String getDatabaseFilter();

    boolean hasObjectFilter();

    boolean passesFilter(PointOfInterest poi);
}
