/*
 * Lets ImageView measure itself, then sets its height equal to its measured width, so it is always
 * square at the width its parent allows.
 */
package com.fennovo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredWidth();
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public SquareImageView(Context context, AttributeSet attrs) { super(context, attrs); }

}
