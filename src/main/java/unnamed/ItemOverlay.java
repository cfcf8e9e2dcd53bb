/*
 * Map overlay of tappable items. A confirmed tap or long press is converted to map pixels and
 * tested against each item's marker, and the listener gets the first hit's index and item plus an
 * array of all hits. Hit testing reuses two scratch points held in fields, and each marker is
 * bound to its item's hotspot before it is tested. Without hits or a listener the gesture is not
 * consumed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Item overlay whose taps report all items under the tap position to an {@link ItemTapListener}.
 * The tapped item is the first hit in list order. A marker with the hotspot NONE keeps the bounds
 * it was given.
 */
public class ItemOverlay<T extends OverlayItem> extends ItemizedIconOverlay<T> {

    /**
     * May be null; both gesture handlers then return false without calling anything.
     */
    protected ItemTapListener<T> mOnItemGestureListener;

    /**
     * Scratch points overwritten by each hitItems call: the touch position and the current item's
     * position, both in map pixels.
     */
    private final Point mTouchPoint = new Point();
    private final Point mItemPoint = new Point();

    public ItemOverlay(List<T> list, Drawable defaultMarker, ItemTapListener<T> listener,
                       ResourceProxy resourceProxy) {
        // The superclass listener stays null; taps reach mOnItemGestureListener through the two
        // gesture overrides below.
        super(list, defaultMarker, null, resourceProxy);
        mOnItemGestureListener = listener;
    }

    public ItemOverlay(Context context, List<T> list, ItemTapListener<T> listener) {
        super(context, list, null);
        mOnItemGestureListener = listener;
    }

    /**
     * As osmdroid's, except that NONE keeps the bounds the marker already has (see
     * {@link ViewHelper#boundToHotspot}).
     */
    @Override
    protected synchronized Drawable boundToHotspot(Drawable marker, OverlayItem.HotspotPlace hotspot) {
        return ViewHelper.boundToHotspot(marker, hotspot);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        List<Integer> hits = hitItems(event, mapView);
        // Returning false leaves the event unconsumed, so other overlays may handle it.
        if (hits.isEmpty() || mOnItemGestureListener == null) {
            return false;
        }
        int index = hits.get(0);
        // hits is in list order, so index is the lowest index whose marker contains the tap.
        return mOnItemGestureListener.onItemSingleTapUp(index, getItem(index), toArray(hits));
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        List<Integer> hits = hitItems(event, mapView);
        if (hits.isEmpty() || mOnItemGestureListener == null) {
            return false;
        }
        int index = hits.get(0);
        return mOnItemGestureListener.onItemLongPress(index, getItem(index), toArray(hits));
    }

    /**
     * Indexes of the items whose marker contains the event position.
     */
    private List<Integer> hitItems(MotionEvent event, MapView mapView) {
        final MapView.Projection projection = mapView.getProjection();
        // Screen coordinates are turned into map pixels so they can be compared with item
        // positions from toMapPixels.
        projection.fromMapPixels((int) event.getX(), (int) event.getY(), mTouchPoint);
        List<Integer> hits = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            final T item = getItem(i);
            Drawable marker = item.getMarker(0);
            if (marker == null) {
                // Items without their own marker are tested with the shared default marker.
                marker = mDefaultMarker;
            }
            // Bounds are set per item before the hit test because the default marker is shared and
            // may still carry the previous item's hotspot bounds.
            boundToHotspot(marker, item.getMarkerHotspot());
            projection.toMapPixels(item.getPoint(), mItemPoint);
            // The offset passed is the touch position relative to the item's anchor point.
            if (hitTest(item, marker, mTouchPoint.x - mItemPoint.x, mTouchPoint.y - mItemPoint.y)) {
                hits.add(i);
            }
        }
        return hits;
    }

    /**
     * The hit items in an array of their closest common class, so a listener typed on a subclass
     * of OverlayItem receives an array of that subclass.
     */
    @SuppressWarnings("unchecked")
    private T[] toArray(List<Integer> hits) {
        // Starts from the first hit's class and climbs superclasses until every hit fits, stopping
        // at OverlayItem at the latest. Example: hits of classes A and B, both direct subclasses
        // of OverlayItem, give an OverlayItem array. Both callers pass a non-empty list.
        Class<?> type = getItem(hits.get(0)).getClass();
        for (int index : hits) {
            while (!type.isInstance(getItem(index))) {
                type = type.getSuperclass();
            }
        }
        T[] items = (T[]) Array.newInstance(type, hits.size());
        for (int i = 0; i < hits.size(); i++) {
            items[i] = getItem(hits.get(i));
        }
        return items;
    }
}
