/*
 * Downloads points of interest for one resource in pages on a background thread and stores them in
 * the local database. start2 starts a new thread for a resource only when none is recorded for it
 * or the recorded one has finished. Each pass reads the last stored modification time from shared
 * preferences and requests up to 100 items changed since then. It streams the JSON array through
 * Gson with PoiDeserializer and saves the items in one transaction. It then stores the newest
 * modify time and posts a sticky NameHolder event. Passes repeat while a page yields 10 or more
 * items that carry a modify time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.preference.PreferenceManager;

import com.fennovo.model.PointOfInterest;
import com.fennovo.settings.FennovoSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PoiDownloadThread extends Thread {
    private static final String TAG = PoiDownloadThread.class.getSimpleName();
    /**
     * Finished threads stay in the table; start2 replaces an entry only once that thread is no
     * longer alive.
     */
    private static final Hashtable<String, PoiDownloadThread> threads = new Hashtable<>();

    private FennovoSettings settings;
    private String resource;
    private Context ctx;

    private PoiDownloadThread(FennovoSettings settings, Context ctx, String resource) {
        super("DownloadPOIThread");
        this.settings = settings;
        // The application context is kept so that the thread does not hold on to the caller's
        // activity.
        this.ctx = ctx.getApplicationContext();
        this.resource = resource;
    }

    public static void start2(FennovoSettings settings, Context ctx, String resource) {
        if (threads.get(resource) == null || !threads.get(resource).isAlive()) {
            threads.put(resource, new PoiDownloadThread(settings, ctx, resource));
            threads.get(resource).start();
        }
    }

    @Override
    public void run() {
        // Background priority 10 plus the one-step less favourable offset gives 11, slightly below
        // ordinary background work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The same pattern parses the stored time and formats the request's from value, so stored
        // modify_time strings have to match it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PointOfInterest.class, new PoiDeserializer(settings.getLanguage()));
        Gson gson = gsonBuilder.create();

        int results;
        // repeat while the last request still returned at least 10 updated items
        do {
            results = 0;
            long start = System.currentTimeMillis();
            Date from;
            try {
                // With no stored time, the default date in the string is used, so the first pass
                // asks for everything changed since then; a value that cannot be parsed falls back
                // to the epoch.
                from = formatter.parse(prefs.getString("last_poi_update_" + resource, "2000-03-14 01:01:01"));
            } catch (ParseException e) {
                from = new Date(0);
                e.printStackTrace();
            }

            String requestUrl = "";
            try {
                // The placeholders in the configured stream template are filled in: languages are
                // fixed to en,de and the page size to 100, and from is URL-encoded because it
                // contains a space and colons.
                requestUrl = settings.getPOISettings().getItemStream()
                        .replace("[languages]", "en,de")
                        .replace("[resource]", resource)
                        .replace("[limit]", String.valueOf(100))
                        .replace("[apikey]", settings.getAPIKey())
                        .replace("[from]", URLEncoder.encode(formatter.format(from), "UTF-8")) +
                        "&details=1";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(requestUrl);

            SQLiteDatabase db = null;
            try {
                HttpResponse response = httpClient.execute(httpGet);
                InputStream inputStream = response.getEntity().getContent();

                JsonReader reader = new JsonReader(new InputStreamReader(inputStream));
                // The response has to be a JSON array; Gson then reads its items one at a time
                // from the stream.
                reader.beginArray();
                long connectionSetupTime = System.currentTimeMillis() - start;

                long deserializationTime = 0;
                long dbWriteTime = 0;
                int itemCount = 0;

                db = PointOfInterestDatabase.getInstance(ctx).getWritableDatabase();

                String lastUpdate = null;
                // All items of a page go into one transaction, so a page is committed whole or not
                // at all.
                db.beginTransaction();
                while (reader.hasNext()) {
                    long deserializeStart = System.currentTimeMillis();
                    PointOfInterest item = gson.fromJson(reader, PointOfInterest.class);
                    deserializationTime += System.currentTimeMillis() - deserializeStart;

                    long writeStart = System.currentTimeMillis();
                    item.saveToDatabase(db);
                    dbWriteTime += System.currentTimeMillis() - writeStart;
                    itemCount++;

                    // Only items with a modify time count towards results, and lastUpdate ends as
                    // the last such item's time; for example, 12 counted items lead to another
                    // pass, while 9 end the loop.
                    if (item.getExtraData() != null) {
                        lastUpdate = item.getExtraData();
                        results++;
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                // Stored only once the page has been committed, so a failed page is asked for again.
                if (lastUpdate != null) {
                    prefs.edit().putString("last_poi_update_" + resource, lastUpdate).commit();
                }

                // The event is sticky, so subscribers that register later still receive the
                // resource name.
                EventBus.getDefault().postSticky(new NameHolder(resource));
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                // Only unexpected exceptions are reported. After a network or protocol error,
                // results is still 0, so the loop ends.
                ErrorReporter.report(e);
            } finally {
                // A page that fails part way leaves its transaction open; it is rolled back here,
                // and the loop ends.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                    results = 0;
                }
            }
        } while (results >= 10);
    }
}
