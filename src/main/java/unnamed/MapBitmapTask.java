/*
 * Loads the map logo bitmap away from the GUI thread and then hands it to the map view it was
 * built with. doInBackground and onPostExecute only delegate, to the overridable renderBitmap and
 * showBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.fennovo.views.FennovoMapView;

public class MapBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    final FennovoMapView mapView;

    public MapBitmapTask(FennovoMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return renderBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap logo) {
        showBitmap(logo);
    }

    // called on a background thread
    protected Bitmap renderBitmap(Void... params) {
        return ScreenBitmaps.loadLogo(mapView.getContext());
    }

    // called on the GUI thread
    protected void showBitmap(Bitmap logo) {
        FennovoMapView.setLogoBitmap(mapView, logo);
    }
}
