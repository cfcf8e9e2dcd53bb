/*
 * One substitution step: returns the given HTML with its placeholders filled.
 */
package unnamed;

public interface TemplateReplacer {
    public String apply(String html);
}
