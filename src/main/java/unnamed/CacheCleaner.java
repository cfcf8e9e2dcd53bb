package unnamed;

/**
 * The in-app notice banner under the name some screens use; see {@link Dialogs}.
 */
public class CacheCleaner extends Dialogs {
}
