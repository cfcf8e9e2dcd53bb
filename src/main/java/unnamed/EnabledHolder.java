/*
 * Holds one boolean enabled flag, fixed when the holder is constructed.
 */
package unnamed;

public class EnabledHolder {
    private boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
