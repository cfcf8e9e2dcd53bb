/*
 * Draws a bitmap clipped to an oval that fills the drawable's bounds, using the bitmap as a
 * clamped shader on an anti-aliased paint. The intrinsic size is the bitmap's own size, and
 * onBoundsChange keeps a float copy of the bounds for draw to use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable{

    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final RectF bounds;
    private final Paint paint;

    public CircleDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bounds = new RectF();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // The shader has no local matrix, so the bitmap is painted at its own pixel size from the
        // canvas origin; parts of the oval beyond the bitmap repeat its edge pixels because of
        // CLAMP.
        this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(bounds, paint);
    }

    @Override protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
    }

    @Override public void setAlpha(int alpha){
        // Redraws only when the alpha actually changes.
        if (this.paint.getAlpha() != alpha) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override public void setColorFilter(ColorFilter cf){
        this.paint.setColorFilter(cf);
    }

    @Override public int getOpacity(){
        // The area outside the oval stays transparent, so the drawable is never reported as
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override public int getIntrinsicWidth() {
        return this.width;
    }

    @Override public int getIntrinsicHeight() {
        return this.height;
    }

    @Override public void setFilterBitmap(boolean filter) {
        this.paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override public void setDither(boolean dither) {
        this.paint.setDither(dither);
        invalidateSelf();
    }

}
