/*
 * Callback for the start, end, cancel and repeat of an animation on a CompatView.
 */
package unnamed;

public interface ViewAnimationListener {

    void onAnimationStart(CompatView view);

    void onAnimationEnd(CompatView view);

    void onAnimationCancel(CompatView view);

    void onAnimationRepeat(CompatView view);
}
