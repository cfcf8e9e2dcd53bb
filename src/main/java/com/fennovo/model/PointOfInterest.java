/*
 * Holds one point of interest with coordinates, category, rating and four maps of title, subtitle,
 * subsubtitle and content text keyed by language code. It moves between three forms: a server JSON
 * object, SQLite rows and an Android Parcel. fillFromJson and fillFromCursor populate an instance
 * the caller supplies and stamp its source. saveToDatabase writes one row to TSPointsOfInterest
 * plus one TSContents row per title language, and the Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. The localized getters share one fallback rule in
 * resolveLocalized.
 */
package com.fennovo.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataSource;
import unnamed.ParcelMaps;
import unnamed.PoiParcelableCreator;
import unnamed.SourceAware;

public class PointOfInterest extends SourceAware implements Parcelable {
    private static final String LOG_TAG = PointOfInterest.class.getSimpleName();

    private String resource;
    private String remoteId;
    private int numericId;
    private String thumbnail;
    private String category;
    private double latitude;
    private double longitude;
    private double rating;
    private String href;
    /**
     * True when the server sent a null remote id and remoteId was built from numericId; stored as
     * 0/1 in the database and as a byte in parcels.
     */
    private boolean idForRemoteId = false;
    private boolean premium;
    private String extraData;
    private String extraInfo;

    /**
     * Each of these four maps is keyed by language code, and equals and hashCode compare all of
     * them.
     */
    private HashMap<String, String> contents = new HashMap<String, String>();
    private HashMap<String, String> titles = new HashMap<String, String>();
    private HashMap<String, String> subtitles = new HashMap<String, String>();
    private HashMap<String, String> subsubtitles = new HashMap<String, String>();

    public PointOfInterest() {
    }

    /**
     * Both inserts use CONFLICT_REPLACE, so saving the same point again replaces the rows that
     * clash instead of failing. Only the keys of titles drive the per-language loop: a language
     * present only in contents or subtitles is not written, and a title language missing from the
     * other maps stores null in those columns.
     */
    public void saveToDatabase(SQLiteDatabase db) {
        ContentValues c = new ContentValues();
        c.put("tRemoteId", remoteId);
        c.put("tLatitude", latitude);
        c.put("tLongitude", longitude);
        c.put("tCategory", category);
        c.put("tThumbnail", getThumbnail());
        c.put("tRating", rating);
        c.put("tResource", resource);
        c.put("tHref", href);
        c.put("tIdForRemoteId", idForRemoteId ? 1 : 0);
        c.put("tPremium", premium ? 1 : 0);

        db.insertWithOnConflict("TSPointsOfInterest", null, c,
                SQLiteDatabase.CONFLICT_REPLACE);

        // One ContentValues is reused for every language; each pass puts all seven keys again, so
        // no value carries over from the previous language.
        c = new ContentValues();
        for (String key : titles.keySet()) {
            c.put("dRemoteId", remoteId);
            c.put("dResource", resource);
            c.put("dLanguage", key);
            c.put("dTitle", titles.get(key));
            c.put("dSubtitle", subtitles.get(key));
            c.put("dSubsubtitle", subsubtitles.get(key));
            c.put("dContent", contents.get(key));

            db.insertWithOnConflict("TSContents", null, c,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Fills one language of poi from the current cursor row, which joins the point columns with
     * one TSContents row. Calling it for each row of the same point adds that row's language to
     * the maps and overwrites the shared fields. The remote id is read from column 0 by position,
     * so the query must select it first.
     */
    public static void fillFromCursor(PointOfInterest poi, Cursor c) {
        poi.remoteId = c.getString(0);
        poi.latitude = c.getDouble(c.getColumnIndex("tLatitude"));
        poi.longitude = c.getDouble(c.getColumnIndex("tLongitude"));
        poi.category = c.getString(c.getColumnIndex("tCategory"));
        poi.setThumbnail(c.getString(c.getColumnIndex("tThumbnail")));
        poi.rating = c.getDouble(c.getColumnIndex("tRating"));
        poi.resource = c.getString(c.getColumnIndex("tResource"));
        poi.href = c.getString(c.getColumnIndex("tHref"));

        String lang = c.getString(c.getColumnIndex("dLanguage"));
        String contents = c.getString(c.getColumnIndex("dContent"));
        // The lock on the map itself is also taken in hasContent, which removes entries while
        // iterating.
        synchronized (poi.contents) {
            poi.contents.put(lang, contents);
        }
        poi.titles.put(lang, c.getString(c.getColumnIndex("dTitle")));
        poi.subsubtitles.put(lang, c.getString(c.getColumnIndex("dSubsubtitle")));
        poi.subtitles.put(lang, c.getString(c.getColumnIndex("dSubtitle")));

        poi.setSource(DataSource.Database);
        // saveToDatabase stores booleans as 0/1, so only the value 1 reads back as true.
        poi.idForRemoteId = c.getShort(c.getColumnIndex("tIdForRemoteId")) == 1;
        poi.premium = c.getInt(c.getColumnIndex("tPremium")) == 1;
    }

    /**
     * The keys lat, lng, remoteid, id, title, subtitle, subsubtitle, thumbnail and resource are
     * required: a missing one throws JSONException and leaves poi partly filled. Rating, href,
     * premium and content are optional.
     */
    public static void fillFromJson(PointOfInterest poi, JSONObject obj)
            throws JSONException {
        poi.latitude = obj.getDouble("lat");
        poi.longitude = obj.getDouble("lng");
        poi.setSource(DataSource.JSON);
        poi.remoteId = obj.getString("remoteid");
        poi.numericId = obj.getInt("id");
        // A JSON null remoteid is replaced by the decimal text of the numeric id, so id 42 gives
        // remoteId "42".
        if (obj.isNull("remoteid")) {
            poi.remoteId = "" + poi.numericId;
            poi.idForRemoteId = true;
        }

        JSONObject titleObject = obj.getJSONObject("title");
        JSONArray names = titleObject.names();
        // names() returns null for an empty object, hence the guard. JSON null values are skipped,
        // so a language never maps to a null title from this path.
        for (int i = 0; names != null && i < names.length(); ++i) {
            String key = names.getString(i);
            if (!titleObject.isNull(key)) {
                poi.titles.put(key, titleObject.getString(key));
            }
        }

        titleObject = obj.getJSONObject("subtitle");
        names = titleObject.names();
        for (int i = 0; names != null && i < names.length(); ++i) {
            String key = names.getString(i);
            if (!titleObject.isNull(key)) {
                poi.subtitles.put(key, titleObject.getString(key));
            }
        }

        titleObject = obj.getJSONObject("subsubtitle");
        names = titleObject.names();
        for (int i = 0; names != null && i < names.length(); ++i) {
            String key = names.getString(i);
            if (!titleObject.isNull(key)) {
                poi.subsubtitles.put(key, titleObject.getString(key));
            }
        }

        poi.setThumbnail(obj.getString("thumbnail"));
        // Category comes from the first of index.theme, index.category, index.categories and
        // filter.category that can be read. The first three catch any exception, including a
        // missing index object, while a failure of the last propagates as JSONException.
        try {
            poi.category = obj.getJSONObject("index").getString("theme");
        } catch (Exception e) {
            try {
                poi.category = obj.getJSONObject("index").getString("category");
            } catch (Exception e2) {
                try {
                    poi.category = obj.getJSONObject("index").getString("categories");
                } catch (Exception e3) {
                    poi.category = obj.getJSONObject("filter").getString("category");
                }
            }
        }
        JSONObject indexObject = obj.optJSONObject("index");
        if (indexObject != null) {
            poi.premium = indexObject.optBoolean("is_premium", false);
        }
        poi.resource = obj.getString("resource");
        // A missing or non-numeric rating becomes 0.0 and a missing href becomes an empty string
        // instead of ending the parse.
        try {
            poi.rating = obj.getDouble("rating");
        } catch (Exception ex) {
            poi.rating = 0.0d;
        }
        try {
            poi.href = obj.getString("href");
        } catch (Exception ex) {
            poi.href = "";
        }
        // Content
        if (obj.optJSONObject("content") != null) {
            synchronized (poi.contents) {
                titleObject = obj.getJSONObject("content");
                names = titleObject.names();
                for (int i = 0; names != null && i < names.length(); ++i) {
                    String key = names.getString(i);
                    if (!titleObject.isNull(key)) {
                        poi.contents.put(key, titleObject.getString(key));
                    }
                }
            }
        }
    }

    public boolean hasTitle() {
        return titles.size() > 0;
    }

    /**
     * Before answering, entries whose value is null or empty are removed from the map itself, so
     * this call can change what equals, hashCode and getContent see afterwards. For example {de:
     * "", en: "Text"} becomes {en: "Text"} and returns true, while {de: ""} becomes empty and
     * returns false.
     */
    public boolean hasContent() {
        if (this.contents != null) {
            synchronized (this.contents) {
                // Make sure we only have non-empty values
                Iterator<Map.Entry<String, String>> ei = this.contents.entrySet()
                        .iterator();
                while (ei.hasNext()) {
                    String val = ei.next().getValue();
                    if (val == null || val.isEmpty()) {
                        ei.remove();
                    }
                }
            }
            return this.contents.size() > 0;
        }
        return false;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor below, and Route appends its own
     * fields after these. Adding or moving a field needs the same change in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resource);
        dest.writeString(remoteId);
        dest.writeInt(numericId);
        dest.writeString(thumbnail);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(rating);
        dest.writeString(category);
        dest.writeString(href);
        dest.writeByte((byte) (idForRemoteId ? 1 : 0));
        // The source travels as its enum ordinal, so reordering the DataSource constants changes
        // which value a parcel is read back as.
        dest.writeInt(getSource().ordinal());
        dest.writeByte((byte) (premium ? 1 : 0));
        ParcelMaps.writeMap(dest, contents);
        ParcelMaps.writeMap(dest, titles);
        ParcelMaps.writeMap(dest, subtitles);
        ParcelMaps.writeMap(dest, subsubtitles);
        dest.writeString(extraData);
        dest.writeString(extraInfo);
    }

    /**
     * Route's Parcel constructor calls this first, then reads its own fields from where these end.
     */
    public PointOfInterest(Parcel in) {
        resource = in.readString();
        remoteId = in.readString();
        numericId = in.readInt();
        thumbnail = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        rating = in.readDouble();
        category = in.readString();
        href = in.readString();
        idForRemoteId = in.readByte() == 1;
        setSource(DataSource.values()[in.readInt()]);
        premium = in.readByte() == 1;
        contents = ParcelMaps.readMap(in);
        titles = ParcelMaps.readMap(in);
        subtitles = ParcelMaps.readMap(in);
        subsubtitles = ParcelMaps.readMap(in);
        extraData = in.readString();
        extraInfo = in.readString();
    }

    public static final Parcelable.Creator<PointOfInterest> CREATOR = new PoiParcelableCreator();

    /**
     * These setters keep the caller's map instance rather than a copy, so later changes through
     * that reference show up here.
     */
    public void setSubsubtitles(HashMap<String, String> subsubtitles) {
        this.subsubtitles = subsubtitles;
    }

    public void setSubtitles(HashMap<String, String> subtitles) {
        this.subtitles = subtitles;
    }

    public void setTitles(HashMap<String, String> titles) {
        this.titles = titles;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getRating() {
        return rating;
    }

    /**
     * Tries the requested language first, then "en", then whichever value the HashMap iterates
     * first, and returns null only when the map is empty. With {de: "Burg", en: "Castle"}, the key
     * fr gives "Castle"; with only {de: "Burg"}, it gives "Burg". A key that maps to null returns
     * null without falling back.
     */
    private static String resolveLocalized(Map<String, String> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        } else if (map.containsKey("en")) {
            return map.get("en");
        }
        if (map.size() > 0) {
            return map.values().iterator().next();
        }
        return null;
    }

    public String getTitle(String key) {
        return resolveLocalized(titles, key);
    }

    public String getSubtitle(String key) {
        return resolveLocalized(subtitles, key);
    }

    public String getSubsubtitle(String key) {
        return resolveLocalized(subsubtitles, key);
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public int getNumericId() {
        return numericId;
    }

    public void setNumericId(int numericId) {
        this.numericId = numericId;
    }

    public boolean isIdForRemoteId() {
        return idForRemoteId;
    }

    public void setContents(HashMap<String, String> contents) {
        synchronized (this) {
            this.contents = contents;
        }
    }

    public String getContent(String key) {
        return resolveLocalized(contents, key);
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Compares coordinates, rating, ids, flags, thumbnail, category, href, resource and the four
     * language maps, but not the source, extraData or extraInfo. Doubles go through
     * Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PointOfInterest that = (PointOfInterest) o;

        if (Double.compare(that.latitude, latitude) != 0)
            return false;
        if (Double.compare(that.longitude, longitude) != 0)
            return false;
        if (Double.compare(that.rating, rating) != 0)
            return false;
        if (numericId != that.numericId)
            return false;
        if (idForRemoteId != that.idForRemoteId)
            return false;
        if (premium != that.premium)
            return false;
        if (thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null)
            return false;
        if (remoteId != null ? !remoteId.equals(that.remoteId) : that.remoteId != null)
            return false;
        if (contents != null ? !contents.equals(that.contents) : that.contents != null)
            return false;
        if (category != null ? !category.equals(that.category) : that.category != null)
            return false;
        if (href != null ? !href.equals(that.href) : that.href != null)
            return false;
        if (resource != null ? !resource.equals(that.resource) : that.resource != null)
            return false;
        if (titles != null ? !titles.equals(that.titles) : that.titles != null)
            return false;
        if (subtitles != null ? !subtitles.equals(that.subtitles) : that.subtitles != null)
            return false;
        return subsubtitles != null ? subsubtitles.equals(that.subsubtitles) : that.subsubtitles == null;

    }

    /**
     * Folds exactly the fields equals compares, multiplying by 31 at each step, so equal objects
     * hash equally. Each double contributes the XOR of the high and low halves of its 64-bit
     * pattern.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = thumbnail != null ? thumbnail.hashCode() : 0;
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(rating);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (remoteId != null ? remoteId.hashCode() : 0);
        result = 31 * result + numericId;
        result = 31 * result + (idForRemoteId ? 1 : 0);
        result = 31 * result + (contents != null ? contents.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (href != null ? href.hashCode() : 0);
        result = 31 * result + (premium ? 1 : 0);
        result = 31 * result + (resource != null ? resource.hashCode() : 0);
        result = 31 * result + (titles != null ? titles.hashCode() : 0);
        result = 31 * result + (subtitles != null ? subtitles.hashCode() : 0);
        result = 31 * result + (subsubtitles != null ? subsubtitles.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PointOfInterest [remoteId=" + remoteId + ", id=" + numericId
                + ", resource=" + resource + "]";
    }
}
