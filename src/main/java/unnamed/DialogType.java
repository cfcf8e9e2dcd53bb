/*
 * Dialogs lower-cases the constant name to form the settings key, as in Error to error.
 */
package unnamed;

/**
 * Kind of an in-app notice; its lower-case name selects the notification settings.
 */
public enum DialogType {
    Success, Message, Error
}
