/*
 * Callback that receives one geocoding result when a location is selected.
 */
package unnamed;

public interface LocationSelectedListener {

    void onLocationSelected(GeocodeResult result);
}
