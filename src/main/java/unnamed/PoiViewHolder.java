/*
 * Looks up a list row's child views once by id and keeps them in public fields, so an adapter can
 * fill a reused row without searching again. A layout lacking one of these ids leaves that field
 * null, so callers must check it before use. A view of the wrong type fails here with
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class PoiViewHolder {
    public View itemView;
    public ImageView image;
    public ImageView premium;
    public TextView title;
    public TextView subtitle;
    public TextView subsubtitle;
    public TextView distance;
    public RatingBar rating;
    public LinearLayout categoryImages;
    public TextView length;
    public TextView altitude;

    public PoiViewHolder(View view) {
        itemView = view;
        image = (ImageView) view.findViewById(R.id.image);
        premium = (ImageView) view.findViewById(R.id.premium);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        subsubtitle = (TextView) view.findViewById(R.id.subsubtitle);
        distance = (TextView) view.findViewById(R.id.distance);
        rating = (RatingBar) view.findViewById(R.id.rating);
        categoryImages = (LinearLayout) view.findViewById(R.id.categoryimages);
        length = (TextView) view.findViewById(R.id.length);
        altitude = (TextView) view.findViewById(R.id.altitude);
    }
}
