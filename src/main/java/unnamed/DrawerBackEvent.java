package unnamed;

/**
 * Posted when back is pressed with the drawer open; a sub menu that goes back one level sets
 * handled.
 */
public class DrawerBackEvent {
    /**
     * Public and mutable, so holders can change the flag in place.
     */
    public boolean handled;
}
