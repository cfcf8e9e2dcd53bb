/*
 * Declares one callback, refresh, with no arguments and no result.
 */
package unnamed;

/**
 * A screen whose content is loaded again, for example after a filter change.
 */
public interface Refreshable {

    void refresh();
}
