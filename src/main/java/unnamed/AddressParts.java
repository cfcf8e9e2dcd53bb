/*
 * Pulls address fields out of a geocoder's JSON address object. It uses optString, so each missing
 * key becomes an empty string rather than null. City and attraction each take the first non-empty
 * value among several keys. GeocodeResult checks these strings for emptiness to decide which parts
 * to print.
 */
package unnamed;

import org.json.JSONObject;

public class AddressParts {
    private String country;
    private String city;
    private String postcode;
    private String road;
    private String houseNumber;
    private String state;
    private String attraction;

    public AddressParts(JSONObject addr) {
        country = addr.optString("country");
        city = addr.optString("city");
        // City falls back through village, town and hamlet, in that order. For example, an object
        // holding only town and hamlet yields the town.
        if (city.isEmpty()) {
            city = addr.optString("village");
        }
        if (city.isEmpty()) {
            city = addr.optString("town");
        }
        if (city.isEmpty()) {
            city = addr.optString("hamlet");
        }
        postcode = addr.optString("postcode");
        road = addr.optString("road");
        houseNumber = addr.optString("house_number");
        state = addr.optString("state");
        attraction = addr.optString("attraction");
        // Attraction falls back in the same way, first to castle and then to viewpoint.
        if (attraction.isEmpty()) {
            attraction = addr.optString("castle");
        }
        if (attraction.isEmpty()) {
            attraction = addr.optString("viewpoint");
        }
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRoad() {
        return road;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getAttraction() {
        return attraction;
    }
}
