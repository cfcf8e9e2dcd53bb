/*
 * Base for replacers that swap one fixed placeholder for a value, falling back to a default when
 * the value is null.
 */
package unnamed;

public abstract class SimpleReplacer implements TemplateReplacer {

    private final String value;
    private final String defaultValue;
    private final String placeholder;

    public SimpleReplacer(String value, String defaultValue, String placeholder) {
        this.value = value;
        // A null default becomes the empty string, so a null value with no default removes the
        // placeholder.
        if (defaultValue == null) {
            this.defaultValue = "";
        } else {
            this.defaultValue = defaultValue;
        }
        this.placeholder = placeholder;
    }

    @Override
    public String apply(String html) {
        String newHtml;
        if (value != null) {
            // Every occurrence of the placeholder is replaced, not just the first.
            newHtml = html.replace(placeholder, value);
        } else {
            newHtml = html.replace(placeholder, defaultValue);
        }
        return newHtml;
    }
}
