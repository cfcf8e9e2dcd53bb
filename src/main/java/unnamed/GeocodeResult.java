/*
 * Parses one geocoder candidate into a location, names and a one-line address. The constructor
 * reads required keys with getDouble, getString and getJSONObject, so a candidate lacking any of
 * them throws JSONException. It then hands the address object to AddressParts and assembles
 * formattedAddress from whichever parts are non-empty.
 */
package unnamed;

import com.fennovo.model.Vertice;

import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeResult {
    private String displayName;
    private Vertice location;
    private String type;
    private String className;
    private AddressParts address;
    private String formattedAddress;

    public GeocodeResult(JSONObject candidate) throws JSONException {
        location = new Vertice();
        location.setLatitude(candidate.getDouble("lat"));
        location.setLongitude(candidate.getDouble("lon"));
        displayName = candidate.getString("display_name");
        className = candidate.getString("class");
        type = candidate.getString("type");
        JSONObject jsonAddress = candidate.getJSONObject("address");
        address = new AddressParts(jsonAddress);
        // Groups go in this order, each followed by ", ": attraction, then road and house number,
        // then postcode and city, then country. Each group's trailing space is trimmed before its
        // comma is added.
        formattedAddress = "";
        if (!address.getAttraction().isEmpty()) {
            formattedAddress += address.getAttraction() + ", ";
        }
        if (!address.getRoad().isEmpty()) {
            formattedAddress += address.getRoad() + " ";
        }
        if (!address.getHouseNumber().isEmpty()) {
            formattedAddress += address.getHouseNumber() + " ";
        }
        // For example, road "Main St", no house number, postcode "123", city "Town" and country
        // "X" build "Main St, " then "Main St, 123 Town, " and end as "Main St, 123 Town, X".
        if (!address.getRoad().isEmpty() || !address.getHouseNumber().isEmpty()) {
            formattedAddress = formattedAddress.trim() + ", ";
        }
        if (!address.getPostcode().isEmpty()) {
            formattedAddress += address.getPostcode() + " ";
        }
        if (!address.getCity().isEmpty()) {
            formattedAddress += address.getCity() + " ";
        }
        if (!address.getPostcode().isEmpty() || !address.getCity().isEmpty()) {
            formattedAddress = formattedAddress.trim() + ", ";
        }
        if (!address.getCountry().isEmpty()) {
            formattedAddress += address.getCountry() + " ";
        }
        // Drops the space left after the last part added.
        formattedAddress = formattedAddress.trim();
    }

    public Vertice getLocation() {
        return location;
    }
}
