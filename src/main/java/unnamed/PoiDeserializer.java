package unnamed;

import com.fennovo.model.PointOfInterest;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Builds a PointOfInterest by hand from the item stream, keeping only the languages listed by the
 * item itself.
 */
public class PoiDeserializer implements cio {

    private String language;

    @Override
    public Object deserialize(cip jsonElement, Type type, cin context) {
        return deserializePoi(jsonElement, type, context);
    }

    public PoiDeserializer(String language) {
        this.language = language;
    }

    public PointOfInterest deserializePoi(cip json, Type type, cin context) {
        PointOfInterest poi = new PointOfInterest();
        cis jo = json.l();

        // The language list is separated by ";". For example, "de;en" gives {"de", "en"}.
        String[] languages = jo.b("filter").l().b("language").c().split(";");

        poi.setLatitude(jo.b("lat").d());
        poi.setLongitude(jo.b("lng").d());

        poi.setDataSource(DataSource.JSON);

        poi.setRemoteId(jo.b("remoteid").c());
        poi.setNumericId(jo.b("id").f());
        poi.setThumbnail(jo.b("thumbnail").c());

        poi.setResource(jo.b("resource").c());

        HashMap<String, String> contents = new HashMap<>();
        cis contentObj = jo.b("content").l();
        for (String lang : languages) {
            // Languages whose value is JSON null are left out of the map.
            if (!contentObj.b(lang).k()) contents.put(lang, contentObj.b(lang).c());
        }
        poi.setContents(contents);

        cis titleObj = jo.b("title").l();
        HashMap<String, String> titles = new HashMap<>();
        for (String lang : languages) {
            if (!titleObj.b(lang).k()) titles.put(lang, titleObj.b(lang).c());
        }
        poi.setTitles(titles);

        cis subtitleObj = jo.b("subtitle").l();
        HashMap<String, String> subtitles = new HashMap<>();
        for (String lang : languages) {
            if (!subtitleObj.b(lang).k()) subtitles.put(lang, subtitleObj.b(lang).c());
        }
        poi.setSubtitles(subtitles);

        cis subsubtitleObj = jo.b("subsubtitle").l();
        HashMap<String, String> subsubtitles = new HashMap<>();
        for (String lang : languages) {
            if (!subsubtitleObj.b(lang).k()) subsubtitles.put(lang, subsubtitleObj.b(lang).c());
        }
        poi.setSubsubtitles(subsubtitles);

        // the category is taken from the theme index, then the category index, then the filter
        try {
            // Any exception, including a missing "index", falls through to the next source. The
            // last fallback is unguarded, so its failure propagates.
            poi.setCategory(jo.b("index").l().b("theme").c());
        } catch(Exception e) {
            try {
                poi.setCategory(jo.b("index").l().b("category").c());
            } catch(Exception e2) {
                poi.setCategory(jo.b("filter").l().b("category").c());
            }
        }

        // A JSON null href leaves the href unset.
        if (!jo.b("href").k()) poi.setHref(jo.b("href").c());

        try {
            // Items without "modify_time" get no extra data. PoiDownloadThread neither counts them
            // nor stores their time.
            poi.setExtraData(jo.b("modify_time").c());
        } catch (Exception e) {

        }
        return poi;
    }

}
