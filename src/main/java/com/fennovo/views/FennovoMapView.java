/*
 * Shows OpenStreetMap tiles in an osmdroid MapView, using an online tile source whose tile size
 * scales with screen density. After the map and its overlays are drawn, it draws an optional logo
 * in the bottom-left corner and an attribution line in the bottom-right corner. An optional
 * user-location overlay can be shown or hidden, centred on, and paused or resumed; pausing records
 * whether follow mode was on so that resuming can restart it. Zoom and scroll position are saved
 * to and restored from a SavedState parcel.
 */
package com.fennovo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.fennovo.settings.FennovoSettings;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.ResourceProxyImpl;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import unnamed.MapBitmapTask;
import unnamed.MapRefreshRunnable;
import unnamed.OnlineMapTileSource;
import unnamed.MapViewSavedStateCreator;

public class FennovoMapView extends MapView {
    /**
     * Follow mode recorded by pauseUserLocation and reapplied by resumeUserLocation;
     * setUserLocationDisplayed resets it to false, so changing the display never restarts
     * following.
     */
    private boolean followUserLocation;
    /**
     * Null while location display is off; setUserLocationDisplayed(true) creates it and adds it to
     * the overlay manager.
     */
    private MyLocationNewOverlay userLocationOverlay;
    /**
     * Stays null, and dispatchDraw skips the logo, until setLogoBitmap stores one.
     */
    private Bitmap logoBitmap;
    Paint bitmapPaint = new Paint();
    private final Paint copyrightPaint;
    /**
     * Gap between the logo and the view's left and bottom edges.
     */
    private int logoMargin;

    /**
     * Stores the bitmap and returns it so the call can sit inside an expression; it does not
     * invalidate, so the logo appears on the next draw.
     */
    public static Bitmap setLogoBitmap(FennovoMapView view, Bitmap logoBitmap) {
        view.logoBitmap = logoBitmap;
        return logoBitmap;
    }

    public static MyLocationNewOverlay userLocationOverlayOf(FennovoMapView view) {
        return view.userLocationOverlay;
    }

    public FennovoMapView(Context context) {
        this(context, null);
    }

    public FennovoMapView(Context context, AttributeSet attrs) {
        // Tiles are 256 px scaled by screen density; for example, density 2.0 gives 512 px. The
        // source serves zoom levels 5 to 18, from the base URLs in the settings.
        super(context, (int) (256.0f * context.getResources().getDisplayMetrics().density), new ResourceProxyImpl(context),
              new MapTileProviderBasic(context, new OnlineMapTileSource("TerrainMaps", ResourceProxy.string.unknown, 5, 18, (int) (256.0f * context.getResources().getDisplayMetrics().density), ".png",
                FennovoSettings.getInstance(context).getMapTileURLs())) , null, attrs);
        ((OnlineMapTileSource) getTileSource()).fallbackUrl = FennovoSettings.getInstance(context).getFallbackTileURL();

        // These limits match the 5 to 18 range the tile source serves, so the view never asks for
        // levels without tiles.
        this.setMaxZoomLevel(18);
        this.setMinZoomLevel(5);

        // 8 dp in pixels; for example, density 1.5 gives 12 px.
        logoMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        this.getController().setZoom(13);
        this.setUseSafeCanvas(true);
        this.setUseDataConnection(true);

        // Starts MapBitmapTask for this view; until a logo bitmap is stored, dispatchDraw draws
        // only the attribution.
        new MapBitmapTask(this).execute();

        copyrightPaint = new Paint();
        // 10 sp, using scaledDensity so the text follows the user's font size setting.
        copyrightPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        copyrightPaint.setColor(Color.BLACK);
        copyrightPaint.setAntiAlias(true);
        // A one-pixel white shadow keeps the black text readable over dark tiles.
        copyrightPaint.setShadowLayer(1, 0, 0, Color.WHITE);
    }

    /**
     * Draws after super so the logo and text sit above tiles and overlays; the scroll offset is
     * added to each position so both stay pinned to the view's corners while the map scrolls.
     */
    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The logo's bottom edge sits logoMargin above the view's bottom; for example, height 800,
        // margin 16 and a 40 px logo give y = 744.
        if (logoBitmap != null)
            canvas.drawBitmap(logoBitmap, logoMargin + getScrollX(),
                    getHeight() - logoMargin - logoBitmap.getHeight() + getScrollY(), bitmapPaint);

        // getFontMetrics(null) returns the line spacing, used as the right gap and, halved, as the
        // lift of the baseline; for example, width 1080, text width 300 and spacing 20 give x =
        // 760.
        float text_width = copyrightPaint.measureText("\u00a9 OpenStreetMap contributors");
        canvas.drawText("\u00a9 OpenStreetMap contributors", getWidth() - text_width - copyrightPaint.getFontMetrics(null) + getScrollX(),
                getHeight() - copyrightPaint.getFontMetrics(null) / 2  + getScrollY(), copyrightPaint);
    }

    /**
     * Creates the overlay only once per enabled period, then re-enables it on repeat calls.
     * Disabling also stops follow mode, removes the overlay and drops it, so the next enable
     * builds a new one.
     */
    public void setUserLocationDisplayed(boolean userLocationDisplayed) {
        if (userLocationDisplayed) {
            if (userLocationOverlay == null) {
                userLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(getContext()), this, getResourceProxy());
                getOverlayManager().add(userLocationOverlay);
            }
            userLocationOverlay.enableMyLocation();
        } else {
            if (userLocationOverlay != null) {
                userLocationOverlay.disableMyLocation();
                userLocationOverlay.disableFollowLocation();
                getOverlayManager().remove(userLocationOverlay);
                userLocationOverlay = null;
            }
        }
        followUserLocation = false;
    }

    public MyLocationNewOverlay getUserLocationOverlay() {
        return userLocationOverlay;
    }

    /**
     * Returns true only if a location fix is already available; it never waits for one.
     */
    public boolean centerOnUserLocation() {
        return centerOnUserLocationWhenReady(false);
    }

    /**
     * Throws if location display is off. With no fix and waitForLocation set, it queues
     * MapRefreshRunnable to run on the first fix, but still returns false.
     */
    public boolean centerOnUserLocationWhenReady(boolean waitForLocation) {
        if (userLocationOverlay == null) throw new RuntimeException("You need to enable the user location display.");
        GeoPoint location = userLocationOverlay.getMyLocation();
        boolean result;
        if (location == null) {
            if (waitForLocation) {
                userLocationOverlay.runOnFirstFix(new MapRefreshRunnable(this));
            }
            result = false;
        } else {
            // A width of 0 means the view is not laid out yet, so it centres directly instead of
            // animating.
            if (getWidth() == 0) {
                getController().setCenter(location);
            } else {
                getController().animateTo(location);
            }
            result = true;
        }
        return result;
    }

    /**
     * Throws if location display is off; returns null until the overlay has a fix.
     */
    public GeoPoint getUserLocation() {
        if (userLocationOverlay == null) throw new RuntimeException("You need to enable the user location display.");
        return userLocationOverlay.getMyLocation();
    }

    /**
     * Does nothing while location display is off; follow mode returns only if pauseUserLocation
     * found it on.
     */
    public void resumeUserLocation() {
        if (userLocationOverlay != null) {
            userLocationOverlay.enableMyLocation();
            if (followUserLocation) {
                userLocationOverlay.enableFollowLocation();
            }
        }
    }

    /**
     * Does nothing while location display is off; pair each call with resumeUserLocation.
     */
    public void pauseUserLocation() {
        if (userLocationOverlay != null) {
            // Remembers whether the overlay followed the location, so resumeUserLocation restarts it.
            followUserLocation = userLocationOverlay.isFollowLocationEnabled();
            userLocationOverlay.disableMyLocation();
            userLocationOverlay.disableFollowLocation();
        }
    }

    public MapTileProviderBasic getMapTileProvider() {
        // This cast holds because the constructor always supplies a MapTileProviderBasic.
        return (MapTileProviderBasic) getTileProvider();
    }

    /**
     * Zooms to the box enlarged by border pixels on each side, so its edges keep that distance
     * from the map's edges. Needs a measured map.
     */
    public void zoomToBoundingBox(BoundingBoxE6 box, float border) {
        // For example, width 1000 and border 50 give 1.1, and height 500 gives 1.2; the larger
        // factor is used so that both axes keep at least the border.
        final float scaleX = (getWidth() + 2 * border) / getWidth();
        final float scaleY = (getHeight() + 2 * border) / getHeight();
        zoomToBoundingBox(box.increaseByScale(Math.max(scaleX, scaleY)));
    }

    /**
     * Returns the provider's source; the constructor casts this result to OnlineMapTileSource to
     * set its fallback URL.
     */
    public ITileSource getTileSource() {
        return getMapTileProvider().getTileSource();
    }

    @Override public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.zoomLevel = getZoomLevel(true);
        ss.scrollX = getScrollX();
        ss.scrollY = getScrollY();
        return ss;
    }

    /**
     * Any other state goes to super unchanged. The zoom is set before scrollTo so that the saved
     * scroll position is applied last and is not shifted by the zoom change.
     */
    @Override public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        getController().setZoom(ss.zoomLevel);
        scrollTo(ss.scrollX, ss.scrollY);
    }

    /**
     * Holds zoom and scroll across recreation. The parcel order is scrollX, scrollY, zoomLevel,
     * and the reading constructor and writeToParcel must keep it the same.
     */
    public static class SavedState extends View.BaseSavedState {
        int zoomLevel;
        int scrollX;
        int scrollY;

        /**
         * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new MapViewSavedStateCreator();

        /**
         * The second argument is ignored; this public constructor delegates to the private Parcel
         * one.
         */
        public SavedState(Parcel in, OnlineMapTileSource unused) {
            this(in);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes.
         */
        private SavedState(Parcel in) {
            super(in);
            this.scrollX = in.readInt();
            this.scrollY = in.readInt();
            this.zoomLevel = in.readInt();
        }

        @Override public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.scrollX);
            out.writeInt(this.scrollY);
            out.writeInt(this.zoomLevel);
        }

    }
}
