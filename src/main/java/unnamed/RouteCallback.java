package unnamed;

/**
 * Callback for deliver routes.
 */
public interface RouteCallback {
    /**
     * Success path; failures go to onRouteError instead.
     */
    void onRouteLoaded(ElevationProfile2 pointOfInterest);

    void onRouteError(Exception e);
}
