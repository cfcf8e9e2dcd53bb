/*
 * Shows routes in a list with recycled rows. Each row has a title, distance, elevation difference,
 * rating, lock and premium marks, and a preview image loaded through Picasso. Routes processing in
 * Mtk are disabled for clicks and drawn with secondary text color and faded images. Each row's
 * views are looked up once through RouteViewHolder and kept in the row's tag.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fennovo.outdoorish.model.Route;
import com.fennovo.settings.FennovoSettings;
import com.squareup.picasso.Picasso;

public class RouteListAdapter extends ArrayAdapter<Route> {
    private FennovoSettings settings;
    private LayoutInflater inflater;
    private BitmapDrawable placeholder;
    private int imageSize;


    public RouteListAdapter(Context context, FennovoSettings settings) {
        // The resource id -1 is never inflated, because getView builds its own rows from the
        // list_location layout.
        super(context, -1);
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.settings = settings;
        this.placeholder = ImageHelper.loadListPlaceholder(context, null);
        this.imageSize = getContext().getResources().getDimensionPixelSize(DimensionRes.list_image_size);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static private void setImageAlphaCompat(ImageView view, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which is how processing
        // routes become unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isProcessingInMtk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutRes.list_location, parent, false);
            ViewStub v = (ViewStub) convertView.findViewById(IdRes.distance_elevation_container);
            // The stub is inflated only for new rows, so recycled rows already hold the distance
            // and elevation views the holder finds.
            v.inflate();

            RouteViewHolder holder = new RouteViewHolder(this, convertView);
            holder.rating.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }
        RouteViewHolder holder = (RouteViewHolder) convertView.getTag();
        Route item = getItem(position);
        holder.title.setText(item.getTitle());

        // Both branches set color and alpha, because a recycled row may still carry the state of
        // an earlier route; alpha 64 of 255 is about a quarter opacity.
        if (item.isProcessingInMtk()) {
            holder.title.setTextColor(getContext().getResources().getColor(ColorRes.secondary_text_default_material_light));
            setImageAlphaCompat(holder.image, 64);
            setImageAlphaCompat(holder.lockIcon, 64);
        } else {
            holder.title.setTextColor(getContext().getResources().getColor(ColorRes.primary_text_default_material_light));
            setImageAlphaCompat(holder.image, 255);
            setImageAlphaCompat(holder.lockIcon, 255);
        }

        holder.length.setText(UnitFormatter.formatDistanceSimple(item.getDistance(), settings.getCurrentUnit()));
        holder.altitude.setText(UnitFormatter.formatElevation(item.getAltitudeDifference(), settings.getCurrentUnit()));
        holder.rating.setRating((float)item.getRating());
        // Visibility is set both ways, for the same reason of row reuse, so a public route never
        // shows the lock left by a private one.
        if (item.isPrivate()) {
            holder.lockIcon.setVisibility(ViewGroup.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(ViewGroup.GONE);
        }
        if (item.isPremium()) {
            holder.premium.setVisibility(ViewGroup.VISIBLE);
        } else {
            holder.premium.setVisibility(ViewGroup.GONE);
        }
        // Pipe characters are percent-encoded as %7C before Picasso loads the URL; the image is
        // resized to a square of list_image_size and center-cropped.
        String url = item.getPreviewImage().replace("|", "%7C");
        Picasso.with(getContext()).load(url).placeholder(this.placeholder).error(DrawableRes.tsi_image_error)
                .resize(this.imageSize, this.imageSize).centerCrop().into(holder.image);
        return convertView;
    }
}
