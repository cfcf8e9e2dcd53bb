/*
 * Draws a ring whose accent arc covers progress / maxProgress of the circle and whose
 * divider-coloured arc covers the rest, animating the fill whenever either value changes.
 * setProgress and setMaxProgress both go through animateProgress, which starts an ObjectAnimator
 * on the animationProgress property only when none is running. While one runs, a single follow-up
 * is queued, which animates on from wherever the current run stops. The animator field doubles as
 * the "running" flag and is cleared when a run ends. onDraw clamps animationProgress to 0..1
 * before turning it into degrees.
 */
package com.fennovo.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import unnamed.ColorRes;

public class CircleProgressView extends View {
    private int progress;
    private int maxProgress;

    private RectF arcBounds;
    private Paint paint;
    private float inset;

    private float animationProgress;
    private ObjectAnimator animator;
    /**
     * Clears animator when the animation ends, so the next progress starts a new one.
     */
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animator = null;
        }
    };
    /**
     * Added to a running animation when the progress changes; runs after animatorListener and
     * animates on to the latest progress.
     */
    private Animator.AnimatorListener progressListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animateProgress();
        }
    };

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        animateProgress();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        animateProgress();
    }

    private void animateProgress() {
        // Adding 0f forces float division, so progress 3 of maxProgress 4 gives 0.75 rather than
        // integer 0.
        float newProgress = (progress + 0f) / maxProgress;
        if (animator == null) {
            float percentageDifference = Math.abs(newProgress - animationProgress);
            // Duration scales with the distance covered, 3000 ms for a full circle: going from
            // 0.25 to 0.75 takes 0.5 * 3000 = 1500 ms.
            long duration = (long) (percentageDifference * 3000f);
            // The property name is resolved to setAnimationProgress by reflection, so renaming
            // that setter silently stops the animation; starting from the current value keeps the
            // ring continuous.
            animator = ObjectAnimator.ofFloat(this, "animationProgress", animationProgress, newProgress);
            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(animatorListener);
            animator.start();
        } else {
            // Removing before adding keeps at most one follow-up attached, however many changes
            // arrive during one run; the follow-up reads the progress at the moment the run ends,
            // so intermediate values are skipped.
            animator.removeListener(progressListener);
            animator.addListener(progressListener);
        }
    }

    /**
     * Called by the animator on each frame; invalidate schedules onDraw with the new value.
     */
    public void setAnimationProgress(float newProgress) {
        animationProgress = newProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        arcBounds.left = inset;
        arcBounds.top = inset;
        arcBounds.right = getMeasuredWidth() - inset;
        arcBounds.bottom = getMeasuredHeight() - inset;

        animationProgress = Math.max(0, Math.min(this.animationProgress, 1));
        float sweep = 360f * animationProgress;

        paint.setColor(getResources().getColor(ColorRes.divider_color));
        // Android measures angles clockwise from 3 o'clock, so 270 is 12 o'clock. With sweep 90
        // the accent runs from 12 to 3 o'clock, and this arc starts at (270 + 90) % 360 = 0 and
        // spans the remaining 270 degrees.
        canvas.drawArc(arcBounds, (270.f + sweep) % 360f, 360.f - sweep, false, paint);
        paint.setColor(getResources().getColor(ColorRes.AccentColor));
        canvas.drawArc(arcBounds, 270f, sweep, false, paint);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is drawn as a stroke; inset is half its width, so it stays inside the view.
        inset = 2 * getResources().getDisplayMetrics().density;
        arcBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * inset);
    }

}
