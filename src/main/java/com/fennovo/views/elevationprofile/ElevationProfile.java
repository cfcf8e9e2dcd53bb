/*
 * Builds and fills the elevation area of an ElevationProfileView from ElevationProfileData, and
 * converts between view coordinates and elevations. draw rebuilds one reused Path on every frame
 * from each vertex's distance share and elevation. getY and getElevationAt give the same mapping
 * to other drawers, such as ElevationIndicator. Every height depends on animationProgress, and
 * setAnimationProgress invalidates the view whenever it changes. The gradient shader is stored on
 * the caller's paint and is rebuilt only when the view height changes.
 */
package com.fennovo.views.elevationprofile;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.fennovo.settings.ElevationProfileSettings;
import com.fennovo.views.ElevationProfileView;

import unnamed.ElevationProfileData;

/**
 * The filled elevation area. It spans the whole view: x is the share of the route's distance, y
 * runs from the lower end of the y range at the bottom to its upper end at the top. While it
 * animates, the area grows up from the bottom.
 */
public class ElevationProfile {
    private final ElevationProfileView view;
    private final ElevationProfileData data;
    private final Path path = new Path();
    private float animationProgress;
    /**
     * -1 can never equal a view height, so the first draw always creates the shader.
     */
    private int shaderHeight = -1;

    public ElevationProfile(ElevationProfileView view, ElevationProfileData data) {
        this.view = view;
        this.data = data;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        view.invalidate();
    }

    /**
     * The paint's colour is the bottom of a gradient that reaches the top colour of the settings at
     * the top of the view.
     */
    public void draw(Canvas canvas, Paint paint) {
        int width = view.getWidth();
        int height = view.getHeight();
        int count = data.getVertexCount();
        if (animationProgress <= 0) {
            return;
        }

        // The gradient spans 0 to height, so it has to be recreated after a resize; CLAMP keeps
        // the end colours beyond that range.
        if (shaderHeight != height) {
            ElevationProfileSettings settings = ElevationProfileView.getSettingsProvider(view).getElevationProfileSettings();
            paint.setShader(new LinearGradient(0, 0, 0, height, settings.elevationColorTop, settings.elevationColor, Shader.TileMode.CLAMP));
            shaderHeight = height;
        }

        // rewind clears the reused path without allocating a new one each frame.
        path.rewind();
        // The outline starts at the bottom-left corner, passes through every vertex, and closes
        // along the bottom edge from the bottom-right corner.
        path.moveTo(0, height);
        for (int i = 0; i < count; i++) {
            path.lineTo((float) data.getProgress()[i] * width, getY(data.getElevations()[i]));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Height on the view of an elevation in metres, at the current animation progress.
     */
    public float getY(double elevation) {
        // Range is at least 1, so a flat profile (max equal to min) does not divide by zero.
        double range = Math.max(data.getYMax() - data.getMinY(), 1);
        // Example: min 200, max 1200, height 400 and elevation 700 give y 200 at progress 1 and y
        // 300 at progress 0.5, as the area rises from the bottom.
        return (float) (view.getHeight() - (elevation - data.getMinY()) / range * view.getHeight() * animationProgress);
    }

    /**
     * Elevation in metres under x, interpolated between the two vertices around it.
     */
    public double getElevationAt(float x) {
        int count = data.getVertexCount();
        double[] progress = data.getProgress();
        int[] elevations = data.getElevations();
        // x becomes a share of the width, to match the progress values.
        double share = x / view.getWidth();
        if (share <= progress[0]) {
            return elevations[0];
        }
        // Linear scan for the first vertex past share. Example: shares 0.2 and 0.4 with elevations
        // 100 and 300 at share 0.3 give t 0.5 and an elevation of 200.
        for (int i = 0; i < count - 1; i++) {
            if (share < progress[i + 1]) {
                double t = (share - progress[i]) / (progress[i + 1] - progress[i]);
                return elevations[i] + (elevations[i + 1] - elevations[i]) * t;
            }
        }
        // Any share at or past the last vertex returns the last elevation.
        return elevations[count - 1];
    }
}
