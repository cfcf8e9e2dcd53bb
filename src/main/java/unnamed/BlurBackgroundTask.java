/*
 * Blurs a header bitmap off the main thread with RenderScript, then fades the blurred image and a
 * protection view into the logged-in header. doInBackground hands the bitmaps to blurBitmap, which
 * writes the blur back into the first bitmap and returns that same object. onPostExecute then
 * passes the result to showBlurredBackground on the UI thread. The RenderScript context is created
 * on first use and kept in a field for any later call.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.fennovo.views.LoggedInHeaderView;

public class BlurBackgroundTask extends AsyncTask<Bitmap, Void, Bitmap> {

    final LoggedInHeaderView view;
    /**
     * Null until the first blurBitmap call, which creates it from the header view's context.
     */
    RenderScript renderScript;

    private BlurBackgroundTask(LoggedInHeaderView anOwner) {
        view = anOwner;
    }

    public BlurBackgroundTask(LoggedInHeaderView anOwner, HeaderImageCallback callback) {
        this(anOwner);
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        return blurBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap o) {
        showBlurredBackground(o);
    }

    protected Bitmap blurBitmap(Bitmap... bitmaps) {
        try {
            if (renderScript == null) {
                renderScript = RenderScript.create(view.getContext());
            }

            // Only the first bitmap is used. Its pixels go into an input allocation, and the
            // output allocation takes the same type, so it has the same size and element format.
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmaps[0]);
            Allocation outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // The radius is in pixels; ScriptIntrinsicBlur accepts values above 0 up to 25.
            blurScript.setRadius(16.0f);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            // The blur overwrites the input bitmap in place, so the caller's bitmap object is
            // changed and returned.
            outputAllocation.copyTo(bitmaps[0]);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return bitmaps[0];
    }

    protected void showBlurredBackground(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        LoggedInHeaderView.getBackgroundView(view).setImageBitmap(bitmap);
        LoggedInHeaderView.getProtectionView(view).setVisibility(View.VISIBLE);
        // The background fades to 0.8 alpha rather than full opacity, while the protection view
        // fades to 1.0. Both run for 300 ms side by side.
        ObjectAnimator.ofFloat(LoggedInHeaderView.getBackgroundView(view), ImageView.ALPHA, 0.0f, 0.8f).
                setDuration(300).
                start();

        ObjectAnimator.ofFloat(LoggedInHeaderView.getProtectionView(view), View.ALPHA, 0.0f, 1.0f).
                setDuration(300).
                start();
    }
}
