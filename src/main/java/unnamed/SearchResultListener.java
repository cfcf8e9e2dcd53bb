package unnamed;

/**
 * The ResultListener of the search screen.
 */
public interface SearchResultListener extends ResultListener {
}
