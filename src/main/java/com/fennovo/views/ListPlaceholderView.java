/*
 * Measures itself to exactly the backing view's measured size plus that view's margins, falling
 * back to default measuring until a backing view is set. Only views whose layout params carry
 * margins add any.
 */
package com.fennovo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Placeholder that takes up the measured size of its backing view, including the backing
 * view's margins.
 *
 */
public class ListPlaceholderView extends View {
    private View backingView;

    public void setBackingView(View backingView) {
        this.backingView = backingView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The backing view's measured size is read as it stands, so it must have been measured
        // first, or the size from its previous pass is used.
        if (backingView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int horizontalMargin;
            final int verticalMargin;
            if (backingView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)backingView.getLayoutParams();
                horizontalMargin = lp.leftMargin + lp.rightMargin;
                verticalMargin = lp.topMargin + lp.bottomMargin;
            } else {
                horizontalMargin = 0;
                verticalMargin = 0;
            }
            // Both specs are EXACTLY, so the size is fixed: a 300 x 100 backing view with 8 px
            // margins on every side gives 316 x 116.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(backingView.getMeasuredWidth() + horizontalMargin, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(backingView.getMeasuredHeight() + verticalMargin, MeasureSpec.EXACTLY));
        }
    }

    public ListPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
