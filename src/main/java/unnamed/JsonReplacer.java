/*
 * Fills each [{name}] placeholder in a template with the string value of the same key in a JSON
 * object.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReplacer implements TemplateReplacer {

    private final JSONObject json;

    public JsonReplacer(JSONObject json) {
        this.json = json;
    }

    @Override
    public String apply(String template) {
        JSONArray names = json.names();
        // names() is null for an object without entries
        if (names == null) {
            return template;
        }
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i);
            // Every occurrence of a key's placeholder is replaced; placeholders with no matching
            // key stay in the text.
            template = template.replace("[{" + name + "}]", json.optString(name));
        }
        return template;
    }
}
