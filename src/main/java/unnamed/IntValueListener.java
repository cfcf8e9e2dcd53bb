package unnamed;

/**
 * Notifies when an integer value changes.
 */
public interface IntValueListener {

    /**
     * Invoked after the value has been changed.
     *
     * @param value the new value.
     */
    void onValueChanged(int value);
}
