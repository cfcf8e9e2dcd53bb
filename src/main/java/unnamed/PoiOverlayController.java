/*
 * Puts POIs on the map as tappable markers. The constructor creates one item overlay backed by the
 * items list, with a PoiTapListener that reaches back for the fragment manager, and registers that
 * overlay with the map view. addPois then turns each POI into an OverlayItem whose icon is chosen
 * from its icon URL by getMarkerPath and loaded as a bitmap from that path.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.fennovo.map.overlay.CalloutOverlay;
import com.fennovo.outdoorish.model.POI;
import com.fennovo.settings.FennovoSettings;
import com.fennovo.views.FennovoMapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class PoiOverlayController {
    private List<OverlayItem> items = new ArrayList<>();
    private Activity activity;
    private ItemOverlay<OverlayItem> poiOverlay;

    private final FennovoSettings settings;
    private final FennovoMapView mapView;
    private final BitmapLoader imageLoader;
    final FragmentManager fragmentManager;


    public PoiOverlayController(FennovoMapView mapView, Activity activity, FennovoSettings settings, BitmapLoader showImageLoader, FragmentManager fragmentManager) {
        this.activity = activity;
        this.settings = settings;
        this.mapView = mapView;
        this.imageLoader = showImageLoader;
        this.fragmentManager = fragmentManager;

        this.poiOverlay = new ItemOverlay<>(this.activity, items, new PoiTapListener(this));
        this.mapView.getOverlayManager().add(poiOverlay);
    }

    /**
     * Adds POIs to the map, sorted by latitude. A null list is ignored.
     *
     * @param pois all POIs that should be added
     */
    public void addPois(List<POI> pois) {
        if (pois != null) {
            // The sort is done in place, so the caller's list is left reordered after the call.
            Collections.sort(pois, new PoiLatitudeComparator(this));
            for (POI poi : pois) {
                // The POI image goes in as the item's title and its text as the snippet, and the
                // tap listener passes both on unchanged.
                OverlayItem item = new OverlayItem(poi.getImage(), poi.getText(), new GeoPoint(poi.getLat(), poi.getLng()));
                Bitmap bitmap = imageLoader.getBitmap(getMarkerPath(poi));
                BitmapDrawable icon = new BitmapDrawable(activity.getResources(), bitmap);
                CalloutOverlay.setBounds(icon, settings);
                item.setMarker(icon);
                item.setMarkerHotspot(OverlayItem.HotspotPlace.NONE);

                poiOverlay.addItem(item);
            }
        }
    }

    /**
     * Prefers getIconUrl and falls back to the icon's getUrl when that is empty. The checks run
     * top-down and the first match wins, so "a/poi-water-hotel" gets the water marker. An empty
     * URL gets the general marker and an unmatched one gets the image marker.
     */
    private String getMarkerPath(POI poi){
        String iconUrl = poi.getIcon().getIconUrl();
        if(TextUtils.isEmpty(iconUrl))
            iconUrl = poi.getIcon().getUrl();

        String markerPath;

        if(TextUtils.isEmpty(iconUrl))
            markerPath = "map/marker/generalMarker.png";
        else if(iconUrl.contains("poi-sight"))
            markerPath = "map/marker/generalMarker.png";
        else if(iconUrl.contains("poi-water"))
            markerPath = "map/marker/waterMarker.png";
        else if(iconUrl.contains("poi-hotel"))
            markerPath = "map/marker/hotelMarker.png";
        else if(iconUrl.contains("poi-repair"))
            markerPath = "map/marker/workshopMarker.png";
        else
            markerPath = "map/marker/imageMarker.png";

        return markerPath;
    }
}
