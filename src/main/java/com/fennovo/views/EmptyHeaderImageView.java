package com.fennovo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.BitmapLoader;
import unnamed.ColorRes;
import unnamed.StyleableRes;

/**
 * ImageView for empty views that scales its image depending on the measurement specifications.
 * With an exact or at-most width the image is cropped to fill that width, otherwise its size is
 * based on the given height minus the vertical padding of the enclosing layout.
 *
 */
public class EmptyHeaderImageView extends ImageView {
    private boolean useCoverScaling = false;

    public EmptyHeaderImageView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public EmptyHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public EmptyHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public EmptyHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        // A LightingColorFilter with add 0 multiplies every pixel by the header color, tinting the
        // image.
        setColorFilter(new LightingColorFilter(getResources().getColor(ColorRes.EmptyHeaderColor), 0));
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.EmptyHeaderImageView, defStyle, defStyleRes);

            // The name attribute selects the image. A missing or empty value leaves the view
            // without one.
            final String name = a.getString(StyleableRes.EmptyHeaderImageView_name);
            if (!TextUtils.isEmpty(name)) {
                setName(name);
            }

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width_mode = MeasureSpec.getMode(widthMeasureSpec);
        final int height_mode = MeasureSpec.getMode(heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // With neither size bounded, the default measuring stands.
        if (width_mode == MeasureSpec.EXACTLY || width_mode == MeasureSpec.AT_MOST) {
            //width is exact or limited => match the view's width to use cover scaling
            useCoverScaling = true;
        } else if (height_mode == MeasureSpec.EXACTLY || height_mode == MeasureSpec.AT_MOST) {
            //only height is exact or limited
            useCoverScaling = false;
        } else {
            //fallback to defaults
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Falls back to default measuring without a drawable or with a zero intrinsic width, since
        // that width is a divisor.
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (useCoverScaling) {
            //the aspect ratio of the image view will match the image size
            final int imageViewHeight = getDrawable().getIntrinsicHeight() * width / getDrawable().getIntrinsicWidth();
            setScaleType(ScaleType.CENTER_CROP);
            setMeasuredDimension(width, imageViewHeight);
        } else {
            //the image view size will be based on the given height minus the enclosing layout's padding
            int paddingHeight = 0;
            // The grandparent's vertical padding is subtracted. A grandparent that is not a
            // RelativeLayout throws ClassCastException.
            if (getParent() != null && getParent().getParent() != null) {
                paddingHeight += ((RelativeLayout)getParent().getParent()).getPaddingTop();
                paddingHeight += ((RelativeLayout)getParent().getParent()).getPaddingBottom();
            }
            // The width uses the full height. For example, a 400x200 image at height 300 gets
            // width 600 and height 300 minus the padding.
            final int imageViewWidth = getDrawable().getIntrinsicWidth() * height / getDrawable().getIntrinsicHeight();
            setMeasuredDimension(imageViewWidth, height - paddingHeight);
        }
    }

    public void setName(String name) {
        // A missing bitmap turns the view GONE so it takes no space. A found one makes it visible
        // again.
        Bitmap bitmap = BitmapLoader.getInstance(getContext()).getBitmap("Empty/EmptyIcon"+name+".png");
        if (bitmap == null) {
            this.setVisibility(View.GONE);
        } else {
            this.setImageBitmap(bitmap);
            this.setVisibility(View.VISIBLE);
        }
    }
}
