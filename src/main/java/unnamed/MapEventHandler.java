package unnamed;

class MapEventHandler implements MapEventCallback {

    final MapFollowController owner;

    MapEventHandler(MapFollowController anOwner) {
        owner = anOwner;
    }

    /**
     * Refreshes the zoom buttons' enabled state on each scroll. Returns false so the event isn't
     * consumed.
     */
    @Override
    public boolean onScroll(MapScrollEvent event) {
        owner.mapControls.setZoomState(owner.mapView.canZoomIn(), owner.mapView.canZoomOut());
        return false;
    }

    @Override
    public boolean onZoom(MapZoomEvent event) {
        return false;
    }
}
