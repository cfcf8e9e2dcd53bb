/*
 * Pairs a string key with a Resource; both are fixed at construction and exposed through getters.
 */
package unnamed;

public class KeyedResource {
    private final String key;
    private final Resource resource;

    public KeyedResource(String key, Resource resource) {
        this.key = key;
        this.resource = resource;
    }

    public String getKey() {
        return key;
    }

    public Resource getResource() {
        return resource;
    }
}
