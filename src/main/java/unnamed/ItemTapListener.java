/*
 * The return value becomes the overlay's own result for the gesture, so true marks it consumed.
 */
package unnamed;

/**
 * Tap callbacks of an {@link ItemOverlay}. Besides the tapped item, each call gets every item hit
 * at the tap position, the tapped one included.
 */
public interface ItemTapListener<T> {

    boolean onItemSingleTapUp(int index, T item, T[] nearbyItems);

    boolean onItemLongPress(int index, T item, T[] nearbyItems);
}
