/*
 * Paints a solid colour over the system-window inset areas of a vertical-or-horizontal
 * LinearLayout. When fitSystemWindows delivers insets, it keeps a copy, pads its top by the top
 * inset, informs the optional RectListener and turns drawing on. draw then paints the scrim colour
 * over the top, bottom, left and right inset bands, on top of the children. Until insets arrive,
 * drawing stays off and no scrim is painted.
 */
package com.fennovo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ColorRes;
import unnamed.RectListener;
import android.support.v4.view.ViewCompat;

/**
 * A custom LinearLayout that draws a scrim in the insets' areas when they become available.
 *
 * Use {@link #setOnInsetsCallback} to capture the insets.
 */
public class ScrimInsetsLinearLayout extends LinearLayout {
    /**
     * Its colour is chosen by API level in init.
     */
    private Drawable scrimDrawable;
    /**
     * Null until the first fitSystemWindows call; draw skips the scrim while it is null.
     */
    private Rect insets;
    /**
     * Reused for every band so draw allocates nothing.
     */
    private final Rect tempBounds = new Rect();
    private RectListener insetsCallback;

    public ScrimInsetsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public ScrimInsetsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ScrimInsetsLinearLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later use ActionBarDark; older versions use ActionBarColorSolid.
            scrimDrawable = new ColorDrawable(getResources().getColor(ColorRes.ActionBarDark));
        } else {
            scrimDrawable = new ColorDrawable(getResources().getColor(ColorRes.ActionBarColorSolid));
        }
        // Drawing stays off until fitSystemWindows supplies insets.
        setWillNotDraw(true);
    }

    /**
     * Copies the Rect so later changes by the caller don't affect the stored insets. The padding
     * sets only the top and zeroes the other three sides. Returning false leaves the insets
     * unconsumed.
     */
    @Override protected boolean fitSystemWindows(Rect insets) {
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        if (insetsCallback != null) insetsCallback.onBoundsChanged(insets);
        setPadding(0, insets.top, 0, 0);
        return false;
    }

    /**
     * The side bands run between the top and bottom bands, so corners are painted once; for
     * example, 1080×1920 with top inset 72 and the others 0 paints only 0..72 at the top.
     */
    @Override public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            int saveCount = canvas.save();
            // Offsets by the scroll position so the bands stay at the view's edges.
            canvas.translate(getScrollX(), getScrollY());

            tempBounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);

            tempBounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);

            tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);

            tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Lets invalidations from the drawable reach this view; the callback is cleared on detach.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) scrimDrawable.setCallback(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) scrimDrawable.setCallback(null);
    }

    public void setOnInsetsCallback(RectListener onInsetsCallback) {
        this.insetsCallback = onInsetsCallback;
    }
}
