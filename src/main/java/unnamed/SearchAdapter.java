/*
 * Shows the rows of the current SearchResult followed by one footer. Binding reads each row's
 * Route from the result and fills a PoiViewHolder with the title, the distance and elevation in
 * the user's unit, the rating, the premium badge and a preview loaded by Picasso. setSearchResult
 * replaces the whole data set, since the adapter keeps no rows of its own.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fennovo.outdoorish.model.Route;
import com.fennovo.settings.FennovoSettings;
import com.squareup.picasso.Picasso;

/**
 * The rows of a route search, in the row layout of the POI lists, and one footer row that shows
 * progress while more pages can be loaded. A tapped row hands its route to the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ROUTE = 0;
    private static final int TYPE_FOOTER = 1;

    private final FennovoSettings settings;
    private final Context context;
    private final BitmapDrawable placeholder;
    private final int imageSize;
    private RouteSelectListener routeSelectListener;
    private SearchResult searchResult;

    public SearchAdapter(FennovoSettings settings, Context context) {
        this.settings = settings;
        this.context = context;
        // The placeholder and image size are read once, so every row shares one drawable and a
        // square target of list_image_size pixels.
        this.placeholder = ImageHelper.loadListPlaceholder(context, null);
        this.imageSize = context.getResources().getDimensionPixelSize(DimensionRes.list_image_size);
    }

    public void setRouteSelectListener(RouteSelectListener routeSelectListener) {
        this.routeSelectListener = routeSelectListener;
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
        notifyDataSetChanged();
    }

    public void clear() {
        setSearchResult(null);
    }

    @Override
    public int getItemCount() {
        // Example: 20 loaded rows give 21 items, the last of which is the footer. With no result,
        // nothing is shown, not even the footer.
        return searchResult == null ? 0 : searchResult.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so searchResult is non-null
        // here.
        return position < searchResult.getCount() ? TYPE_ROUTE : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(LayoutRes.tsi_list_search_loading, parent, false));
        }
        View view = inflater.inflate(LayoutRes.list_location, parent, false);
        ((ViewStub) view.findViewById(IdRes.distance_elevation_container)).inflate();
        return new RouteHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            // INVISIBLE rather than GONE keeps the footer's height when no more pages will come.
            holder.itemView.setVisibility(searchResult.hasMore() ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        PoiViewHolder row = ((RouteHolder) holder).row;
        Route route = searchResult.getItem(position).getContent_object();
        row.title.setText(route.getTitle());
        row.length.setText(UnitFormatter.formatDistanceSimple(route.getDistance(), settings.getCurrentUnit()));
        row.altitude.setText(UnitFormatter.formatElevation(route.getAltitudeDifference(), settings.getCurrentUnit()));
        row.rating.setVisibility(View.VISIBLE);
        row.rating.setRating((float) route.getRating());
        // Both branches set the visibility, so a recycled holder never keeps the previous route's
        // badge.
        row.premium.setVisibility(route.isPremium() ? View.VISIBLE : View.GONE);
        if (route.getPreviewImage() != null && !route.getPreviewImage().isEmpty()) {
            // A '|' in the URL is encoded as %7C before Picasso loads it. resize together with
            // centerCrop fills the square without stretching the image.
            Picasso.with(context).load(route.getPreviewImage().replace("|", "%7C")).placeholder(placeholder)
                    .error(DrawableRes.tsi_image_error).resize(imageSize, imageSize).centerCrop().into(row.image);
        } else {
            row.image.setImageDrawable(placeholder);
        }
    }

    /**
     * The class is static, so it holds the adapter explicitly. It reads the adapter's listener and
     * result at click time, not at bind time.
     */
    static class RouteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SearchAdapter adapter;
        final PoiViewHolder row;

        RouteHolder(SearchAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.row = new PoiViewHolder(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is being removed or the data
            // has changed before layout; such taps are dropped.
            if (adapter.routeSelectListener != null && position != RecyclerView.NO_POSITION) {
                adapter.routeSelectListener.onRouteSelected(adapter.searchResult.getItem(position).getContent_object());
            }
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View view) {
            super(view);
        }
    }
}
