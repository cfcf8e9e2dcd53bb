/*
 * Fills [{title}] with a title, removing the placeholder when the title is null.
 */
package unnamed;

public class TitleReplacer extends SimpleReplacer {

    public TitleReplacer(String title) {
        super(title, null, "[{title}]");
    }
}
