package unnamed;

/**
 * Simple holder object for a boolean flag.
 */
public class FlagHolder2 {
    /**
     * Public and mutable, so holders can change the flag in place.
     */
    public boolean enabled;
}
