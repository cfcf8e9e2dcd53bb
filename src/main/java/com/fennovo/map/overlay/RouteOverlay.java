/*
 * Draws a route as a polyline on the map. Points are added in E6 degrees and, on a draw, converted
 * in place to the projection's intermediate coordinates; mPointsPrecomputed counts the converted
 * points so each one is converted once. Each draw walks the points from last to first, merges
 * points that are too close or nearly in line, skips segments whose bounds miss the screen, and
 * clips the rest to the screen before drawing them. Below Android 4.3, a filled square at each
 * segment end stands in for the round caps set on newer versions.
 */
package com.fennovo.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.fennovo.model.Vertice;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import unnamed.VertexProvider;
import unnamed.GeometryUtils;
import unnamed.PolylineOverlay;

/**
 * Improved PolyLine overlay. Below Android 4.3 the overlay draws a filled
 * square at the ends of each segment instead of round line caps.
 */
public class RouteOverlay extends PolylineOverlay {

	private static final String TAG = RouteOverlay.class.getSimpleName();

	/**
	 * Reusable buffer for the look-ahead point, so draw allocates no Point per segment.
	 */
	private Point mTempPoint3;
	private RectF mTempRectF = new RectF();
	private Paint mCapPaint;

	/**
	 * This constructor sets only the cap paint's colour and fill style; anti-aliasing and round
	 * caps are set only by the Context constructor.
	 */
	public RouteOverlay(final int color, final ResourceProxy pResourceProxy) {
		super(color, pResourceProxy);
		mTempPoint3 = new Point();
		mCapPaint = new Paint();
		mCapPaint.setColor(color);
		mCapPaint.setStyle(Paint.Style.FILL);
	}

	public RouteOverlay(final int color, final Context ctx) {
		super(color, ctx);
		mTempPoint3 = new Point();
		mCapPaint = new Paint();

		// Anti-aliasing is on from API 16 and round caps from API 18; below API 18, drawCircle
		// supplies square ends instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mPaint.setAntiAlias(true);
			mCapPaint.setAntiAlias(true);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mCapPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		mCapPaint.setColor(color);
		mCapPaint.setStyle(Paint.Style.FILL);
	}

	public RouteOverlay(final int color, final Context ctx,
			final Vertice[] points) {
		this(color, ctx);
		for (Vertice v : points) {
			addPoint(v.getLatitudeE6(), v.getLongitudeE6());
		}
	}

	public RouteOverlay(final int color, final Context ctx,
			final List<GeoPoint> points) {
		this(color, ctx);
		for (GeoPoint v : points) {
			addPoint(v.getLatitudeE6(), v.getLongitudeE6());
		}
	}

	public RouteOverlay(final int color, final Context ctx,
			final VertexProvider pVertexProvider) {
		this(color, ctx);

		// Local buffer variable to avoid allocation in loop
		final Vertice tempVertice = new Vertice();
		for (int i = 0; i < pVertexProvider.getVertexCount(); i++) {
			// v is read at once, before the next fillVertex call can reuse tempVertice.
			final Vertice v = pVertexProvider.fillVertex(i, tempVertice);
			addPoint(v.getLatitudeE6(), v.getLongitudeE6());
		}
	}

	public void setStrokeWidth(final float aStrokeWidth) {
		// Widths are given in density-independent units; for example, 4 at density 2.0 gives an 8
		// px line, and the cap paint gets (1 + 4) × 2.0 = 10 px.
		mPaint.setStrokeWidth(aStrokeWidth * mResourceProxy.getDisplayMetricsDensity());
		mCapPaint.setStrokeWidth((1 + aStrokeWidth) * mResourceProxy.getDisplayMetricsDensity());
	}

	@Override
	public void setColor(final int aColor) {
		super.setColor(aColor);
	}

	@Override
	public void setAlpha(final int aAlpha) {
		super.setAlpha(aAlpha);
	}

	@Override
	public void addGreatCircle(final GeoPoint pLocation1,
			final GeoPoint pLocation2) {
		super.addGreatCircle(pLocation1, pLocation2);
	}

	@Override
	public void addGreatCircle(final GeoPoint pLocation1,
			final GeoPoint pLocation2, final int pNbPoints) {
		super.addGreatCircle(pLocation1, pLocation2, pNbPoints);
	}

	@Override
	public Paint getPaint() {
		return super.getPaint();
	}

	@Override
	public void setPaint(final Paint pPaint) {
		super.setPaint(pPaint);
	}

	@Override
	public void clearPath() {
		super.clearPath();
	}

	@Override
	public void addPoint(final GeoPoint pt) {
		super.addPoint(pt);
	}

	@Override
	public void addPoint(final int aLatitudeE6, final int aLongitudeE6) {
		super.addPoint(aLatitudeE6, aLongitudeE6);
	}

	@Override
	public int getNumberOfPoints() {
		return super.getNumberOfPoints();
	}

	@Override
	public void draw(final Canvas canvas, final MapView mapView,
			final boolean shadow) {
		if (shadow) {
			return;
		}

		final int size = this.mPoints.size();
		if (size < 2) {
			// nothing to paint
			return;
		}

		final MapView.Projection pj = mapView.getProjection();

		// precompute new points to the intermediate projection.
		while (this.mPointsPrecomputed < size) {
			final Point pt = this.mPoints.get(this.mPointsPrecomputed);
			// Each point is overwritten with its projected coordinates, so converted entries of
			// mPoints no longer hold E6 values; points added later are converted on the next draw.
			pj.toMapPixelsProjected(pt.x, pt.y, pt);
			this.mPointsPrecomputed++;
		}

		final Path path = this.mPath;
		path.rewind();
		Point projectedPoint0 = null;
		Point projectedPoint1 = null;
		Point projectedPoint2 = null;
		Point screenPoint2 = null;

		// projected screen coordinates
		final Rect screenRect = pj.fromPixelsToProjected(pj.getScreenRect());

		// clipBounds stays in screen pixels for clipping the translated segment ends, while
		// screenRect is in the intermediate space used for the visibility test.
		final Rect clipBounds = pj.getScreenRect();

		// lineBounds starts at the last point and grows over each point merged into the current
		// segment, so the visibility test covers every point the segment stands for.
		final Rect lineBounds = this.mLineBounds;
		Point screenPoint0, screenPoint1;

		screenPoint0 = this.mPoints.get(size - 1);

		lineBounds.set(screenPoint0.x, screenPoint0.y, screenPoint0.x,
				screenPoint0.y);

		// Manhattan distance in pixels at or below which a candidate point is merged into the
		// current segment.
		final int optimizationThreshold = getOptimizationThreshold(mapView
				.getZoomLevel(true));

		// index walks backward; screenPoint0 is the current segment start and screenPoint1 the
		// candidate end.
		int index = size - 2;

		while (index >= 0) {
			// Models coordinates to Intermediate coordinate.
			// (To Screen later on)
			screenPoint1 = this.mPoints.get(index);

			// Following point, used to check if the line is straight.
			if (index > 0) {
				screenPoint2 = this.mPoints.get(index - 1);
			} else {
				screenPoint2 = null;
				projectedPoint2 = null;
			}

			lineBounds.union(screenPoint1.x, screenPoint1.y);

			// Line is not visible
			if (!Rect.intersects(screenRect, lineBounds)) {
				// Clearing projectedPoint0 makes the next visible segment project its start afresh
				// from screenPoint0.
				projectedPoint0 = null;
			} else {
				// Draw line
				if (projectedPoint0 == null) {
					// Projections write into the reusable buffers mTempPoint1, mTempPoint2 and
					// mTempPoint3, so after drawing, the end is copied into projectedPoint0 field
					// by field instead of being aliased.
					projectedPoint0 = pj.toMapPixelsTranslated(screenPoint0, mTempPoint1);
				}
				projectedPoint1 = pj.toMapPixelsTranslated(screenPoint1, mTempPoint2);
				if (screenPoint2 != null) {
					projectedPoint2 = pj.toMapPixelsTranslated(screenPoint2, mTempPoint3);
				}

				// skip this point, too close to previous point
				if (Math.abs(projectedPoint1.x - projectedPoint0.x)
						+ Math.abs(projectedPoint1.y - projectedPoint0.y) <= optimizationThreshold) {
					// continue skips the update of screenPoint0, so the segment start stays put
					// and the next point is measured from it; at zoom 14, a point 6 px across and
					// 8 px down (sum 14, threshold 15) is merged.
					index--;
					continue;
				}

				// Check if line is relatively straight and skip this point
				// if so.
				if (projectedPoint2 != null) {
					double angle1 = GeometryUtils.getAngle(projectedPoint0,
							projectedPoint1);
					double angle2 = GeometryUtils.getAngle(projectedPoint1,
							projectedPoint2);
					projectedPoint2 = null;
					screenPoint2 = null;
					// If the heading from start to candidate and from candidate to the next point
					// differ by less than 0.1, the candidate is dropped and the segment extends
					// toward the next point.
					if (Math.abs(angle1 - angle2) < 0.1) {
						index--;
						continue;
					}
				}

				// With no intersection returned, the segment is drawn whole only when its start
				// lies inside clipBounds; with one, each end inside clipBounds is joined to the
				// crossing; with two, only the part between them is drawn.
				Point[] linePoints = GeometryUtils.getClipIntersections(clipBounds,
						projectedPoint0, projectedPoint1);

				if (linePoints[0] == null) {
					if (clipBounds.contains(projectedPoint0.x,
							projectedPoint0.y)) {
						canvas.drawLine(projectedPoint0.x, projectedPoint0.y,
								projectedPoint1.x, projectedPoint1.y, mPaint);
						drawCircle(canvas, projectedPoint0.x, projectedPoint0.y);
					}
				} else if (linePoints[1] == null) {
					if (clipBounds.contains(projectedPoint1.x,
							projectedPoint1.y)) {
						canvas.drawLine(linePoints[0].x, linePoints[0].y,
								projectedPoint1.x, projectedPoint1.y, mPaint);
						drawCircle(canvas, linePoints[0].x, linePoints[0].y);
						drawCircle(canvas, projectedPoint1.x, projectedPoint1.y);
					}
					if (clipBounds.contains(projectedPoint0.x,
							projectedPoint0.y)) {
						canvas.drawLine(linePoints[0].x, linePoints[0].y,
								projectedPoint0.x, projectedPoint0.y, mPaint);
						drawCircle(canvas, linePoints[0].x, linePoints[0].y);
						drawCircle(canvas, projectedPoint0.x, projectedPoint0.y);
					}
				} else {
					canvas.drawLine(linePoints[0].x, linePoints[0].y,
							linePoints[1].x, linePoints[1].y, mPaint);
					drawCircle(canvas, linePoints[0].x, linePoints[0].y);
					drawCircle(canvas, linePoints[1].x, linePoints[1].y);
				}

				// The drawn end becomes the start of the next segment.
				projectedPoint0.x = projectedPoint1.x;
				projectedPoint0.y = projectedPoint1.y;
				// Set new line bounds.
				lineBounds.set(screenPoint1.x, screenPoint1.y, screenPoint1.x,
						screenPoint1.y);
			}
			index--;
			screenPoint0 = screenPoint1;
		}
	}

	private void drawCircle(Canvas canvas, float x, float y) {
		// Squares are drawn only below API 18, where round caps are not set; their side equals the
		// line's stroke width, so an 8 px line gets an 8 px square centred on the end.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mTempRectF.left = x - mPaint.getStrokeWidth() / 2f;
			mTempRectF.top = y - mPaint.getStrokeWidth() / 2f;
			mTempRectF.right = x + mPaint.getStrokeWidth() / 2f;
			mTempRectF.bottom = y + mPaint.getStrokeWidth() / 2f;
			canvas.drawRect(mTempRectF, mCapPaint);
		}
	}

	private int getOptimizationThreshold(int zoom) {
		// Zoom 17 and above gives 1, 15 to 16 gives 10, 13 to 14 keeps 15, and below 13 gives 20,
		// so closer zooms keep more detail.
		int optimizationThreshold = 15;
		if (zoom >= 17) {
			optimizationThreshold = 1;
		} else if (zoom >= 15) {
			optimizationThreshold = 10;
		} else if (zoom < 13) {
			optimizationThreshold = 20;
		}
		return optimizationThreshold;
	}
}
