/*
 * Caps this FrameLayout's measured width at the maxWidth attribute and passes window insets on to
 * each LoggedInHeaderView nested inside it.
 */
package com.fennovo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.StyleableRes;

public class MaxWidthFrameLayout extends FrameLayout {

    /**
     * The code-only constructor sets 0, which disables the cap. An XML layout without the
     * attribute gets Integer.MAX_VALUE, which never caps in practice.
     */
    private final int maxWidth;

    public MaxWidthFrameLayout(final Context context) {
        super(context);
        maxWidth = 0;
    }

    public MaxWidthFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableRes.MaxWidthLayout);
        maxWidth = array.getDimensionPixelSize(StyleableRes.MaxWidthLayout_maxWidth, Integer.MAX_VALUE);
        array.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // For example, maxWidth 600 with a 1080 px spec is measured at 600 with the original mode.
        // Specs of 600 or less pass through unchanged.
        if (maxWidth > 0 && maxWidth < widthSize) {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, widthMode), heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected boolean fitSystemWindows(final Rect insets) {
        // Returns false so the insets are not consumed here.
        dispatchFitSystemWindows(this, insets);
        return false;
    }

    // forwards the insets to every LoggedInHeaderView in the hierarchy
    private void dispatchFitSystemWindows(final ViewGroup viewGroup, final Rect insets) {
        // The recursion stops at each LoggedInHeaderView and does not look inside it; other
        // ViewGroups are searched depth-first.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof LoggedInHeaderView) {
                ((LoggedInHeaderView) child).fitSystemWindows(insets);
            } else if (child instanceof ViewGroup) {
                dispatchFitSystemWindows((ViewGroup) child, insets);
            }
        }
    }
}
