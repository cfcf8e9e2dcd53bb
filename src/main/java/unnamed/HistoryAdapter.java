/*
 * Binds result points of interest to list rows and shows a progress bar for rows whose view type
 * is not 0. Each row has a HistoryViewHolder whose view visibility is set from POIListSettings
 * when the row is built. A recycled row is rebuilt when its route distance stub does not fit the
 * point. Distances come from a swappable DistanceGetter, and setLocation recomputes them and
 * refreshes the list. Whether a resource uses routes is cached per resource name.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.fennovo.location.FusedLocationHelper;
import com.fennovo.model.PointOfInterest;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.model.Route;
import com.fennovo.settings.POIListSettings;
import com.fennovo.settings.SettingsProvider;
import com.fennovo.settings.FennovoSettings;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class HistoryAdapter extends PoiAdapter {

    /**
     * Maps a resource name to its Resource. It is filled lazily in getView or ahead of time by
     * cacheRouteType, so getView asks fennovoSettings.getResource at most once per name.
     */
    private HashMap<String, Resource> routeTypeCache = new HashMap<String, Resource>();
    private BitmapDrawable placeholderImage;
    private String placeholderImageName;
    private POIListSettings poiListSettings;
    private FennovoSettings fennovoSettings;
    private int imageSize;
    /**
     * By default this reads the distance stored on each ResultPointOfInterest. setDistanceGetter
     * can replace it, but never with null.
     */
    private DistanceGetter distanceGetter = new ResultDistanceGetter(this);

    public HistoryAdapter(SettingsProvider settings, Context context, String placeholderImageName) {
        super(settings, context);
        this.placeholderImageName = placeholderImageName;
        // The cast needs the SettingsProvider to be a FennovoSettings; any other type makes the
        // constructor throw ClassCastException.
        this.fennovoSettings = (FennovoSettings) settings;
        this.poiListSettings = fennovoSettings.getPOIListSettings();
        this.placeholderImage = ImageHelper.loadListPlaceholder(context, this.placeholderImageName);
        // This pixel size is used for the square Picasso resize of thumbnails.
        this.imageSize = context.getResources().getDimensionPixelSize(DimensionRes.list_image_size);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // view type 0 is a point of interest row; any other type shows a progress indicator
        if (getItemViewType(position) == 0) {

            final ResultPointOfInterest resultPoi = getPoi(position);
            final PointOfInterest poi = resultPoi.getPoi();

            // Setup runs only for new rows, and a recycled row keeps it. The distance stub is
            // inflated only if the POI that created the row was a Route; a recycled row is built
            // anew when it has the stub and the POI is no Route, or the other way round.
            if (convertView == null || (poiListSettings.showDistanceInsteadOfSubtitle
                    && (poi instanceof Route) == (((HistoryViewHolder) convertView.getTag()).length == null))) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(LayoutRes.list_location, parent, false);

                // Only these rows get the stub. The recycle check above reads a null holder.length
                // as a row without it.
                if (poiListSettings.showDistanceInsteadOfSubtitle && (poi instanceof Route)) {
                    ViewStub stub = (ViewStub) convertView.findViewById(IdRes.distance_elevation_container);
                    stub.inflate();
                }

                HistoryViewHolder viewHolder = new HistoryViewHolder(convertView);

                if (!poiListSettings.imageVisible)
                    viewHolder.image.setVisibility(View.GONE);

                if (!poiListSettings.titleVisible)
                    viewHolder.title.setVisibility(View.GONE);

                if (!poiListSettings.categoryImagesVisible)
                    viewHolder.categoryImages.setVisibility(View.GONE);

                if (!poiListSettings.subTitleVisible) {
                    viewHolder.subtitle.setVisibility(View.GONE);
                } else {
                    viewHolder.subtitle.setVisibility(View.VISIBLE);
                }

                // Showing the distance instead overrides subTitleVisible, so the subtitle stays
                // hidden even when that flag is true.
                if (poiListSettings.showDistanceInsteadOfSubtitle)
                    viewHolder.subtitle.setVisibility(View.GONE);

                // Both start hidden. When subsubTitleVisible is set, exactly one of them is shown,
                // chosen by showRatingInsteadOfSubSubTitle.
                viewHolder.subsubtitle.setVisibility(View.GONE);
                viewHolder.rating.setVisibility(View.GONE);

                if (poiListSettings.subsubTitleVisible) {
                    if (poiListSettings.showRatingInsteadOfSubSubTitle)
                        viewHolder.rating.setVisibility(View.VISIBLE);
                    else viewHolder.subsubtitle.setVisibility(View.VISIBLE);
                }

                // This is only the initial state; distance visibility is set again on every bind
                // below.
                if (!FusedLocationHelper.getInstance(context).isLocationAvailable()) {
                    viewHolder.distance.setVisibility(View.GONE);
                } else {
                    viewHolder.distance.setVisibility(View.VISIBLE);
                }

                convertView.setTag(viewHolder);
            }

            final HistoryViewHolder viewHolder = (HistoryViewHolder) convertView.getTag();

            // The binding below runs for new and recycled rows alike, using the settings'
            // language.
            viewHolder.title.setText(poi.getTitle(fennovoSettings.getLanguage()));
            viewHolder.subtitle.setText(poi.getSubtitle(fennovoSettings.getLanguage()));
            viewHolder.subsubtitle.setText(poi.getSubsubtitle(fennovoSettings.getLanguage()));
            viewHolder.rating.setNumStars(5);
            viewHolder.rating.setRating((float) poi.getRating());

            // The image loads only when it is shown and the thumbnail is non-empty. Each '|' in
            // the URL is percent-encoded as %7C, and placeholderImage is shown while the image
            // loads.
            if (poiListSettings.imageVisible && (poi.getThumbnail() != null && !poi.getThumbnail().isEmpty())) {
                Picasso
                        .with(context)
                        .load(poi.getThumbnail().replace("|", "%7C"))
                        .placeholder(placeholderImage)
                        .error(DrawableRes.tsi_image_error)
                        .resize(imageSize, imageSize)
                        .centerCrop()
                        .into(viewHolder.image);
            }

            // A NaN distance means none is known, so the view is hidden; it is also hidden while
            // no location is available.
            if (FusedLocationHelper.getInstance(context).isLocationAvailable() && !Double.isNaN(distanceGetter.getDistance(resultPoi))) {
                viewHolder.distance.setVisibility(View.VISIBLE);
            } else {
                viewHolder.distance.setVisibility(View.GONE);
            }

            if (poi.isPremium()) {
                viewHolder.premium.setVisibility(View.VISIBLE);
            } else {
                viewHolder.premium.setVisibility(View.GONE);
            }

            // The text is formatted in the current unit even when the view was just hidden.
            viewHolder.distance.setText(UnitFormatter.formatDistanceSimple(distanceGetter.getDistance(resultPoi), fennovoSettings.getCurrentUnit()));

            // The first row for a resource name builds and caches its Resource, with usesRoutes
            // taken from settings.
            if (routeTypeCache.get(poi.getResource()) == null) {
                Resource resource = new Resource(poi.getResource(), fennovoSettings.getResource(poi.getResource()).usesRoutes());
                routeTypeCache.put(poi.getResource(), resource);
            }

            // In case of route we show length and altitude
            if (routeTypeCache.get(poi.getResource()).isRoutes() && fennovoSettings.getPOIListSettings().showDistanceInsteadOfSubtitle && (poi instanceof Route)) {
                Route route = (Route) poi;
                // The length view exists here: with showDistanceInsteadOfSubtitle on, the rebuild
                // check above guarantees that a Route row has the inflated stub.
                viewHolder.length.setText(UnitFormatter.formatDistanceSimple(route.getDistance(), fennovoSettings.getCurrentUnit()));
                viewHolder.altitude.setText(UnitFormatter.formatElevation(route.getAltitude(), fennovoSettings.getCurrentUnit()));
            }
        } else {
            // Each non-zero view type gets a fresh ProgressBar on every call; convertView is never
            // reused for it.
            convertView = new ProgressBar(context);
        }
        return convertView;
    }

    /**
     * For a list without a presenter, such as the history: updates the distances of the listed
     * points to the new location.
     */
    public void setLocation(Location location) {
        // Each point's distances are recomputed for the new location, and then
        // notifyDataSetChanged makes getView rebind with them.
        for (int i = 0; i < getCount(); i++) {
            getPoi(i).updateDistances(location);
        }
        notifyDataSetChanged();
    }

    public void cacheRouteType(Resource resource) {
        // Stores or replaces the entry under the resource's name, so getView skips the settings
        // lookup for that name.
        routeTypeCache.put(resource.getName(), resource);
    }

    public void setDistanceGetter(DistanceGetter distanceGetter) {
        // Null is refused, so getView can call getDistance without a check.
        if (distanceGetter != null) {
            this.distanceGetter = distanceGetter;
        } else {
            throw new NullPointerException("You must pass a DistanceGetter");
        }
    }

}
