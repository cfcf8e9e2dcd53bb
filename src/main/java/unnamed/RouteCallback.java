package unnamed;

/**
 * Callback for deliver routes.
 */
public interface RouteCallback {
    /**
     * Success path; failures go to onRouteError instead.
     */
    void onRouteLoaded(ElevationProfileData route);

    void onRouteError(Exception e);
}
