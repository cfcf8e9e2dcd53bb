/*
 * Builds a map overlay in code: a locate button at the bottom right, a zoom control twice as tall
 * at the bottom left, and a location search view at the top left that starts hidden. Sizes are
 * given in dp and converted with the display density. The public setters pass listeners and state
 * on to these children. On each attach outside edit mode, zoom visibility follows the
 * "pref_zoombtn" preference, which defaults to hidden.
 */
package com.fennovo.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.RotateDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import unnamed.DrawableRes;
import unnamed.MapZoomCallback;

public class MapControls extends FrameLayout {
    private ImageButton locateButton;
    private ZoomButton zoomButton;
    private LocationSearchView locationSearchView;
    private SharedPreferences preferences;

    public MapControls(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public MapControls(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MapControls(final Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // At density 2.0 this gives a 96 px button, a 32 px margin and 16 px padding; the int cast
        // truncates.
        int buttonSize = (int) (48.0f * getResources().getDisplayMetrics().density);
        int margin = (int) (getResources().getDisplayMetrics().density * 16.0f);
        int padding = (int) (getResources().getDisplayMetrics().density * 8.0f);

        locateButton = new ImageButton(getContext(), null, 0);
        locateButton.setImageResource(DrawableRes.ic_rotate_to_route_rotator);
        locateButton.setBackgroundResource(DrawableRes.btn_map_overlay);
        locateButton.setPadding(padding, padding, padding, padding);
        MapControls.LayoutParams lp = new MapControls.LayoutParams(buttonSize, buttonSize);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.setMargins(margin, margin, margin, margin);
        addView(locateButton, lp);

        zoomButton = new ZoomButton(getContext(), null, 0);
        // The zoom control is one button wide and two tall, for example 96 x 192 px at density
        // 2.0.
        lp = new MapControls.LayoutParams(buttonSize, 2 * buttonSize);
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.setMargins(margin, margin, margin, margin);
        addView(zoomButton, lp);

        locationSearchView = new LocationSearchView(getContext());
        lp = new MapControls.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.setMargins(margin, margin, margin, margin);
        // Starts GONE; callers reach it through getLocationSearchView to show it.
        locationSearchView.setVisibility(GONE);
        addView(locationSearchView, lp);

        // The locate image resource must be a RotateDrawable, or this cast throws.
        // getLocateDrawable exposes it so callers can rotate the icon by setting its level.
        locateDrawable = (RotateDrawable) locateButton.getDrawable();

        // Read in onAttachedToWindow rather than here.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public void setOnLocateClickListener(View.OnClickListener listener) {
        locateButton.setOnClickListener(listener);
    }

    public void setOnZoomListener(MapZoomCallback mapZoomCallback) {
        zoomButton.setOnZoomListener(mapZoomCallback);
    }

    public void setZoomState(boolean canZoomIn, boolean canZoomOut) {
        // The zoom button receives the two states as given.
        zoomButton.setZoomEnabled(canZoomIn, canZoomOut);
    }

    public void setZoomVisible(boolean visible) {
        if (visible) {
            zoomButton.setVisibility(VISIBLE);
        } else {
            zoomButton.setVisibility(GONE);
        }
    }

    public void setFollowEnabled(boolean enabled) {
        // Follow mode is shown only through the button's selected state.
        locateButton.setSelected(enabled);
    }

    /**
     * Set once in initViews and never replaced.
     */
    private RotateDrawable locateDrawable;

    public RotateDrawable getLocateDrawable() {
        return locateDrawable;
    }

    public View getLocateButton() {
        return locateButton;
    }

    public LocationSearchView getLocationSearchView() {
        return locationSearchView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit mode is skipped so the layout preview does not read preferences. Reading on each
        // attach means a changed setting takes effect the next time the view is attached.
        if (!isInEditMode()) {
            setZoomVisible(preferences.getBoolean("pref_zoombtn", false));
        }
    }

}
