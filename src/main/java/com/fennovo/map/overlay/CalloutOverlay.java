/*
 * At most one callout is open at a time. A tap closes any open callout through closeMarker, picks
 * which CalloutView to use, places it at the item's point with the configured offset, fills and
 * opens it, and reports OnMarkerExpanded. mOpenItem and mCurrentCallout together hold the open
 * state that closeMarker and the click listener read. Items are added to mItemList and reach the
 * base class through finishItems.
 */
package com.fennovo.map.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.fennovo.settings.SettingsProvider;
import com.fennovo.views.MapMarkerView;

import java.util.ArrayList;

import org.osmdroid.views.MapView;

import unnamed.ItemOverlay;
import unnamed.ItemTapListener;

/**
 * Marker overlay with a callout. A tap on a marker opens the callout over it, a tap on the open
 * callout reports the item as clicked. Two callout views take turns, so a new callout can open
 * while the last one still runs its closing animation.
 */
public class CalloutOverlay extends ItemOverlay<CalloutOverlayItem> implements
        ItemTapListener<CalloutOverlayItem> {

    /**
     * Callbacks for the callout of a marker.
     */
    public interface OnCalloutClickedListener {

        void OnPOIClicked(CalloutOverlayItem aItem, View aCalloutView);

        /**
         * Receives the callout view actually used, which alternates between the two instances.
         */
        void OnMarkerExpanded(CalloutOverlayItem aItem, View aCalloutView);

        void OnMarkerClosed(CalloutOverlayItem aItem, View aCalloutView);
    }

    protected Context mContext;
    protected SettingsProvider mSettings;
    /**
     * Optional; every callback is guarded by a null check.
     */
    protected OnCalloutClickedListener mOnPOIClickedListener;

    private final MapView mMap;
    private final CalloutView mStandardCallout;
    private final CalloutView mExpandedCallout;
    /**
     * The callout of the open or most recently opened item; starts as the standard one.
     */
    private CalloutView mCurrentCallout;
    /**
     * Null whenever no callout is open.
     */
    private CalloutOverlayItem mOpenItem;

    public CalloutOverlay(Context context, MapView map, SettingsProvider settings) {
        this(context, map, settings, new MapMarkerView(context, map), new MapMarkerView(context, map));
    }

    public CalloutOverlay(Context context, MapView map, SettingsProvider settings,
                          CalloutView standardCallout, CalloutView expandedCallout) {
        super(context, new ArrayList<CalloutOverlayItem>(), null);
        // Registers this overlay as its own ItemTapListener, so taps reach onItemSingleTapUp
        // below.
        mOnItemGestureListener = this;
        mContext = context;
        mSettings = settings;
        mMap = map;
        mStandardCallout = standardCallout;
        mExpandedCallout = expandedCallout;
        // Both callout arguments must also be View instances: the casts here and in the tap
        // handling require it, and each callout gets its own click listener.
        mCurrentCallout = standardCallout;
        ((View) standardCallout).setOnClickListener(new CalloutClickListener());
        ((View) expandedCallout).setOnClickListener(new CalloutClickListener());
    }

    /**
     * Places the marker so that the configured anchor point (a fraction of its size) lies on the
     * marker's position. Use together with the hotspot NONE.
     */
    public static Drawable setBounds(Drawable marker, SettingsProvider settings) {
        PointF anchor = settings.getMarkerAnchor();
        // Negative offsets move the drawable up and left of the point; e.g. anchor (0.5, 1.0) on a
        // 40x60 marker gives bounds (-20, -60, 20, 0), so the bottom centre sits on the position.
        int left = (int) (-anchor.x * marker.getIntrinsicWidth());
        int top = (int) (-anchor.y * marker.getIntrinsicHeight());
        marker.setBounds(left, top, left + marker.getIntrinsicWidth(), top + marker.getIntrinsicHeight());
        return marker;
    }

    public void setOnCalloutClickedListener(OnCalloutClickedListener listener) {
        mOnPOIClickedListener = listener;
    }

    /**
     * Call this after a batch of additions so the base class sees the new items.
     */
    public void finishItems() {
        populate();
    }

    /**
     * Only empties the list; an open callout stays open.
     */
    public void clear() {
        mItemList.clear();
    }

    /**
     * Closes the open callout, if any, and reports it as closed.
     */
    public void closeMarker() {
        if (mOpenItem != null) {
            // Taken before clearing, so the listener gets the item while mOpenItem already reads
            // null.
            CalloutOverlayItem item = mOpenItem;
            mOpenItem = null;
            mCurrentCallout.close();
            if (mOnPOIClickedListener != null) {
                // Passes the callout just closed, which may still be visible while it animates.
                mOnPOIClickedListener.OnMarkerClosed(item, (View) mCurrentCallout);
            }
        }
    }

    @Override
    public boolean onItemSingleTapUp(int index, CalloutOverlayItem item,
                                     CalloutOverlayItem[] aNearbyItems) {
        // Runs first, so the previous item's close is reported before the new expand.
        closeMarker();
        // The callout still visible from the last marker keeps closing; the other one opens.
        if (((View) mCurrentCallout).getVisibility() == View.VISIBLE) {
            // E.g. tap A opens standard; tap B closes it, and while standard is still visible
            // expanded opens; tap C switches back to standard the same way. A callout that has
            // already gone invisible is reused.
            mCurrentCallout = mCurrentCallout == mStandardCallout ? mExpandedCallout : mStandardCallout;
        }
        View calloutView = (View) mCurrentCallout;
        PointF offset = mSettings.getCalloutOffset();
        // Anchored bottom-centre on the item's point and shifted by the configured offset,
        // truncated to whole pixels.
        MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER,
                (int) offset.x, (int) offset.y);
        // Added to the map only once; later opens only update its layout params.
        if (calloutView.getParent() == null) {
            mMap.addView(calloutView, params);
        } else {
            calloutView.setLayoutParams(params);
        }
        mCurrentCallout.setDisplayProperties(item.getTitle(), item.getSnippet(), item.getIcon(),
                item.getNinepatch());
        mCurrentCallout.open();
        mOpenItem = item;
        if (mOnPOIClickedListener != null) {
            mOnPOIClickedListener.OnMarkerExpanded(item, calloutView);
        }
        return true;
    }

    @Override
    public boolean onItemLongPress(int index, CalloutOverlayItem item,
                                   CalloutOverlayItem[] aNearbyItems) {
        // Long presses are never handled, while single taps always return true.
        return false;
    }

    /**
     * A click on the open callout reports its item.
     */
    private class CalloutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Comparing with mCurrentCallout ignores clicks on the other callout while it is still
            // closing, and the mOpenItem check ignores clicks after closeMarker.
            if (mOpenItem != null && view == mCurrentCallout && mOnPOIClickedListener != null) {
                mOnPOIClickedListener.OnPOIClicked(mOpenItem, view);
            }
        }
    }
}
