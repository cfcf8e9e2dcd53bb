package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.fennovo.views.LoggedInHeaderView;

public class HeaderImageCallback implements ImageLoadCallback {

    final LoggedInHeaderView view;

    public HeaderImageCallback(LoggedInHeaderView anOwner) {
        view = anOwner;
    }

    /**
     * The placeholder and load failures leave the current avatar unchanged.
     */
    @Override
    public void onPlaceholder(Drawable placeholder) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageSource source) {
        // A memory hit is shown at once. Other sources cross-fade over 130 ms from the current
        // avatar drawable to the circular bitmap.
        if (source == ImageSource.MEMORY) {
            LoggedInHeaderView.getAvatarView(view).setImageDrawable(new CircleDrawable(bitmap));
        } else {
            TransitionDrawable avatarTransition = new TransitionDrawable(new Drawable[]{
                    LoggedInHeaderView.getAvatarView(view).getDrawable(),
                    new CircleDrawable(bitmap)
            });
            LoggedInHeaderView.getAvatarView(view).setImageDrawable(avatarTransition);
            avatarTransition.startTransition(130);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
