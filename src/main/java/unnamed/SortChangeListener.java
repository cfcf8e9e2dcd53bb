/*
 * Receives the chosen sort mode as its string name, or an empty string for an unknown mode.
 */
package unnamed;

public interface SortChangeListener {
    void onSortChanged(String sortBy);
}
