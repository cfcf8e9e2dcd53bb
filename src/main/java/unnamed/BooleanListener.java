package unnamed;

/**
 * Notifies when a boolean value changes.
 */
public interface BooleanListener {

    /**
     * Invoked after the value has been changed.
     *
     * @param value the new value.
     */
    void onToggled(boolean value);
}
