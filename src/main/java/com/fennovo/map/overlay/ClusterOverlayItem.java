package com.fennovo.map.overlay;

import org.osmdroid.util.GeoPoint;

import unnamed.PoiCluster;
import unnamed.PoiItem;

/**
 * Map item that keeps the PoiCluster it was built from, so a tap can zoom to its bounds.
 */
public class ClusterOverlayItem extends PoiItem {

	private PoiCluster mTile;

	public ClusterOverlayItem(GeoPoint aPoint, String aTitle, String aSnippet,
			PoiCluster aTile) {
		super(aTitle, aSnippet, aPoint);
		mTile = aTile;
	}

	public PoiCluster getTile() {
		return mTile;
	}
}
