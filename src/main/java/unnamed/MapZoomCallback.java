/*
 * Two methods, one per zoom button, each called without arguments.
 */
package unnamed;

/**
 * Receives the taps on the zoom buttons.
 */
public interface MapZoomCallback {

    void onZoomIn();

    void onZoomOut();
}
