/*
 * Lists POIOverlayItems as rows showing a tinted icon, a title and a snippet. Recycled row views
 * are reused, and their child views are cached in a ViewHolder kept on each row's tag.
 */
package com.fennovo.map.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ItemIds;
import unnamed.RouteLayoutIds;

public class POIAdapter extends ArrayAdapter<POIOverlayItem> {

    private final LayoutInflater mInflater;

    public POIAdapter(Context context) {
        // ArrayAdapter never inflates the -1 layout resource, because getView is overridden below.
        super(context, -1);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAllCallouts(CalloutOverlayItem[] aItems) {
        for (CalloutOverlayItem item : aItems) {
            // Every item must be a POIOverlayItem; any other CalloutOverlayItem throws
            // ClassCastException here.
            add((POIOverlayItem) item);
        }
    }

    @Override
    public View getView(int position, View aConvertView, ViewGroup aParent) {
        if (aConvertView == null) {
            // Rows are inflated only when no recycled view is passed in; the ViewHolder is
            // attached once at that point and read back on each reuse.
            aConvertView = mInflater.inflate(RouteLayoutIds.tm_route,
                    aParent, false);
            aConvertView.setTag(new ViewHolder(aConvertView));
        }

        POIOverlayItem item = getItem(position);
        ViewHolder holder = (ViewHolder) aConvertView.getTag();

        holder.type.setImageBitmap(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSnippet());
        return aConvertView;
    }


    static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView type;

        public ViewHolder(View aView) {
            type = (ImageView) aView.findViewById(ItemIds.type);
            // Multiplying by 0 and adding gray turns every visible pixel of the icon gray #999999
            // while keeping its alpha.
            type.setColorFilter(new LightingColorFilter(0, Color
                    .parseColor("#999999")));
            title = (TextView) aView.findViewById(ItemIds.title);
            subtitle = (TextView) aView.findViewById(ItemIds.subtitle);
        }
    }
}
