/*
 * Sizes an ImageView to keep its drawable's aspect ratio. When the width spec is exact or at-most,
 * the view takes that width, derives the height, and switches to centre-crop. Otherwise it takes
 * the height spec, derives the width, and subtracts the grandparent's vertical padding from its
 * height. Setting a bitmap or drawable tells an optional BooleanListener whether the image is now
 * empty.
 */
package com.fennovo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.BooleanListener;

/** The scale type starts as {@link ScaleType#CENTER_INSIDE} and becomes {@link ScaleType#CENTER_CROP} once the width is measured as constrained. */
public class ScaleImageView extends ImageView {
    /** Is the width measure spec exact or at most? */
    private boolean sizeExact = false;
    /**
     * Gets true when the image is cleared to null and false otherwise; setImageResource does not
     * notify it.
     */
    private BooleanListener imageChangeListener;

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (imageChangeListener != null) imageChangeListener.onToggled(bm == null);
    }

    @Override public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageChangeListener != null) imageChangeListener.onToggled(drawable == null);
    }

    /**
     * Only calls super, so the image-change listener is not told about resource images.
     */
    @Override public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public BooleanListener getImageChangeListener() {
        return imageChangeListener;
    }

    public void setImageChangeListener(BooleanListener imageChangeListener) {
        this.imageChangeListener = imageChangeListener;
    }

    /**
     * Throws if neither the width nor the height spec is exact or at-most. With no drawable, or
     * one whose intrinsic width is 0, it falls back to ImageView's own measuring.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Either the width or the height needs to be an exact or at-most spec
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            // Width takes priority when both specs are constrained.
            sizeExact = true;
        } else if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            sizeExact = false;
        } else {
            throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
        }

        if (getDrawable() != null && getDrawable().getIntrinsicWidth() != 0) {
            if (sizeExact) {
                // Height follows the drawable's ratio; for example, a 400×300 drawable at width
                // 1080 gives 810.
                int newHeight = (getDrawable().getIntrinsicHeight() * widthSize) / getDrawable().getIntrinsicWidth();
                // Once set here, CENTER_CROP stays; nothing sets CENTER_INSIDE again after init.
                setScaleType(ScaleType.CENTER_CROP);
                setMeasuredDimension(widthSize, newHeight);
            } else {
                int totalHeightPadding = 0;
                if (getParent() != null && getParent().getParent() != null) {
                    // The grandparent must be a RelativeLayout, or this cast throws.
                    totalHeightPadding += ((RelativeLayout) getParent().getParent()).getPaddingTop();
                    totalHeightPadding += ((RelativeLayout) getParent().getParent()).getPaddingBottom();
                }
                // The width is derived from the full height before padding is removed; for
                // example, 400×300 at height 600 gives width 800, and with 32 px of padding the
                // height is 568.
                int newWidth = (getDrawable().getIntrinsicWidth() * heightSize) / getDrawable().getIntrinsicHeight();
                setMeasuredDimension(newWidth, heightSize - totalHeightPadding);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
