/*
 * Checks the start-up sync of points of interest and the restore list while the billing helper
 * reports the product hotspots as owned. The product is marked owned before the class's first test
 * and forgotten after its last. The sync's results arrive asynchronously, so both tests poll with
 * App.waitFor. The state they wait on is the shared preference last_poi_update_wlanmap, the sticky
 * NameHolder event on the default EventBus and the rows of PointOfInterestDatabase.
 */
package com.fennovo.fragments;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.App;
import com.fennovo.WlanmapApplication;
import com.fennovo.activities.MainActivity;
import com.fennovo.activities.MainActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import de.greenrobot.event.EventBus;
import unnamed.BillingHelper;
import unnamed.NameHolder;
import unnamed.PointOfInterestDatabase;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A bought product (set by the test on the store's stand-in) syncs its region at start and shows its download on the restore screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnedProductTest {

    @BeforeClass
    public static void bought() throws Exception {
        App.startServer();
        // Marked in @BeforeClass, so the product is already owned when the application is created
        // for each test and its start-up sync runs.
        BillingHelper.markOwned("hotspots");
    }

    @AfterClass
    public static void forget() {
        // The owned set is static in the billing helper, so without this it would carry over into
        // later test classes in the same JVM.
        BillingHelper.clearOwned();
    }

    @Test
    public void boughtRegionSyncsAndShowsDownload() throws Exception {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        final PointOfInterestDatabase db = PointOfInterestDatabase.getInstance(RuntimeEnvironment.getApplication());
        // All three must hold together: a sync time stored, the name event posted and at least one
        // point saved.
        assertTrue("the start syncs the bought region", App.waitFor(() -> prefs.contains("last_poi_update_wlanmap")
                && EventBus.getDefault().getStickyEvent(NameHolder.class) != null && db.countPointsOfInterest() > 0, 10000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuyFragment buy = (BuyFragment) MainActivityTest.open(main, "Offline data");
        final ListView list = (ListView) buy.getView().findViewById(ViewIds.list);
        // The list fills after the screen opens, so this waits until it has exactly one row whose
        // download status reads Download finished.
        assertTrue(App.waitFor(() -> list.getChildCount() == 1
                && "Download finished".contentEquals(((TextView) list.getChildAt(0).findViewById(ViewIds.download_status)).getText()), 5000));
        View row = list.getChildAt(0);
        // A bought product shows Owned in the price column, and its status view is visible.
        assertEquals("Owned", ((TextView) row.findViewById(ViewIds.price)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.status).getVisibility());
    }

    /** A page that fails part way (here the write of its last item) keeps no start time, so the next sync fetches the whole page again. */
    @Test
    public void aFailedPageIsFetchedAgain() throws Exception {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = PointOfInterestDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // A temporary trigger aborts the insert of the item with remote id w8, making the sync
        // fail part way through the page; a TEMP trigger exists only on this database connection.
        db.execSQL("CREATE TEMP TRIGGER full BEFORE INSERT ON TSPointsOfInterest WHEN NEW.tRemoteId = 'w8' BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        try {
            // The ErrorReporter log entry shows the failed sync has finished; only after it is it
            // safe to check that no start time was stored.
            assertTrue(App.waitFor(() -> !ShadowLog.getLogsForTag("ErrorReporter").isEmpty(), 10000));
            assertFalse(prefs.contains("last_poi_update_wlanmap"));
        } finally {
            // Dropped in finally, so that a failed assertion does not leave every later insert of
            // w8 aborting.
            db.execSQL("DROP TRIGGER full");
        }
        // Starts another sync by hand; with the trigger gone the whole page is written, and the
        // test waits for the stored start time to reach the value of the completed page.
        WlanmapApplication.loadHotspots((WlanmapApplication) RuntimeEnvironment.getApplication());
        assertTrue(App.waitFor(() -> "2016-03-10 10:00:00".equals(prefs.getString("last_poi_update_wlanmap", null)), 10000));
    }
}
