package unnamed;

/**
 * A content screen that handles the back key itself.
 */
public interface BackPressHandler {

    /** @return true when the back press was consumed */
    boolean onBackPressed();
}
