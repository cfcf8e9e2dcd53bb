/*
 * Shows map clusters as markers labelled with their count, and zooms the map toward a cluster's
 * bounds when it is tapped. Callers fill mItemList through addOverlay, optionally after clear, and
 * then call finishItems so populate runs again; createItem and size read straight from that list.
 * drawSafe projects each item, skips items well off screen, draws each remaining marker and
 * centres the count text on it. The overlay registers itself as its own tap listener, and setColor
 * tints markers from the next draw on.
 */
package com.fennovo.map.overlay;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.fennovo.settings.SettingsProvider;

import java.util.ArrayList;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IMapController;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem.HotspotPlace;
import org.osmdroid.views.safecanvas.ISafeCanvas;
import org.osmdroid.views.safecanvas.SafePaint;

import unnamed.BitmapLoader;
import unnamed.Bounds;
import unnamed.Cluster;
import unnamed.ItemOverlay;
import unnamed.ItemTapListener;
import unnamed.ViewHelper;

public class ClusterOverlay extends ItemOverlay<ClusterOverlayItem> implements
		ItemTapListener<ClusterOverlayItem> {

	private SafePaint mTextPaint;
	private MapView mMap;
	/**
	 * -1 means no tint; any other value is applied with MULTIPLY to each drawn marker.
	 */
	private int mColor = -1;
	private Context mContext;
	private SettingsProvider mSettings;
	private DisplayMetrics mMetrics;

	public ClusterOverlay(Context context, MapView map,
			SettingsProvider settings) {
		// The default marker is the small cluster bitmap for a null resource, centred on its
		// point; the gesture listener passed here is null and is replaced by this object below.
		super(new ArrayList<ClusterOverlayItem>(), ViewHelper.boundToHotspot(
				new BitmapDrawable(context.getResources(),
						BitmapLoader.getInstance(context)
								.getClusterBitmap(null, false)),
				HotspotPlace.CENTER), null, new DefaultResourceProxyImpl(
				context));
		mMetrics = context.getResources().getDisplayMetrics();
		mSettings = settings;
		mContext = context;
		mMap = map;
		mTextPaint = new SafePaint();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setARGB(255, 255, 255, 255);
		mOnItemGestureListener = this;
		populate();
	}

	@Override
	protected ClusterOverlayItem createItem(int aIndex) {
		return mItemList.get(aIndex);
	}

	@Override
	public int size() {
		// Returns 0 while mItemList is null instead of throwing.
		return mItemList == null ? 0 : mItemList.size();
	}

	@Override
	public void drawSafe(ISafeCanvas canvas, MapView mapView,
			boolean shadow) {
		// Nothing is drawn in the shadow pass.
		if (shadow) {
			return;
		}

		// Recomputed on every draw so a changed font setting shows at once; for example, size 12
		// at scaledDensity 2.0 gives 24 px text.
		mTextPaint.setTextSize(mSettings.getClusterFontSize()
				* mMetrics.scaledDensity);
		Rect textBounds = new Rect();
		Point itemPoint = new Point();
		final MapView.Projection projection = mapView.getProjection();
		final Rect clipBounds = projection.getScreenRect();
		// Walks from the last item to the first, so item 0 is drawn last and ends up on top of any
		// item it overlaps.
		for (int i = mItemList.size() - 1; i >= 0; i--) {
			final ClusterOverlayItem item = getItem(i);

			// Read the screen-position into itemPoint.
			projection.toPixels(item.getPoint(), itemPoint);

			// Check if out of current projection.
			if (itemPoint.x < clipBounds.left - item.getWidth()
					|| itemPoint.y < clipBounds.top - item.getHeight()
					|| itemPoint.x > clipBounds.right + item.getWidth()
					|| itemPoint.y > clipBounds.bottom + item.getHeight()) {
				// Skipped items lie more than one item width or height outside the screen
				// rectangle; items nearer than that are still drawn, so markers cut by the edge
				// still show.
				continue;
			}

			Drawable marker = item.getDrawable();
			if (marker == null) {
				marker = mDefaultMarker;
			}
			if (mColor != -1) {
				// setColorFilter changes the drawable itself, so the tint stays on it for later
				// draws.
				marker.setColorFilter(mColor, PorterDuff.Mode.MULTIPLY);
			}
			onDrawItem(canvas, item, itemPoint, mMap.getMapOrientation());
			// The paint's CENTER alignment centres the text horizontally; adding half the text
			// height to the baseline centres it vertically, so a 20 px high label gets its
			// baseline 10 px below the point.
			mTextPaint.getTextBounds(item.getTitle(), 0, item.getTitle()
					.length(), textBounds);
			canvas.drawText(item.getTitle(),
					itemPoint.x, itemPoint.y + textBounds.height() / 2,
					mTextPaint);
		}
	}

	/**
	 * Adds an overlay item with an icon that points to its geographical
	 * position.
	 */
	public void addOverlay(final int latitudeE6, final int longitudeE6,
			Cluster aTile) {
		GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
		// The title is the cluster count as text, which drawSafe uses as the label; the snippet is
		// empty.
		ClusterOverlayItem overlay = new ClusterOverlayItem(geoPoint,
				"" + aTile.getCount(), "", aTile);
		// Counts below the big-cluster threshold get the small bitmap and all others the big one;
		// with a threshold of 100, a count of 99 is small and 100 is big.
		if (aTile.getCount() < mSettings.getBigClusterThreshold()) {
			overlay.setMarker(new BitmapDrawable(mContext.getResources(),
					BitmapLoader.getInstance(mContext)
							.getClusterBitmap(aTile.getResource(), false)));
		} else {
			overlay.setMarker(new BitmapDrawable(mContext.getResources(),
					BitmapLoader.getInstance(mContext)
							.getClusterBitmap(aTile.getResource(), true)));
		}
		overlay.setMarkerHotspot(HotspotPlace.CENTER);
		// Call finishItems after a batch of additions so populate runs over the updated list.
		mItemList.add(overlay);
	}

	public void finishItems() {
		populate();
	}

	public void clear() {
		// Only empties the list; populate is not run here, so finishItems should follow.
		mItemList.clear();
	}

	public void addOverlay(ClusterOverlayItem aClusterItem) {
		mItemList.add(aClusterItem);
	}

	@Override
	public boolean onSnapToItem(int aX, int aY, Point aSnapPoint,
			IMapView aMap) {
		// Returning false means taps never snap to a cluster item.
		return false;
	}

	/**
	 * Takes the smallest and largest latitude and longitude over the given points, zooms to cover
	 * that span, and then centres on the midpoint.
	 */
	private void zoomInBounds(GeoPoint... aPoints) {
		int north = Integer.MAX_VALUE;
		int east = Integer.MAX_VALUE;
		int south = Integer.MIN_VALUE;
		int west = Integer.MIN_VALUE;
		for (GeoPoint geoPoint : aPoints) {
			north = Math.min(geoPoint.getLatitudeE6(), north);
			east = Math.min(geoPoint.getLongitudeE6(), east);
			south = Math.max(geoPoint.getLatitudeE6(), south);
			west = Math.max(geoPoint.getLongitudeE6(), west);
		}
		final IMapController controller = mMap.getController();
		int zoom = mMap.getZoomLevel();

		// zoomToSpan receives the latitude span and the longitude span in E6 units.
		controller.zoomToSpan(Math.abs(north - south), Math.abs(east - west));
		// Zoom in at least one level if the span did not change the zoom
		if (zoom >= mMap.getZoomLevel()) {
			controller.setZoom(zoom + 1);
		}
		// The centre is the midpoint in E6 units; for example, latitudes 48000000 and 48200000
		// give 48100000.
		controller.setCenter(new GeoPoint((north + south) / 2, (east + west) / 2));
	}

	@Override
	public boolean onItemSingleTapUp(int index, ClusterOverlayItem item,
			ClusterOverlayItem[] aNearbyItems) {
		// An index outside mItemList leaves the tap unhandled.
		if (index < 0 || index >= mItemList.size()) {
			return false;
		}
		// The item at index is used rather than the item argument; its cluster's bounds supply the
		// north-east and south-west corners.
		Bounds bounds = mItemList.get(index).getTile().getBounds();
		zoomInBounds(new GeoPoint(bounds.getNorth(), bounds.getEast()),
				new GeoPoint(bounds.getSouth(), bounds.getWest()));
		// Returning true marks the tap as handled.
		return true;
	}

	@Override
	public boolean onItemLongPress(int index, ClusterOverlayItem item,
			ClusterOverlayItem[] aNearbyItems) {
		// Long presses are left unhandled.
		return false;
	}

	public void setColor(int color) {
		// Takes effect on the next draw.
		mColor = color;
	}

}
