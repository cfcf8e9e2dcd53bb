/*
 * Fills the [{content}] placeholder with the given content, or with the default when the content
 * is null.
 */
package unnamed;

public class ContentReplacer extends SimpleReplacer {

    public ContentReplacer(String content, String defaultContent) {
        super(content, defaultContent, "[{content}]");
    }
}
