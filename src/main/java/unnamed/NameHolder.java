/*
 * Holds one name string, set at construction and exposed read-only through getName.
 */
package unnamed;

public class NameHolder {
    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
