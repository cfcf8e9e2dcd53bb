/*
 * Builds a PointOfInterest for Gson from one JSON object of the item stream. Scalar fields are
 * copied directly. The maps for content, title, subtitle and subsubtitle hold only the languages
 * that the item lists, separated by semicolons, in filter.language. The category falls back from
 * index.theme to index.category and then to filter.category. A required field that is missing
 * makes the call throw instead of yielding a default.
 */
package unnamed;

import com.fennovo.model.PointOfInterest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PoiDeserializer implements JsonDeserializer<PointOfInterest> {

    private String language;

    @Override
    public PointOfInterest deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
        return deserializePoi(jsonElement, type, context);
    }

    public PoiDeserializer(String language) {
        this.language = language;
    }

    public PointOfInterest deserializePoi(JsonElement json, Type type, JsonDeserializationContext context) {
        PointOfInterest poi = new PointOfInterest();
        JsonObject jo = json.getAsJsonObject();

        // For example, "de;en" gives the keys de and en for every text map below; languages the
        // item does not list are not read, even when present.
        String[] languages = jo.get("filter").getAsJsonObject().get("language").getAsString().split(";");

        poi.setLatitude(jo.get("lat").getAsDouble());
        poi.setLongitude(jo.get("lng").getAsDouble());

        // Every POI built here is marked as coming from JSON.
        poi.setSource(DataSource.JSON);

        poi.setRemoteId(jo.get("remoteid").getAsString());
        poi.setNumericId(jo.get("id").getAsInt());
        poi.setThumbnail(jo.get("thumbnail").getAsString());

        poi.setResource(jo.get("resource").getAsString());

        HashMap<String, String> contents = new HashMap<>();
        JsonObject contentObj = jo.get("content").getAsJsonObject();
        for (String lang : languages) {
            // A listed language that is absent from the object makes get return null and this line
            // throw; a JSON null value only leaves that language out of the map.
            if (!contentObj.get(lang).isJsonNull()) contents.put(lang, contentObj.get(lang).getAsString());
        }
        poi.setContents(contents);

        JsonObject titleObj = jo.get("title").getAsJsonObject();
        HashMap<String, String> titles = new HashMap<>();
        for (String lang : languages) {
            if (!titleObj.get(lang).isJsonNull()) titles.put(lang, titleObj.get(lang).getAsString());
        }
        poi.setTitles(titles);

        JsonObject subtitleObj = jo.get("subtitle").getAsJsonObject();
        HashMap<String, String> subtitles = new HashMap<>();
        for (String lang : languages) {
            if (!subtitleObj.get(lang).isJsonNull()) subtitles.put(lang, subtitleObj.get(lang).getAsString());
        }
        poi.setSubtitles(subtitles);

        JsonObject subsubtitleObj = jo.get("subsubtitle").getAsJsonObject();
        HashMap<String, String> subsubtitles = new HashMap<>();
        for (String lang : languages) {
            if (!subsubtitleObj.get(lang).isJsonNull()) subsubtitles.put(lang, subsubtitleObj.get(lang).getAsString());
        }
        poi.setSubsubtitles(subsubtitles);

        // the category is taken from the theme index, then the category index, then the filter
        try {
            // Exceptions act as the fallback signal: a missing or non-string theme moves on to
            // category, and if filter.category also fails, that exception leaves deserializePoi.
            poi.setCategory(jo.get("index").getAsJsonObject().get("theme").getAsString());
        } catch(Exception e) {
            try {
                poi.setCategory(jo.get("index").getAsJsonObject().get("category").getAsString());
            } catch(Exception e2) {
                poi.setCategory(jo.get("filter").getAsJsonObject().get("category").getAsString());
            }
        }

        // The href key has to be present, but a JSON null value leaves href unset.
        if (!jo.get("href").isJsonNull()) poi.setHref(jo.get("href").getAsString());

        try {
            // modify_time is kept as extra data when it can be read as a string, and
            // PoiDownloadThread resumes from it; any failure here leaves extra data unset without
            // notice.
            poi.setExtraData(jo.get("modify_time").getAsString());
        } catch (Exception e) {

        }
        return poi;
    }

}
