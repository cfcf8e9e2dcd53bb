/*
 * Sticky bus message for one route: pending state (finished false) or final state, with error set
 * on failure.
 */
package unnamed;

class FavoriteEvent {
    String routeId;
    Exception error;
    boolean isFavorite;
    boolean finished;
}
