/*
 * Opens a detail screen for a point of interest, a route, or a resource and id pair, then queues a
 * record of the view. Each entry point copies the caller's bundle and fills it with fragment
 * arguments, including the fragment class the host activity should show. It then attaches the
 * bundle to the intent and starts the activity. Only after that is a RecordViewTask submitted to
 * the request executor together with the POI database. A resource whose settings report usesRoutes
 * opens RouteActivity with RouteFragment; any other resource opens GenericActivity with
 * DetailFragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennovo.activities.GenericActivity;
import com.fennovo.activities.RouteActivity;
import com.fennovo.fragments.DetailFragment;
import com.fennovo.fragments.RouteFragment;
import com.fennovo.fragments.FennovoFragment;
import com.fennovo.model.PointOfInterest;
import com.fennovo.outdoorish.model.Route;
import com.fennovo.settings.FennovoSettings;

public class DetailLauncher {

    public static void startPoiDetail(PointOfInterest selected, Bundle args, FennovoSettings settings, Activity activity, RequestExecutor requestExecutor, String mimeType) {

        // A null POI fails here with a RuntimeException, before any intent is built or any view is
        // recorded.
        if (selected == null) {
            throw new RuntimeException("You need to pass a POI to this method");
        }

        // The bundle is copied so that the arguments added below never change the caller's bundle;
        // a null bundle starts empty.
        if (args == null) args = new Bundle();
        else args = new Bundle(args);

        // createPoiIntent runs before DetailFragment.putArgs and writes the fragment class into
        // the same bundle, plus route arguments for route resources.
        Intent intent = createPoiIntent(selected, args, mimeType, settings, activity);
        DetailFragment.putArgs(args, activity, selected, mimeType);
        args.putBoolean("ReportScreen", false);

        // The extras are attached only after every argument is in the bundle, because putExtras
        // copies the bundle's current contents into the intent.
        intent.putExtras(args);
        activity.startActivity(intent);

        // The view is recorded only after startActivity returns, so an exception thrown above
        // means no history entry.
        recordPoiView(selected, requestExecutor, PointOfInterestDatabase.getInstance(activity));
    }

    public static void startRouteDetail(Route selected, String routesResource, Bundle args, Activity activity, RequestExecutor requestExecutor, String mimeType) {
        if (args == null) args = new Bundle();
        else args = new Bundle(args);

        // The route's id is turned into a string so that the argument helpers and the history
        // record can take it as a remote id.
        String remoteId = String.valueOf(selected.getId());

        // A route always opens RouteActivity; unlike the other two entry points, this one does not
        // check usesRoutes.
        Intent intent = new Intent(activity, RouteActivity.class);
        RouteFragment.putDetailArguments(args, routesResource, remoteId, mimeType);
        DetailFragment.putRouteArgs(args, routesResource, remoteId, mimeType);
        // Tracked metadata is added only when both the metadata and its tracked part are non-null.
        if (selected.getMetadata() != null && selected.getMetadata().getTracked_metadata() != null) {
            args.putParcelable(DetailFragment.METADATA_ARG, selected.getMetadata().getTracked_metadata());
        }
        args.putString("fragment_class", RouteFragment.class.getCanonicalName());
        args.putBoolean("ReportScreen", false);
        args.putString(FennovoFragment.ARG_TITLE, selected.getTitle());
        // The bounds are stored in the order north, east, south, west, and any reader of
        // BOUNDS_KEY has to use the same order.
        args.putDoubleArray(RouteFragment.BOUNDS_KEY, new double[]{selected.getNorth(), selected.getEast(), selected.getSouth(), selected.getWest()});

        intent.putExtras(args);
        activity.startActivity(intent);

        recordView(remoteId, routesResource, requestExecutor, PointOfInterestDatabase.getInstance(activity));
    }

    public static void startDetail(String resource, String remoteId, Bundle args, FennovoSettings settings, Activity activity, RequestExecutor requestExecutor, String mimetype) {
        if (args == null) args = new Bundle();
        else args = new Bundle(args);

        Intent intent = createDetailIntent(resource, remoteId, args, mimetype, settings, activity);
        DetailFragment.putRouteArgs(args, resource, remoteId, mimetype);
        args.putBoolean("ReportScreen", false);

        intent.putExtras(args);
        // These flags clear any existing task for the activity and start the detail in a new task
        // that stays out of recents; the other two entry points set no flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        recordView(remoteId, resource, requestExecutor, PointOfInterestDatabase.getInstance(activity));
    }

    public static void recordPoiView(PointOfInterest selected, RequestExecutor requestExecutor, PointOfInterestDatabase dbHelper) {
        recordView(selected.getRemoteId(), selected.getResource(), requestExecutor, dbHelper);
    }

    /**
     * The history write is handed to the executor as a RecordViewTask instead of being done here;
     * the second argument is passed as null.
     */
    public static void recordView(final String poiId, final String resource, RequestExecutor requestExecutor, PointOfInterestDatabase dbHelper) {
        requestExecutor.submit(new RecordViewTask(poiId, resource, dbHelper), null);
    }

    private static Intent createPoiIntent(PointOfInterest selected, Bundle args, String mimeType, FennovoSettings settings, Context context) {
        Intent intent;
        // The choice follows the settings of the POI's resource: a resource that reports
        // usesRoutes gets RouteActivity plus RouteFragment arguments, and any other resource gets
        // GenericActivity.
        if (settings.getResource(selected.getResource()).usesRoutes()) {
            intent = new Intent(context, RouteActivity.class);
            RouteFragment.putRouteArguments(args, context, selected, mimeType);
            args.putString("fragment_class", RouteFragment.class.getCanonicalName());
        } else {
            intent = new Intent(context, GenericActivity.class);
            args.putString("fragment_class", DetailFragment.class.getCanonicalName());
        }

        return intent;
    }

    /**
     * Makes the same choice as createPoiIntent, but from a resource name and remote id instead of
     * a POI object, so it uses putDetailArguments.
     */
    private static Intent createDetailIntent(String routesResource, String remoteId, Bundle args, String mimetype, FennovoSettings settings, Context context) {
        Intent intent;
        if (settings.getResource(routesResource).usesRoutes()) {
            intent = new Intent(context, RouteActivity.class);
            RouteFragment.putDetailArguments(args, routesResource, remoteId, mimetype);
            args.putString("fragment_class", RouteFragment.class.getCanonicalName());
        } else {
            intent = new Intent(context, GenericActivity.class);
            args.putString("fragment_class", DetailFragment.class.getCanonicalName());
        }

        return intent;
    }
}
