/*
 * setAnimationProgress stores the progress and invalidates the ElevationProfileView, so that
 * view's next pass redraws. draw borrows the paints it is given, changing alpha and text size and
 * restoring them before it returns, so one set of paints can serve many entries. Positions are
 * fractions of the view size, measured from the left or bottom edge.
 */
package com.fennovo.views.elevationprofile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.fennovo.settings.ElevationProfileSettings;
import com.fennovo.views.ElevationProfileView;

/**
 * One entry of an axis. A label is a grid line at a share of the axis with its value beside it;
 * a unit is the axis's unit text in a corner (distance: bottom right, elevation: top left). It
 * fades in, and its line grows, as it animates.
 */
public class ElevationAxis {

    public enum Axis {
        Distance, Elevation
    }

    public enum Type {
        Label, Unit
    }

    private final ElevationProfileView view;
    private final Axis axis;
    private final Type type;
    /**
     * Share of the view's width for distance or height for elevation, 0 to 1 from the left or
     * bottom; units ignore it.
     */
    private final double position;
    private final String text;
    /**
     * At 0 nothing is drawn; at 1 lines span the whole view and the paints keep their own alpha.
     * Starts at 0.
     */
    private float animationProgress;

    public ElevationAxis(ElevationProfileView view, Axis axis, Type type, double position, String text) {
        this.view = view;
        this.axis = axis;
        this.type = type;
        this.position = position;
        this.text = text;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        view.invalidate();
    }

    /**
     * Draws with the paints' alpha scaled by the animation progress, and puts the paints back as
     * they were.
     *
     * @param reuse Rect for the text bounds, returned for the next axis to reuse
     */
    public Rect draw(Rect reuse, Canvas canvas, Paint axisPaint, TextPaint unitTextPaint) {
        // Negative progress is also skipped, so neither the paints nor the Rect change.
        if (animationProgress <= 0) {
            return reuse;
        }
        ElevationProfileSettings settings = ElevationProfileView.getSettingsProvider(view).getElevationProfileSettings();
        int width = view.getWidth();
        int height = view.getHeight();
        int padding = settings.numberPadding;
        int axisAlpha = axisPaint.getAlpha();
        int textAlpha = unitTextPaint.getAlpha();
        float textSize = unitTextPaint.getTextSize();
        // E.g. paint alpha 200 at progress 0.5 draws with 100; the cast truncates, so 0.99 of 255
        // gives 252.
        axisPaint.setAlpha((int) (axisAlpha * animationProgress));
        unitTextPaint.setAlpha((int) (textAlpha * animationProgress));

        if (type == Type.Label) {
            // Labels use the axis font size, while units keep whatever size the text paint came in
            // with.
            unitTextPaint.setTextSize(settings.axisFontSize);
            if (axis == Axis.Distance) {
                float x = (float) (position * width);
                // Grows upward from the bottom edge: at progress 0.25 on a 400 px tall view the
                // line ends at y 300.
                canvas.drawLine(x, height, x, height - height * animationProgress, axisPaint);
                canvas.drawText(text, x + padding, height - padding, unitTextPaint);
            } else {
                // Screen y grows downward, so position 0.25 on a 400 px tall view gives y 300.
                float y = (float) (height - position * height);
                // Grows rightward from the left edge as the progress rises.
                canvas.drawLine(0, y, width * animationProgress, y, axisPaint);
                canvas.drawText(text, padding, y - padding, unitTextPaint);
            }
        } else {
            // Measures the unit text into reuse so it can be right-aligned or pushed below the top
            // padding; the label branches leave reuse untouched.
            unitTextPaint.getTextBounds(text, 0, text.length(), reuse);
            if (axis == Axis.Distance) {
                canvas.drawText(text, width - padding - reuse.width(), height - padding, unitTextPaint);
            } else {
                // The text height is added because drawText places the baseline, not the top, at
                // y.
                canvas.drawText(text, padding, padding + reuse.height(), unitTextPaint);
            }
        }

        // All three values are restored even for units, whose text size was never changed.
        axisPaint.setAlpha(axisAlpha);
        unitTextPaint.setAlpha(textAlpha);
        unitTextPaint.setTextSize(textSize);
        return reuse;
    }
}
