package com.fennovo.map.overlay;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ItemIds;

class POIAdapter$ViewHolder {
	public TextView title;
	public TextView subtitle;
	public ImageView type;

	public POIAdapter$ViewHolder(View aView) {
		type = (ImageView) aView.findViewById(ItemIds.type);
		// A multiply of 0 plus an add of #999999 draws every icon pixel flat grey and keeps only
		// its alpha.
		type.setColorFilter(new LightingColorFilter(0, Color
				.parseColor("#999999")));
		title = (TextView) aView.findViewById(ItemIds.title);
		subtitle = (TextView) aView.findViewById(ItemIds.subtitle);
	}
}
