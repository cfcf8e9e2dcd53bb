/*
 * Draws the selection circle with its elevation label, and a marker for the user's position, over
 * the elevation area of an ElevationProfileView. Each setter stores its value and invalidates the
 * view, so the next draw shows it. All positions come from the ElevationProfile it shares with the
 * view. getElevationAt turns an x into an elevation and getY turns that elevation into a height,
 * so the markers follow the area as it animates. The indicator's own animation progress only
 * scales the marker radius, and it hides everything while it is zero or less.
 */
package com.fennovo.views.elevationprofile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.fennovo.settings.SettingsProvider;
import com.fennovo.views.ElevationProfileView;

import unnamed.UnitFormatter;

/**
 * The selection on the profile: a circle on the profile's outline at the selected x, with the
 * elevation there beside it. Also marks the user's position on the route, when it is known. The
 * circle grows in as it animates.
 */
public class ElevationIndicator {
    private final ElevationProfileView view;
    private final ElevationProfile profile;
    private final SettingsProvider.Unit unit;
    /**
     * Radius in pixels at animation progress 1.
     */
    private final float markerRadius;
    private float animationProgress;
    /**
     * Kept exactly as set, in view pixels; draw clamps a copy to the view's width.
     */
    private float selectedX;
    // Share of the route the user has covered; -1 while the user is not on the route.
    private float currentUserLocation = -1;

    public ElevationIndicator(ElevationProfileView view, ElevationProfile profile, SettingsProvider.Unit unit, float markerRadius) {
        this.view = view;
        this.profile = profile;
        this.unit = unit;
        this.markerRadius = markerRadius;
    }

    /**
     * Every setter below follows the same pattern: store the value, then invalidate so the view
     * redraws.
     */
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        view.invalidate();
    }

    public float getSelectedX() {
        return selectedX;
    }

    public void setSelectedX(float selectedX) {
        this.selectedX = selectedX;
        view.invalidate();
    }

    public void setCurrentUserLocation(float currentUserLocation) {
        this.currentUserLocation = currentUserLocation;
        view.invalidate();
    }

    /**
     * The user's position is a filled dot in the border colour with a line down to the bottom;
     * the selection is a circle in the background colour, outlined with the border.
     */
    public void draw(Canvas canvas, TextPaint textPaint, Paint border, Paint background) {
        // Nothing is drawn at zero progress, and that includes the user marker.
        if (animationProgress <= 0) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Example: markerRadius 12 at progress 0.5 draws a 6 px circle, and the user dot is 0.6 of
        // that, 3.6 px.
        float radius = markerRadius * animationProgress;

        if (currentUserLocation >= 0) {
            // Example: a share of 0.25 on an 800 px wide view puts the user at x 200, on the
            // outline at that x.
            float userX = currentUserLocation * width;
            float userY = profile.getY(profile.getElevationAt(userX));
            canvas.drawLine(userX, userY, userX, height, border);
            // The border paint belongs to the caller, so its style is switched to FILL for the dot
            // and then restored; the selection circle below is drawn in the caller's original
            // style.
            Paint.Style style = border.getStyle();
            border.setStyle(Paint.Style.FILL);
            canvas.drawCircle(userX, userY, radius * 0.6f, border);
            border.setStyle(style);
        }

        // A drag past either edge still puts the circle on the profile's first or last point.
        float x = Math.min(Math.max(0, selectedX), width);
        double elevation = profile.getElevationAt(x);
        float y = profile.getY(elevation);
        // The background fill first covers the area under the circle, and the border is then drawn
        // over it.
        canvas.drawCircle(x, y, radius, background);
        canvas.drawCircle(x, y, radius, border);

        // The text goes right of the circle, or left of it where it would leave the view, centred
        // on the circle's height but kept inside the view.
        String text = UnitFormatter.formatElevation(elevation, unit);
        int padding = ElevationProfileView.getSettingsProvider(view).getElevationProfileSettings().elevationLabelPaddingToCircle;
        float textWidth = textPaint.measureText(text);
        float textX = x + radius + padding;
        // Flip to the left side only when the label's right end would pass the view's width.
        if (textX + textWidth > width) {
            textX = x - radius - padding - textWidth;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this centres the text on y. Example: ascent -28 and descent 8
        // give a baseline 10 px below y.
        float baseline = y - (metrics.ascent + metrics.descent) / 2;
        // Keeps the text's top at or below the view's top edge; the next line keeps its bottom at
        // or above the bottom edge.
        baseline = Math.max(baseline, -metrics.ascent);
        baseline = Math.min(baseline, height - metrics.descent);
        canvas.drawText(text, textX, baseline, textPaint);
    }
}
