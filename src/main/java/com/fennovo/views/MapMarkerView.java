/*
 * Draws a map callout: an icon at the start, a title and optional subtitle in the middle and a
 * disclosure arrow at the end, over a background drawable chosen by uid. setDisplayProperties
 * fills in the content. open and close measure against the MapView, record currentWidth and
 * currentHeight, switch isOpen and start 320 ms value animations. The animation listener classes
 * read this state through the static accessors. The view starts GONE, and every touch it receives
 * is consumed, so touches on it never reach the map underneath.
 */
package com.fennovo.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.map.overlay.CalloutView;

import org.osmdroid.views.MapView;

import unnamed.BitmapLoader;
import unnamed.MapMarkerVisibilityListener;
import unnamed.MarkerAnimationListener;
import unnamed.MarkerExpandUpdateListener;
import unnamed.MarkerShrinkUpdateListener;

public class MapMarkerView extends FrameLayout implements CalloutView {
    /**
     * The height comes from scaledDensity, so it follows the user's font scale; at 2.0 it is 110
     * px.
     */
    private int collapsedHeight;
    /**
     * Overwritten with 8 dp in initViews and with 16 dp by open. close uses whichever value is
     * current, so after an open it measures with 16 dp.
     */
    private int padding = 8;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView disclosureView;
    private ImageView iconView;

    private int iconWidth;
    private int iconHeight;

    private boolean isOpen = false;
    /**
     * Placeholders in px until open or close measures the view.
     */
    private int currentWidth = 660;
    private int currentHeight = 75;
    private MapView mapView;
    private boolean disclosureShown = true;
    /**
     * True when a drawable named by uid was found; setColor then leaves the background untinted.
     */
    private boolean customIcon = false;

    // Accessors used by the animation listener classes
    public static boolean isOpenState(MapMarkerView view) {
        return view.isOpen;
    }

    public static int getCurrentWidth(MapMarkerView view) {
        return view.currentWidth;
    }

    public static int getCurrentHeight(MapMarkerView view) {
        return view.currentHeight;
    }

    public static int getIconWidth(MapMarkerView view) {
        return view.iconWidth;
    }

    public static int getIconHeight(MapMarkerView view) {
        return view.iconHeight;
    }

    public MapMarkerView(Context context, MapView mapView) {
        super(context);

        this.mapView = mapView;
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setDisplayProperties(String title, String description, Bitmap icon, String uid) {
        titleView.setText(title);

        // An empty subtitle is removed from the hierarchy so it takes no space. The getParent
        // checks stop the view from being added twice, which would throw IllegalStateException.
        if (description == null || description.isEmpty()) {
            subtitleView.setText("");
            if (subtitleView.getParent() != null)
                removeView(subtitleView);
        } else {
            if (subtitleView.getParent() == null)
                addView(subtitleView);
            subtitleView.setText(description);
        }

        iconView.setImageBitmap(icon);

        Drawable background;

        try {
            // A null or empty uid jumps straight to the fallback. An unknown name also ends there,
            // because getIdentifier returns 0 and getDrawable(0) throws
            // Resources.NotFoundException.
            if (TextUtils.isEmpty(uid)) {
                throw new Exception("Continue Processing");
            }

            background = getResources().getDrawable(getResources().getIdentifier(uid, "drawable", getContext().getPackageName()));

            customIcon = true;
        } catch (Exception e) {
            background = getResources().getDrawable(getResources().getIdentifier("ts_othermarker_sel", "drawable", getContext().getPackageName()));

            customIcon = false;
        }

        // The background's own size is stored for the animation listeners, which read it through
        // getIconWidth and getIconHeight.
        iconWidth = background.getIntrinsicWidth();
        iconHeight = background.getIntrinsicHeight();

        setBackgroundDrawable(background);
    }

    private void initViews() {
        setVisibility(GONE);
        collapsedHeight = (int) (55.0f * getResources().getDisplayMetrics().scaledDensity);
        padding = (int) (8.0f * getResources().getDisplayMetrics().density);
        // Horizontal padding is 4 dp, top 8 dp and bottom 12 dp; at density 2.0 that is 8, 16, 8
        // and 24 px.
        setPadding((int) (4.0f * getResources().getDisplayMetrics().density),
                padding,
                (int) (4.0f * getResources().getDisplayMetrics().density),
                padding + (int) (4.0f * getResources().getDisplayMetrics().density));

        iconView = new ImageView(getContext(), null, -1);

        // The placeholder icon fixes the icon column's width. Its intrinsic width plus padding
        // becomes the start margin of both text views, so the text starts after the icon.
        BitmapDrawable background = new BitmapDrawable(getResources(), BitmapLoader.getInstance(getContext()).getIconBitmap(null, null));
        iconView.setImageDrawable(background);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        iconWidth = 0;
        iconHeight = 0;

        disclosureView = new ImageView(getContext(), null, -1);
        disclosureView.setImageBitmap(BitmapLoader.getInstance(getContext()).getBitmap("other/Disclosure.png"));
        disclosureView.setScaleType(ImageView.ScaleType.CENTER);

        titleView = new TextView(getContext(), null, -1);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The end margin of the disclosure width plus padding keeps the text clear of the arrow,
        // and the ellipsis cuts off longer titles.
        layoutParams.setMargins(background.getIntrinsicWidth() + padding, 0, disclosureView.getDrawable().getIntrinsicWidth() + padding, 0);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        addView(titleView, layoutParams);

        subtitleView = new TextView(getContext(), null, -1);
        subtitleView.setTextColor(0xFFFFFFFF);
        subtitleView.setSingleLine();
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(background.getIntrinsicWidth() + padding, 0, disclosureView.getDrawable().getIntrinsicWidth() + padding, 0);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        addView(subtitleView, layoutParams);

        // With full height and CENTER_VERTICAL, the arrow sits in the vertical middle of the
        // callout.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(disclosureView, layoutParams);

        layoutParams = new LayoutParams(background.getIntrinsicWidth(), LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(iconView, layoutParams);
    }


    @SuppressLint("WrongCall")
    @Override
    public void close() {
        // onMeasure is called directly, which the WrongCall suppression allows, to find the width
        // within the map width minus padding on both sides and a third of the map height. The
        // measurement is stored even when the callout is already closed.
        onMeasure(
                MeasureSpec.makeMeasureSpec(mapView.getWidth() - 2 * padding, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mapView.getHeight() / 3, MeasureSpec.AT_MOST));
        currentWidth = getMeasuredWidth();
        currentHeight = collapsedHeight;

        if (!isOpen) {
            return;
        }

        // The fade starts at 250 ms and lasts 70 ms, so it ends at 320 ms, together with the
        // shrink animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        animator.setStartDelay(250);
        animator.setDuration(70);
        animator.start();

        ValueAnimator animation = ValueAnimator.ofFloat(1, 0);
        animation.setInterpolator(new AnticipateInterpolator());

        // isOpen is switched before the animation starts, so the listeners read the new state
        // through isOpenState.
        isOpen = false;

        animation.addUpdateListener(new MarkerExpandUpdateListener(this));
        animation.addListener(new MarkerAnimationListener(this));
        animation.setDuration(320);
        animation.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still get the event, but returning true consumes every touch whatever they
        // return.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @SuppressLint("WrongCall")
    @Override
    public void open() {
        // This 16 dp value stays in padding and also affects the next close.
        padding = (int) (16.0f * getResources().getDisplayMetrics().density);

        // An open callout may grow to half the map height, against a third when closed.
        onMeasure(MeasureSpec.makeMeasureSpec(mapView.getWidth() - 2 * padding, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mapView.getHeight() / 2, MeasureSpec.AT_MOST));
        currentWidth = getMeasuredWidth();
        currentHeight = collapsedHeight;

        setClickable(false);

        // Applied before the isOpen check, so a showDisclosure change takes effect even on an
        // already open callout.
        disclosureView.setVisibility(disclosureShown ? VISIBLE : INVISIBLE);

        if (isOpen) {
            return;
        }

        ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
        animation.setInterpolator(new OvershootInterpolator(2));

        isOpen = true;

        // center the title vertically when there is no subtitle
        FrameLayout.LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        // An empty subtitle text is what setDisplayProperties leaves for a missing description.
        if (subtitleView.getText().length() == 0) {
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        } else {
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        }
        titleView.setLayoutParams(layoutParams);

        animation.addUpdateListener(new MarkerShrinkUpdateListener(this));
        animation.addListener(new MapMarkerVisibilityListener(this));
        animation.setDuration(320);
        animation.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the whole gesture whatever the superclass decided.
        super.onTouchEvent(ev);
        return true;
    }

    @Override
    public void setColor(int color) {
        if (!customIcon) {
            // MULTIPLY tints only the default marker background; backgrounds chosen by uid keep
            // their own colours.
            getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void showDisclosure(boolean visible) {
        // Only stored; it is applied on the next open.
        disclosureShown = visible;
    }
}
