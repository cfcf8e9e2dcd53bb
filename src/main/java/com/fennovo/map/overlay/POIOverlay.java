/*
 * Builds POI markers for a callout overlay. Only POIs whose resource name is in an allowed list
 * are kept, and each one gets a marker bitmap, an icon and the resource's index. A tap on a lone
 * marker goes to CalloutOverlay. A tap where several markers lie together opens a dialog that
 * lists them through POIAdapter and reports the chosen one to the click listener.
 * OnPOIClickedListener turns the callout callbacks into callbacks on ResultPointOfInterest.
 */
package com.fennovo.map.overlay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.settings.SettingsProvider;

import java.util.HashMap;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem.HotspotPlace;

import unnamed.BitmapLoader;
import unnamed.MarkerKeyResolver;
import unnamed.Resource;
import unnamed.ChoosePoiIds;

public class POIOverlay extends CalloutOverlay {

	protected HashMap<String, Resource> mResources;

	public POIOverlay(Context context, MapView map,
			SettingsProvider aSettingsProvider,
			List<Resource> aAllowedResourceList) {
		super(context, map, aSettingsProvider);
		setResources(aAllowedResourceList);
	}

	public POIOverlay(Context context, MapView map,
			SettingsProvider aSettingsProvider,
			List<Resource> aAllowedResourceList, CalloutView standardMarker,
			CalloutView expandedMarker) {
		super(context, map, aSettingsProvider, standardMarker, expandedMarker);
		setResources(aAllowedResourceList);
	}

	public void setResources(List<Resource> aAllowedResourceList) {
		// Replaces the whole map, so resources from an earlier call are dropped; with duplicate
		// names, the last one in the list wins.
		mResources = new HashMap<String, Resource>();
		for (Resource res : aAllowedResourceList) {
			mResources.put(res.getName(), res);
		}
	}

	public void addOverlay(final ResultPointOfInterest aPoi) {
		Resource resource = mResources.get(aPoi.getPoi().getResource());
		// POIs whose resource is not in the allowed map are ignored without any message.
		if (resource == null) {
			return;
		}
		MarkerKeyResolver source = resource.getSource();
		Bitmap icon = BitmapLoader.getInstance(mContext).getIconBitmap(
				aPoi.getPoi(), source);
		// The icon bitmap goes into the item, separate from the marker bitmap that is set as the
		// map marker below.
		POIOverlayItem item = new POIOverlayItem(aPoi, icon,
				resource.getIndex(), mSettings);
		item.setMarker(setBounds(new BitmapDrawable(mContext.getResources(),
				BitmapLoader.getInstance(mContext).getMarkerBitmap(
						aPoi.getPoi(), source)), mSettings));
		item.setMarkerHotspot(HotspotPlace.NONE);
		mItemList.add(item);
	}

	@Override
	public boolean onItemSingleTapUp(int index, CalloutOverlayItem item,
			final CalloutOverlayItem[] aNearbyItems) {
		boolean consumed = true;
		// Any count other than one, including zero, takes the dialog path, and the tap is always
		// reported as consumed there.
		if (aNearbyItems.length == 1) {
			consumed = super.onItemSingleTapUp(index, item, aNearbyItems);
		} else {
			// Several POIs at the tapped position: let the user choose one
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(ChoosePoiIds.tm_choose_poi);
			final POIAdapter adapter = new POIAdapter(mContext);
			// Adapter rows follow the order of aNearbyItems, so the row index aWhich picks the
			// matching item.
			adapter.addAllCallouts(aNearbyItems);
			builder.setAdapter(adapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface aDialog, int aWhich) {
							CalloutOverlayItem item = aNearbyItems[aWhich];
							// The chosen item is reported with a null callout view.
							mOnPOIClickedListener.OnPOIClicked(item, null);
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		return consumed;
	}

	public void setOnPOIClickedListener(OnPOIClickedListener listener) {
		setOnCalloutClickedListener(listener);
	}

	/**
	 * Subclasses implement the three methods that take a ResultPointOfInterest. The final
	 * overrides below cast each CalloutOverlayItem to POIOverlayItem, skip null items and forward
	 * the item's result, so an item of any other type throws ClassCastException.
	 */
	public abstract static class OnPOIClickedListener
			implements CalloutOverlay.OnCalloutClickedListener {

		public abstract void OnPOIClicked(ResultPointOfInterest poi, View calloutView);

		public abstract void OnMarkerExpanded(ResultPointOfInterest poi, View calloutView);

		public abstract void OnMarkerClosed(ResultPointOfInterest poi, View calloutView);

		@Override
		public final void OnPOIClicked(CalloutOverlayItem aItem, View aCalloutView) {
			POIOverlayItem item = (POIOverlayItem) aItem;
			if (item != null) {
				OnPOIClicked(item.getResult(), aCalloutView);
			}
		}

		@Override
		public final void OnMarkerExpanded(CalloutOverlayItem aItem, View aCalloutView) {
			POIOverlayItem item = (POIOverlayItem) aItem;
			if (item != null) {
				OnMarkerExpanded(item.getResult(), aCalloutView);
			}
		}

		@Override
		public final void OnMarkerClosed(CalloutOverlayItem aItem, View aCalloutView) {
			POIOverlayItem item = (POIOverlayItem) aItem;
			if (item != null) {
				OnMarkerClosed(item.getResult(), aCalloutView);
			}
		}

		public OnPOIClickedListener() {
		}
	}
}
