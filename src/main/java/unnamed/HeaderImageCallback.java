/*
 * Picasso target that wraps a loaded avatar bitmap in a CircleDrawable and puts it into the
 * header's avatar view. The placeholder and failure callbacks do nothing, so the avatar keeps
 * whatever it showed before.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.fennovo.views.LoggedInHeaderView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HeaderImageCallback implements Target {

    final LoggedInHeaderView view;

    public HeaderImageCallback(LoggedInHeaderView anOwner) {
        view = anOwner;
    }

    @Override
    public void onPrepareLoad(Drawable placeholder) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom source) {
        // Images from the memory cache are set at once. Images from disk or the network cross-fade
        // over 130 ms from the current avatar drawable.
        if (source == Picasso.LoadedFrom.MEMORY) {
            LoggedInHeaderView.getAvatarView(view).setImageDrawable(new CircleDrawable(bitmap));
        } else {
            // The drawable the avatar view shows now becomes the first layer of the fade.
            TransitionDrawable avatarTransition = new TransitionDrawable(new Drawable[]{
                    LoggedInHeaderView.getAvatarView(view).getDrawable(),
                    new CircleDrawable(bitmap)
            });
            LoggedInHeaderView.getAvatarView(view).setImageDrawable(avatarTransition);
            avatarTransition.startTransition(130);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }
}
