package unnamed;

/**
 * Callback for deliver routes.
 */
public interface RouteCallback {
    /**
     * Success path; failures go to onRouteError instead.
     */
    void onRouteLoaded(ElevationProfile2 route);

    void onRouteError(Exception e);
}
