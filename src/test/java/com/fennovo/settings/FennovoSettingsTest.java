/*
 * Checks FennovoSettings as the application builds it at start from its raw data, with Robolectric
 * qualifiers setting the device language. The first two tests read the instance held by
 * FennovoApplication. The unit test uses FennovoSettings.getInstance and shows that the unit
 * follows the pref_disunit preference after the settings are built. CategoryFilter is built from
 * an inline JSON map. DistanceFilter is cloned from the routes resource, so the shared settings
 * are not changed by the test.
 */
package com.fennovo.settings;

import android.app.Application;
import android.os.Process;
import android.preference.PreferenceManager;

import com.fennovo.FennovoApplication;
import com.fennovo.model.Route;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings load whole from the raw data at start, in the language of data and device; the unit follows pref_disunit. */
@RunWith(RobolectricTestRunner.class)
public class FennovoSettingsTest {

    /** A German device gets the German texts of the merged data, with every section in place. */
    @Test
    @Config(qualifiers = "de")
    public void loadsWholeInDeviceLanguage() {
        // The de qualifier sets the device locale before the application is created, so the
        // settings are already loaded in German here.
        FennovoSettings settings = ((FennovoApplication) RuntimeEnvironment.getApplication()).getSettings();
        assertEquals("de", settings.getLanguage());
        assertEquals("Hotspot Map", settings.getAppname());
        assertEquals("Karte", settings.getMainPoints()[0].getTitle());
        // getTitleEN keeps the English title whatever language was chosen.
        assertEquals("Map", settings.getMainPoints()[0].getTitleEN());
        assertEquals("Einstellungen", settings.getSubPoints()[0].getTitle());
        // The geocoder URL carries the chosen language and keeps its [search] placeholder for the
        // query.
        assertEquals("http://localhost:8089/geocode?q=[search]&lang=de", settings.getGeocoderURL());
        assertTrue(settings.getRouteShareText().startsWith("Eine Tour aus Hotspot Map"));
        assertTrue(settings.getResource("routes").usesRoutes());
        assertNotNull(settings.getResource("wlanmap"));
        assertNotNull(settings.getMapSettings());
        assertNotNull(settings.getSidebarTableViewSettings());
        assertNotNull(settings.getNotificationSettings("error"));
        assertNotNull(settings.getPOIListSettings());
        assertNotNull(settings.getElevationProfileSettings());
        assertTrue(settings.getLogin().isFennovoLoginEnabled() && settings.getLogin().isFacebookLoginEnabled());
        assertEquals("http://localhost:8089", settings.getOutdoorish().getServer());
        assertEquals("http://localhost:8089/gpx/routes/12.gpx", settings.getRoutes().getGpxURL("routes", "12"));
        assertTrue(settings.getActionMenu().isNavigateToPOIEnabled());
        assertNotNull(settings.getGeneral());
        // loading at start leaves the main thread at its own priority
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
    }

    /** A language that the data lacks gives the data's default language. */
    @Test
    @Config(qualifiers = "fr")
    public void otherLanguageFallsBackToDefault() {
        FennovoSettings settings = ((FennovoApplication) RuntimeEnvironment.getApplication()).getSettings();
        // Both the language and the texts fall back together, so the first title is the English
        // one.
        assertEquals("en", settings.getLanguage());
        assertEquals("Map", settings.getMainPoints()[0].getTitle());
    }

    @Test
    public void unitFollowsPreference() {
        Application app = RuntimeEnvironment.getApplication();
        FennovoSettings settings = FennovoSettings.getInstance(app);
        assertEquals(SettingsProvider.Unit.Meter, settings.getCurrentUnit());
        // commit() writes synchronously, so the next getCurrentUnit already sees the value; the
        // stored values are the strings feet and meter.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_disunit", "feet").commit();
        assertEquals(SettingsProvider.Unit.Feet, settings.getCurrentUnit());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_disunit", "meter").commit();
        assertEquals(SettingsProvider.Unit.Meter, settings.getCurrentUnit());
    }

    /** A category without a brief, or without one in the chosen language, shows its name in the filter. */
    @Test
    public void categoryWithoutBriefShowsItsName() {
        // A filter of type CATEGORY with categories keyed 1 and 2; Gson's parseString reads
        // leniently, so the single-quoted JSON is accepted.
        CategoryFilter filter = new CategoryFilter("Aktivität", JsonParser.parseString("{'1': {'en': 'Hiking', 'de': 'Wandern', 'color': '#2E7D32'},"
                + " '2': {'en': 'Cycling', 'de': 'Radfahren', 'brief': {'en': 'Cycling'}, 'color': '#1565C0'}}").getAsJsonObject(), "de", CategoryFilter.TYPE_CATEGORY);
        // Category 1 has no brief, so its German name is shown; category 2 has a brief only in
        // English, so for de it also falls back to its German name.
        assertEquals("Wandern", filter.getCategories()[0].getBrief());
        assertEquals("Radfahren", filter.getCategories()[1].getBrief());
    }

    /** The route search's length filter: a range starting on the last step asks from the step before it, with no upper bound; a shorter route passes neither the database nor the object filter. */
    @Test
    public void distanceFilterOnLastStep() throws Exception {
        // Cloned so that setting the length index does not change the filter held by the shared
        // settings instance.
        DistanceFilter filter = (DistanceFilter) FennovoSettings.getInstance(RuntimeEnvironment.getApplication())
                .getResource("routes").getDistanceFilter().clone();
        // Indexes 1 and 2 select the steps of 5000 and 10000 metres as minimum and maximum, as the
        // search string shows.
        filter.setLengthIndex(1, 2);
        assertEquals("distance_min=5000.0&distance_max=10000.0&", filter.getSearchString());
        // Start and end both on the last index: the minimum becomes the step before it, 20000 m,
        // and the maximum is left empty, so the SQL filter has only a lower bound.
        filter.setLengthIndex(filter.getStepCount() - 1, filter.getStepCount() - 1);
        assertEquals("distance_min=20000.0&distance_max=&", filter.getSearchString());
        assertEquals("(r.rDistance >= 20000.0)", filter.getDatabaseFilter());
        Route route = new Route();
        // A route of 4500 m, below the 20000 m minimum, so passesFilter rejects it; an empty
        // points array is enough for this check.
        Route.fillFromJson(route, new JSONObject("{\"route\": {\"altitude\": 0, \"distance\": 4500, \"points\": []}}"));
        assertFalse(filter.passesFilter(route));
    }
}
