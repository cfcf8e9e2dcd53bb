/*
 * Opens the Offline data screen from the sidebar and waits until the store's product list has
 * loaded. It then checks the single row's title, its placeholder price and its hidden status, taps
 * the row, and looks for the no-longer-available text in the content frame. Finally it checks that
 * no last-update time for an offline sync was stored. It uses MainActivityTest.open to navigate
 * and App.waitFor and App.settle to let the app's work run.
 */
package com.fennovo.fragments;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.App;
import com.fennovo.activities.MainActivity;
import com.fennovo.activities.MainActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.IdRes;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** With nothing bought, the restore screen lists the store's products as not owned, and no offline sync starts. */
@RunWith(RobolectricTestRunner.class)
public class BuyFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    @Test
    public void productsNotOwned() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuyFragment buy = (BuyFragment) MainActivityTest.open(main, "Offline data");
        final ListView list = (ListView) buy.getView().findViewById(ViewIds.list);
        // The list fills after the screen appears, so App.waitFor checks the condition until it
        // holds or until 3000 ms pass; false fails the test.
        assertTrue(App.waitFor(() -> list.getChildCount() == 1, 3000));
        View row = list.getChildAt(0);
        assertEquals("hotspots", ((TextView) row.findViewById(ViewIds.title)).getText().toString());
        // An em dash is shown in place of a price, and the status view is GONE, for a product that
        // is not owned.
        assertEquals("\u2014", ((TextView) row.findViewById(ViewIds.price)).getText().toString());
        assertEquals(View.GONE, row.findViewById(ViewIds.status).getVisibility());

        // Clicking a product that is not owned must put the wmk_no_longer_available text into the
        // content frame.
        list.performItemClick(row, 0, 0);
        assertNotNull(App.find(main.findViewById(IdRes.content_frame),
                main.getString(unnamed.StringIds.wmk_no_longer_available)));

        App.settle(500);
        // Having no last_poi_update_wlanmap key means no offline sync has recorded a time, even
        // after 500 ms more of settling.
        assertFalse("no offline sync without a bought product",
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("last_poi_update_wlanmap"));
    }
}
