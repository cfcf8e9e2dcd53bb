/*
 * Draws an elevation profile with animated axis labels and a position indicator, and turns
 * horizontal touches into geographic points for a listener. applySettings must run first to build
 * the paints and keep the settings provider. setElevationData then chooses labels by unit, builds
 * the axis items, the profile and the indicator, and staggers their ObjectAnimators in steps of 96
 * ms. onDraw paints the profile, then the axes, then the indicator. A drag moves the indicator and
 * calls setGeoPoint, which finds the vertex segment under x / width and interpolates between its
 * two ends. The static accessors let helper listeners read and write the shared animator,
 * lastTouchX and the data.
 */
package com.fennovo.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fennovo.model.Vertice;
import com.fennovo.settings.ElevationProfileSettings;
import com.fennovo.settings.SettingsProvider;
import com.fennovo.views.elevationprofile.ElevationAxis;
import com.fennovo.views.elevationprofile.ElevationIndicator;
import com.fennovo.views.elevationprofile.ElevationProfile;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

import unnamed.AxisLabel;
import unnamed.ElevationProfileData;
import unnamed.ElevationProfileGestureListener;
import unnamed.ElevationProfileHeightListener;
import unnamed.GeoPointListener;
import unnamed.GeometryUtils;

/**
 * Displays elevation data using the passed ElevationProfile
 */
public class ElevationProfileView extends View {
    private ElevationProfile elevationProfile;
    private List<ElevationAxis> axes;
    private ElevationIndicator elevationIndicator;
    /**
     * Only ever set through setAnimator; onTouchEvent cancels and clears it once a drag takes
     * over.
     */
    private ObjectAnimator animator;
    private GestureDetector gestureDetector;
    private ElevationProfileData elevationData;
    private GeoPointListener geoPointListener;
    private SettingsProvider settingsProvider;

    private Paint markerBackgroundPaint;
    private Paint elevationPaint;
    private Paint axisPaint;
    private TextPaint unitTextPaint;
    private TextPaint currentElevationTextPaint;
    private Paint elevationMarkerBorderPaint;

    /**
     * Reused across axis draws, since each axis returns the Rect passed on to the next one.
     */
    private Rect textBounds = new Rect();
    /**
     * Only written through setLastTouchX; onTouchEvent compares against it to ignore small moves
     * while an animator is set.
     */
    private float lastTouchX;

    public ElevationProfileView(Context context) {
        super(context);
    }

    public ElevationProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElevationProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ElevationProfileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run before setElevationData, which reads settingsProvider. The paints stay null until this
     * runs, and onDraw passes them on.
     */
    public void applySettings(SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
        ElevationProfileSettings settings = this.settingsProvider.getElevationProfileSettings();

        axisPaint = new Paint();
        axisPaint.setColor(settings.axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(settings.axisLineWidth);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setStrokeMiter(0.01f);
        axisPaint.setAntiAlias(true);

        unitTextPaint = new TextPaint();
        unitTextPaint.setColor(settings.fontColor);
        unitTextPaint.setAntiAlias(true);
        unitTextPaint.setSubpixelText(true);
        unitTextPaint.setTextSize(settings.unitFontSize);

        elevationPaint = new Paint();
        elevationPaint.setColor(settings.elevationColor);
        elevationPaint.setStyle(Paint.Style.FILL);
        elevationPaint.setAntiAlias(true);

        currentElevationTextPaint = new TextPaint();
        currentElevationTextPaint.setColor(settings.currentElevationFontColor);
        currentElevationTextPaint.setAntiAlias(true);
        currentElevationTextPaint.setSubpixelText(true);
        currentElevationTextPaint.setTextSize(settings.currentElevationFontSize);
        // A white shadow with a 2 dp radius and no offset rings the current elevation text.
        currentElevationTextPaint.setShadowLayer(2 * getResources().getDisplayMetrics().density, 0, 0, android.graphics.Color.WHITE);

        elevationMarkerBorderPaint = new Paint();
        elevationMarkerBorderPaint.setColor(settings.elevationMarkerBorderColor);
        elevationMarkerBorderPaint.setStyle(Paint.Style.STROKE);
        elevationMarkerBorderPaint.setStrokeWidth(settings.elevationMarkerBorderWidth);
        elevationMarkerBorderPaint.setStrokeJoin(Paint.Join.ROUND);
        elevationMarkerBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        elevationMarkerBorderPaint.setStrokeMiter(0.01f);
        elevationMarkerBorderPaint.setAntiAlias(true);

        markerBackgroundPaint = new Paint();
        markerBackgroundPaint.setColor(settings.elevationMarkerBackgroundColor);
        markerBackgroundPaint.setStyle(Paint.Style.FILL);
        markerBackgroundPaint.setAntiAlias(true);
    }

    /**
     * Display the passed elevation profile
     *
     * @param elevationData Elevation data that will be animated
     */
    public void setElevationData(ElevationProfileData elevationData) {
        // Before layout the width is 0, so a pre-draw listener also receives the data; the rest of
        // this method still runs now.
        if (getWidth() == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ElevationProfileHeightListener(this, elevationData));
        }

        this.elevationData = elevationData;

        AxisLabel[] xLabels;
        AxisLabel[] yLabels;
        String distanceUnit;
        String elevationUnit;

        // Meter selects the metric labels with hm and km, and any other unit selects the mile
        // labels with ft and mi.
        if (settingsProvider.getCurrentUnit() == SettingsProvider.Unit.Meter) {
            xLabels = elevationData.getXLabels();
            yLabels = elevationData.getYLabels();
            elevationUnit = "hm";
            distanceUnit = "km";
        } else {
            xLabels = elevationData.getMilesXLabels();
            yLabels = elevationData.getMilesYLabels();
            elevationUnit = "ft";
            distanceUnit = "mi";
        }

        axes = new ArrayList<>();
        addAxisLabels(xLabels, ElevationAxis.Axis.Distance);
        // The unit appears one step after that axis's labels: with 5 labels its delay is 5 * 96 =
        // 480 ms.
        addAxisUnit(distanceUnit, ElevationAxis.Axis.Distance, xLabels.length * 96);

        addAxisLabels(yLabels, ElevationAxis.Axis.Elevation);
        addAxisUnit(elevationUnit, ElevationAxis.Axis.Elevation, yLabels.length * 96);

        elevationProfile = new ElevationProfile(this, elevationData);
        // The property name is resolved by reflection to a setAnimationProgress setter on
        // ElevationProfile.
        ObjectAnimator elevationProfileAnimator = ObjectAnimator.ofFloat(elevationProfile, "AnimationProgress", 0, 1);
        elevationProfileAnimator.setDuration(384);
        // The profile starts one step after the longer axis: with 5 x labels and 4 y labels the
        // delay is (5 + 1) * 96 = 576 ms, and the indicator below follows at 672 ms. Each run
        // lasts 384 ms, four steps.
        elevationProfileAnimator.setStartDelay((Math.max(xLabels.length, yLabels.length) + 1) * 96);
        elevationProfileAnimator.start();

        elevationIndicator = new ElevationIndicator(this, elevationProfile, settingsProvider.getCurrentUnit(), settingsProvider.getElevationProfileSettings().elevationMarkerSize / 2f);
        ObjectAnimator elevationIndicatorAnimator = ObjectAnimator.ofFloat(elevationIndicator, "AnimationProgress", 0, 1);
        elevationIndicatorAnimator.setDuration(384);
        elevationIndicatorAnimator.setStartDelay((Math.max(xLabels.length, yLabels.length) + 2) * 96);
        elevationIndicatorAnimator.start();

        // Created last; until it exists, onTouchEvent ignores every touch.
        gestureDetector = new GestureDetector(getContext(), new ElevationProfileGestureListener(this));
    }

    private void addAxisLabels(AxisLabel[] labels, ElevationAxis.Axis axis) {
        int offset = 0;
        for (int i = 0; i < labels.length; ++i) {
            // Labels at position 0 or beyond 0.95 are skipped, and offset pulls later delays back
            // so no gap is left. Positions [0, 0.3, 0.6, 1.0] give delays of 0 and 96 ms for the
            // two middle labels.
            if (labels[i].getPosition() == 0 || labels[i].getPosition() > 0.95) {
                --offset;
                continue;
            }

            ElevationAxis elevationAxis = new ElevationAxis(this, axis, ElevationAxis.Type.Label, labels[i].getPosition(), String.valueOf(labels[i].getValue()));
            ObjectAnimator elevationAxisAnimator = ObjectAnimator.ofFloat(elevationAxis, "AnimationProgress", 0, 1);
            elevationAxisAnimator.setDuration(384);
            elevationAxisAnimator.setStartDelay((i + offset) * 96);
            elevationAxisAnimator.start();

            axes.add(elevationAxis);
        }
    }

    private void addAxisUnit(String unit, ElevationAxis.Axis axis, int startDelay) {
        // Unit entries are given position -1 instead of a place on the axis.
        ElevationAxis elevationAxis = new ElevationAxis(this, axis, ElevationAxis.Type.Unit, -1, unit);
        ObjectAnimator elevationAxisAnimator = ObjectAnimator.ofFloat(elevationAxis, "AnimationProgress", 0, 1);
        elevationAxisAnimator.setDuration(384);
        elevationAxisAnimator.setStartDelay(startDelay);
        elevationAxisAnimator.start();

        axes.add(elevationAxis);
    }

    /**
     * Register a GeoPointSelectedListener
     * If the ElevationProfile is already drawn to the screen, the listener will be called immediately
     *
     * @param listener GeoPointListener which will be called with GeoPoints describing the selected location on the elevation profile
     */
    public void setGeoPointSelectedListener(GeoPointListener listener) {
        geoPointListener = listener;

        // With zero width the first vertex is reported directly, since setGeoPoint divides by the
        // width. This needs setElevationData to have run, because elevationData and elevationIndicator
        // come from it.
        if (getWidth() == 0) {
            this.geoPointListener.onPointSelected(new GeoPoint(elevationData.vertexAt(0).getLatitude(), elevationData.vertexAt(0).getLongitude()));
        } else {
            setGeoPoint(elevationIndicator.getSelectedX());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These null checks let onDraw run before applySettings and setElevationData have been
        // called.
        if (elevationProfile != null) {
            elevationProfile.draw(canvas, elevationPaint);
        }

        if (axes != null) {
            for (ElevationAxis axis : axes) {
                // The returned Rect replaces textBounds and is handed to the next axis.
                textBounds = axis.draw(textBounds, canvas, axisPaint, unitTextPaint);
            }
        }

        if (elevationIndicator != null) {
            elevationIndicator.draw(canvas, currentElevationTextPaint, elevationMarkerBorderPaint, markerBackgroundPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the event first; only events it does not consume can move the
        // indicator, and only once data with at least one elevation and an indicator exist.
        if (gestureDetector != null && !gestureDetector.onTouchEvent(event) && elevationData != null && elevationData.getElevations().length > 0 && elevationIndicator != null) {
            float x = event.getX();
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE &&
                    (Math.abs(event.getX() - lastTouchX) >= 5f || animator == null)) {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                // Clamping pins the indicator to the nearest edge when the finger leaves the view,
                // so pixelProgress stays within 0..1.
                float validX = Math.min(Math.max(0, x), getWidth());
                elevationIndicator.setSelectedX(validX);
                setGeoPoint(validX);
                invalidate();
            }
        }
        // Returning true for every event keeps the whole gesture stream coming to this view.
        return true;
    }

    private void setGeoPoint(float selectedX) {
        if (geoPointListener != null) {
            // this assumes that the elevation profile spans the entire width of the element
            float pixelProgress = (selectedX) / getWidth();

            // Finds segment i with progress[i] <= pixelProgress < progress[i + 1]. The last
            // segment also takes the right edge, where pixelProgress is 1.
            int index = 0;
            for (int i = 0; i < elevationData.getVertexCount() - 1; ++i) {
                if (elevationData.getProgress()[i] <= pixelProgress && (elevationData.getProgress()[i + 1] > pixelProgress || i == elevationData.getVertexCount() - 2)) {
                    index = i;
                    break;
                }
            }

            double elevationProgress = elevationData.getProgress()[index];
            // Fraction of the way through the segment: with progress[i] 0.2, progress[i + 1] 0.4
            // and pixelProgress 0.25 the result is 0.05 / 0.2 = 0.25.
            double interpolation = (pixelProgress - elevationProgress) / (elevationData.getProgress()[index + 1] - elevationProgress);
            Vertice v1 = elevationData.vertexAt(index);
            Vertice v2 = elevationData.vertexAt(index +1);

            // Microdegree (E6) coordinates of both segment ends go in, and the two ints returned
            // feed osmdroid's int GeoPoint constructor, which also takes microdegrees.
            int[] point = GeometryUtils.interpolate(v1.getLatitudeE6(), v1.getLongitudeE6(), v2.getLatitudeE6(), v2.getLongitudeE6(), interpolation);

            geoPointListener.onPointSelected(new GeoPoint(point[0], point[1]));
        }
    }

    /**
     * These static accessors expose private state to the helper listeners that drive touches and
     * animations.
     */
    public static ElevationProfileData getElevationData(ElevationProfileView view) {
        return view.elevationData;
    }

    public static ElevationIndicator getElevationIndicator(ElevationProfileView view) {
        return view.elevationIndicator;
    }

    public static ObjectAnimator getAnimator(ElevationProfileView view) {
        return view.animator;
    }

    public static void setAnimator(ElevationProfileView view, ObjectAnimator animator) {
        view.animator = animator;
    }

    public static void setLastTouchX(ElevationProfileView view, float lastTouchX) {
        view.lastTouchX = lastTouchX;
    }

    public static SettingsProvider getSettingsProvider(ElevationProfileView view) {
        return view.settingsProvider;
    }

    /**
     * Reports the point under x and redraws; the indicator's x is set by the caller's animator.
     */
    public static void updateGeoPoint(ElevationProfileView view, Float x) {
        view.setGeoPoint(x);
        view.invalidate();
    }

    public void setCurrentUserLocation(float currentUserLocation) {
        // Requires setElevationData to have created the indicator.
        elevationIndicator.setCurrentUserLocation(currentUserLocation);
    }
}
