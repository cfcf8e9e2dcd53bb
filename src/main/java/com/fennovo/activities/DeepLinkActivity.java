/*
 * Routes an incoming intent to the right screen and then finishes, without ever setting a layout
 * of its own. A search action posts a sticky search event plus the "Nearby" sidebar item and opens
 * the main activity. For a data URI, a "home" host with no path opens the main activity, and a
 * numeric id found in the path opens a detail view for the first configured resource. A
 * route-create path selects the "Track" sidebar item. Anything else is tracked as a deep-link
 * error and falls back to the main activity.
 */
package com.fennovo.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennovo.FennovoApplication;
import com.fennovo.settings.SidebarMenuItem;

import java.util.List;

import unnamed.Logger;
import unnamed.SidebarItemHolder;
import unnamed.KeyedResource;
import unnamed.Resource;
import unnamed.DetailLauncher;
import unnamed.Analytics;
import unnamed.ErrorReporter;
import de.greenrobot.event.EventBus;

public class DeepLinkActivity extends Activity {

    private FennovoApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (FennovoApplication) getApplication();

        // handle Google Now Search intent
        Intent intent = getIntent();
        if ("com.google.android.gms.actions.SEARCH_ACTION".equalsIgnoreCase(intent.getAction())) {
            String search = intent.getStringExtra(SearchManager.QUERY);
            KeyedResource searchEvent = new KeyedResource(search, null);
            // Sticky posts stay on the bus, so the main activity started below still receives them
            // when it subscribes later.
            EventBus.getDefault().postSticky(searchEvent);
            finish();
            SidebarMenuItem nearby = null;
            for (SidebarMenuItem item : application.getSettings().getMainPoints()) {
                if (item.getName().equalsIgnoreCase("Nearby")) {
                    nearby = item;
                    break;
                }
            }
            if (nearby != null) {
                EventBus.getDefault().postSticky(new SidebarItemHolder(nearby));
            }
            Intent openMain = new Intent(this, application.getMainActivityClass());
            startActivity(openMain);
            return;
        }

        if (intent.getData() == null) {
            ErrorReporter.report(new Exception("Tried to start DeepLinkActivity without intent data"));
            finish();
            return;
        }
        Uri uri = intent.getData();

        Logger.log(uri + "");

        List<String> path = uri.getPathSegments();
        // Matches a URI whose host is "home" and that has no path at all.
        if (path.size() == 0 && uri.getHost().equalsIgnoreCase("home")) {
            Intent openMain = new Intent(this, application.getMainActivityClass());
            startActivity(openMain);
            finish();
            return;
        }

        // The id position depends on the segment count. For example, "/42" and "/tour/42" both
        // give "42", and "/en/tour/42-Lake-Loop" gives "42" from the text before the first dash.
        // Any other count leaves it null.
        String pathSegment = null;
        if (path.size() == 1) {
            pathSegment = path.get(0);
        } else if (path.size() == 2) {
            pathSegment = path.get(1);
        } else if (path.size() == 3) {
            String suffix = path.get(2);
            String[] parts = suffix.split("-");
            if (parts.length > 0) {
                pathSegment = parts[0];
            }
        }

        // for example /de/article/218346-Another-Article.html may be one single path segment or it will be considered like two path segments
        if (TextUtils.isEmpty(pathSegment) || !TextUtils.isDigitsOnly(pathSegment)) {
            pathSegment = null;
        }

        finish();

        boolean startedById = false;

        if (pathSegment != null) {

            // A numeric id is always looked up against the first resource in the POI settings.
            Resource resource = application.getSettings().getPOISettings().getResources().get(0);
            DetailLauncher.startDetail(resource.getName(), pathSegment, null, application.getSettings(), this, application.getRequestManager(), null);

            startedById = true;
        }
        if (!startedById) {
            startedById = handleRouteLink(path);

        }
        // Reached when neither an id nor a route link matched. The full URI is tracked before
        // falling back to the main activity.
        if (!startedById) {
            Analytics.trackDeepLinkError(uri.toString());
            Intent openMain = new Intent(this, application.getMainActivityClass());
            startActivity(openMain);
        }

    }

    private boolean handleRouteLink(List<String> path) {
        // Needs exactly three segments, the middle one "route" and the last "create" or
        // "create_old", compared without case. The first segment is not checked.
        if (path.size() == 3 && path.get(1).equalsIgnoreCase("route") && (path.get(2).equalsIgnoreCase("create") || path.get(2).equalsIgnoreCase("create_old"))) {
            SidebarMenuItem trackItem = null;
            for (SidebarMenuItem item : application.getSettings().getMainPoints()) {
                if (item.getName().equalsIgnoreCase("Track")) {
                    trackItem = item;
                    break;
                }
            }
            if (trackItem != null) {
                EventBus.getDefault().postSticky(new SidebarItemHolder(trackItem));
            }
            Intent openMain = new Intent(this, application.getMainActivityClass());
            startActivity(openMain);

            return true;
        }
        return false;
    }
}
