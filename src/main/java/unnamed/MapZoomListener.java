/*
 * Forwards the map controls' zoom-in and zoom-out buttons to the map controller.
 */
package unnamed;

class MapZoomListener implements MapZoomCallback {

    final MapFollowController owner;

    MapZoomListener(MapFollowController anOwner) {
        owner = anOwner;
    }

    @Override
    public void onZoomIn() {
        owner.mapView.getController().zoomIn();
    }

    @Override
    public void onZoomOut() {
        owner.mapView.getController().zoomOut();
    }
}
