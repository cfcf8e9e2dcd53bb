/*
 * Builds a vertical pair of image buttons in code, zoom in above zoom out, each given equal height
 * and 8 dp padding. Each button's click goes to a listener class built with this layout, and the
 * static getZoomListener exposes the callback stored by setOnZoomListener. setZoomEnabled enables
 * or disables each button on its own. Only the three-argument constructor exists, so the buttons
 * always exist once the view is constructed.
 */
package com.fennovo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import unnamed.DrawableRes;
import unnamed.MapZoomCallback;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;

public class ZoomButton extends LinearLayout {
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    /**
     * Null until setOnZoomListener is called.
     */
    private MapZoomCallback zoomListener;

    /**
     * Static accessor for the stored callback; returns null if none has been set.
     */
    public static MapZoomCallback getZoomListener(ZoomButton button) {
        return button.zoomListener;
    }

    /**
     * The three-argument LinearLayout constructor needs API 11, hence the annotation.
     */
    @TargetApi(11) public ZoomButton(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        initButtons();
    }

    private void initButtons() {
        setOrientation(VERTICAL);
        final float scale = getResources().getDisplayMetrics().density;
        int buttonPadding = (int) (8 * scale);

        zoomInButton = new ImageButton(getContext(), null, 0);
        zoomInButton.setImageResource(DrawableRes.img_map_zoomin);
        zoomInButton.setBackgroundResource(DrawableRes.img_map_zoom_top_sel);
        zoomInButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        // A height of 0 with weight 1 on both buttons splits the layout's height equally between
        // them.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.addView(zoomInButton, params);

        zoomOutButton = new ImageButton(getContext(), null, 0);
        zoomOutButton.setImageResource(DrawableRes.img_map_zoomout);
        zoomOutButton.setBackgroundResource(DrawableRes.img_map_zoom_bottom_sel);
        zoomOutButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        LayoutParams zoomOutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.addView(zoomOutButton, zoomOutParams);
    }

    public void setOnZoomListener(MapZoomCallback listener) {
        this.zoomListener = listener;
    }

    /**
     * Sets each button's state separately, so one direction can be disabled while the other stays
     * usable.
     */
    public void setZoomEnabled(boolean zoomIn, boolean zoomOut) {
        zoomInButton.setEnabled(zoomIn);
        zoomOutButton.setEnabled(zoomOut);
    }
}
