/*
 * Builds a vertically stacked, centred error screen, inflated from a layout, with a header image,
 * a title, a description and a retry button. Every constructor calls init, so the child views are
 * found before any setter can run. Each setter only forwards its value to one of those children.
 */
package com.fennovo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DimensionRes;
import unnamed.IdRes;
import unnamed.LayoutRes;

public class ErrorView extends LinearLayout {
    /**
     * Looked up by id after inflation; findViewById gives null for an id the layout lacks, and the
     * matching setter would then throw.
     */
    private EmptyHeaderImageView headerImage;
    private TextView titleView;
    private TextView descriptionView;
    private Button retryButton;

    public ErrorView(Context context) {
        super(context);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Lets children draw into the padding instead of being clipped at it.
        setClipToPadding(false);
        // The same side margin dimension pads all four sides.
        int padding = getResources().getDimensionPixelOffset(DimensionRes.menu_margin_side);
        setPadding(padding, padding, padding, padding);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become direct children of this LinearLayout,
        // so the ids below can be found on it.
        inflater.inflate(LayoutRes.tsi_error_view, this, true);

        headerImage = (EmptyHeaderImageView) findViewById(IdRes.emptyHeader);
        titleView = (TextView) findViewById(IdRes.errorTitle);
        descriptionView = (TextView) findViewById(IdRes.errorText);
        retryButton = (Button) findViewById(IdRes.retry);
    }

    /**
     * setName loads the named bitmap and hides the image when none is found.
     */
    public void setHeaderImage(String name) {
        headerImage.setName(name);
    }

    public void setHeaderImage(Drawable image) {
        headerImage.setImageDrawable(image);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleText(int id) {
        titleView.setText(id);
    }

    public void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    public void setDescriptionText(int id) {
        descriptionView.setText(id);
    }

    public void setButtonText(String text) {
        retryButton.setText(text);
    }

    public void setButtonText(int id) {
        retryButton.setText(id);
    }

    /**
     * The listener receives clicks on the retry button.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
