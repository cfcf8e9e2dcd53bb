package com.fennovo.map.overlay;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import unnamed.Cluster;

/**
 * Map item that keeps the Cluster it was built from, so a tap can zoom to its bounds.
 */
public class ClusterOverlayItem extends OverlayItem {

	private Cluster mTile;

	public ClusterOverlayItem(GeoPoint aPoint, String aTitle, String aSnippet,
			Cluster aTile) {
		super(aTitle, aSnippet, aPoint);
		mTile = aTile;
	}

	public Cluster getTile() {
		return mTile;
	}
}
