/*
 * Shows a header that switches between a login row and a signed-in layout with avatar, name and a
 * blurred route-preview background. setLanguage must run before setUser. setUser sets child
 * visibility, loads the avatar through a separate Picasso target, may schedule the confirm-mail
 * animation and starts loadBlurredMap. The view itself is the Picasso Target for the background:
 * failures advance routeIndex and retry with the next URL from getMapUrl, and successes are shown
 * directly or passed to a blur task. onMeasure keeps a 16:9 box while a user is set and an
 * action-bar-height strip otherwise, and two event handlers keep the shown user in step with the
 * SessionManager.
 */
package com.fennovo.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.outdoorish.model.User;
import com.fennovo.settings.FennovoSettings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import unnamed.BlurBackgroundTask;
import unnamed.ConfirmMailClickListener;
import unnamed.DimensionRes;
import unnamed.FlagHolder;
import unnamed.HeaderAnimationRunnable;
import unnamed.HeaderBlurPreDrawListener;
import unnamed.HeaderImageCallback;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.LoginClickListener;
import unnamed.Logger;
import unnamed.SessionManager;
import unnamed.UserHolder;

public class LoggedInHeaderView extends FrameLayout implements Target {
    private static final String TAG = LoggedInHeaderView.class.getSimpleName();

    private User user;
    /**
     * Position in one combined candidate list: the user's routes first, then favorites, then the
     * built-in preview URLs. It grows by one per failed background load and is reset to 0 only by
     * setUser(null).
     */
    private int routeIndex;
    private String language;
    private View loginView, protectionView;
    private TextView usernameView, confirmView;
    private Button confirmMailButton;
    private ImageView avatarView;
    private ImageView backgroundView;
    /**
     * Set on every onMeasure; true means the width is constrained and the 16:9 height is derived
     * from it.
     */
    private boolean matchWidth = false;
    private SessionManager session;

    /**
     * The avatar goes through its own Target, so avatar loads never reach this view's
     * onBitmapLoaded and onBitmapFailed, which handle only the background. Holding it in a field
     * keeps it reachable while Picasso loads.
     */
    private Target imageCallback = new HeaderImageCallback(this);

    public LoggedInHeaderView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends here, so the children exist before fitSystemWindows, onMeasure or
        // setUser touch them.
        initViews();
    }

    public LoggedInHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoggedInHeaderView(Context context) {
        this(context, null);
    }

    private void initViews() {

        session = new SessionManager(getContext(), FennovoSettings.getInstance(getContext()));

        final LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become direct children of this FrameLayout,
        // and measureChildWithMargins in onMeasure can measure them as its own children.
        layoutInflater.inflate(LayoutRes.tsi_loggedin_header, this, true);

        loginView = findViewById(IdRes.login);
        loginView.setOnClickListener(new LoginClickListener(this));
        usernameView = (TextView) findViewById(IdRes.username);
        avatarView = (ImageView) findViewById(IdRes.avatar);
        backgroundView = (ImageView) findViewById(IdRes.background);
        protectionView = findViewById(IdRes.protection);
        confirmView = (TextView) findViewById(IdRes.confirm);
        confirmMailButton = (Button) findViewById(IdRes.confirmMail);
    }

    /**
     * Moves the avatar below the status bar and pads the confirm text and the login row by
     * insets.top. Returning false leaves the insets unconsumed, so other views still receive them.
     */
    @Override
    protected boolean fitSystemWindows(final Rect insets) {
        ////Adjust top margin from avatar to the status bar height
        ((MarginLayoutParams) avatarView.getLayoutParams()).topMargin = insets.top + getResources().getDimensionPixelOffset(DimensionRes.menu_margin_side);

        confirmView.setPadding(confirmView.getPaddingLeft(), insets.top, confirmView.getPaddingRight(), confirmView.getPaddingBottom());
        // The margin was changed by editing the existing LayoutParams in place, so a new layout
        // pass has to be requested by hand.
        avatarView.requestLayout();

        loginView.setPadding(0, insets.top, 0, 0); //add status bar height to padding while not logged in
        return false;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width is checked first, so a view constrained in both directions always derives its
        // height from its width.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            matchWidth = true;
        } else if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            matchWidth = false;
        } else {
            throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
        }
        if (user != null) {
            // keep a 16:9 aspect ratio based on the constrained dimension
            if (matchWidth) {
                // For example, an EXACTLY 1080 px width gives 1080 x 607, since 9 * 1080 / 16 =
                // 607.5 is truncated.
                setMeasuredDimension(widthSize, 9 * widthSize / 16);
            } else {
                int paddingH = 0;
                // Here the grandparent must be a RelativeLayout, or the cast throws. For example,
                // heightSize 540 with top and bottom padding of 20 each gives 960 x 500.
                if (getParent() != null && getParent().getParent() != null) {
                    paddingH += ((RelativeLayout) getParent().getParent()).getPaddingTop();
                    paddingH += ((RelativeLayout) getParent().getParent()).getPaddingBottom();
                }
                setMeasuredDimension(16 * heightSize / 9, heightSize - paddingH);
            }
        } else {
            // Without a user, the height is the action bar height plus the login row's top
            // padding, which fitSystemWindows set to the status bar inset.
            setMeasuredDimension(widthSize, getResources().getDimensionPixelSize(DimensionRes.abc_action_bar_default_height_material) + loginView.getPaddingTop());
        }
        // super.onMeasure is not called, so only these seven children are measured. Text, avatar
        // and protection get AT_MOST specs so they can wrap. Background, login and confirm views
        // get EXACTLY specs so they fill the header.
        int wSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int hSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        measureChildWithMargins(usernameView, wSpec, 0, hSpec, 0);
        measureChildWithMargins(avatarView, wSpec, 0, hSpec, 0);
        measureChildWithMargins(protectionView, wSpec, 0, hSpec, 0);
        wSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        hSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        measureChildWithMargins(backgroundView, wSpec, 0, hSpec, 0);
        measureChildWithMargins(loginView, wSpec, 0, hSpec, 0);
        measureChildWithMargins(confirmView, wSpec, 0, hSpec, 0);
        measureChildWithMargins(confirmMailButton, wSpec, 0, hSpec, 0);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Throws when setLanguage has not been called, even when user is null.
     */
    public void setUser(User user) {
        if (language == null) {
            throw new RuntimeException("You need to set the language first");
        }
        this.user = user;
        if (this.user == null) {
            backgroundView.setVisibility(GONE);
            usernameView.setVisibility(GONE);
            avatarView.setVisibility(GONE);
            protectionView.setVisibility(GONE);
            loginView.setVisibility(VISIBLE);
            confirmMailButton.setVisibility(GONE);
            confirmView.setVisibility(GONE);
            routeIndex = 0; // only reset the mapUrl if we get no user
        } else {
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Clears the previous user's background so it does not show until the new one loads.
            // The protection stays hidden until onBitmapLoaded calls showProtection.
            backgroundView.setImageBitmap(null);
            backgroundView.setVisibility(VISIBLE);
            loginView.setVisibility(GONE);
            usernameView.setVisibility(VISIBLE);
            avatarView.setVisibility(VISIBLE);
            protectionView.setVisibility(GONE);
            // INVISIBLE rather than GONE keeps the space of the confirm views reserved for the
            // delayed animation.
            confirmMailButton.setVisibility(INVISIBLE);
            confirmView.setVisibility(INVISIBLE);

            usernameView.setText(this.user.getDisplayname());

            Picasso.with(getContext())
                    .load(this.user.getAvatar_image())
                    .into(imageCallback);

            // If Mail is not confirmed or was not confirmed in the past
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // The confirm prompt appears only when the user is unconfirmed and the stored
            // "pref_already_confirmed" flag is still false. The click listener gets the same
            // preferences instance.
            if (!this.user.is_confirmed() && !preferences.getBoolean("pref_already_confirmed", false)) {
                postDelayed(new HeaderAnimationRunnable(this), 240L);
                confirmMailButton.setOnClickListener(new ConfirmMailClickListener(this, preferences));
            }
            loadBlurredMap();
        }
    }

    /**
     * Does nothing when getMapUrl returns null, which happens when there is no user. Before the
     * background has a width, the load is deferred to a pre-draw listener. Otherwise the
     * "?blur=true" variant is requested at the view's width, with height 0 so Picasso keeps the
     * aspect ratio, and the result comes back to this view's Target methods.
     */
    private void loadBlurredMap() {
        if (getMapUrl() != null) {
            if (backgroundView.getWidth() == 0) {
                backgroundView.getViewTreeObserver().addOnPreDrawListener(
                        new HeaderBlurPreDrawListener(this));
            } else {
                Picasso.with(getContext())
                        .load(getMapUrl() + "?blur=true")
                        .resize(backgroundView.getWidth(), 0)
                        .into(this);
            }
        }
    }

    @Override
    public void onBitmapFailed(final Drawable placeHolderDrawable) {
        // Each failure moves to the next candidate URL from getMapUrl. After the fifth failure,
        // the first default preview is loaded once more, and then nothing.
        routeIndex++;
        // Counts 1 to 4 retry through loadBlurredMap. The fallback also reports to this Target, so
        // its own failure raises the count to 6, where nothing more is tried until setUser(null)
        // resets it.
        if (routeIndex < 5) {
            loadBlurredMap();
        } else if (routeIndex == 5) {
            // too many failures, fall back to the first default preview image
            Picasso.with(getContext())
                    .load(PREVIEW_IMAGE_URLS[0] + "?blur=true")
                    .into(this);
        }
    }

    @Override
    public void onPrepareLoad(final Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom imageSource) {
        // A result that arrives after the user was cleared is dropped.
        if (user != null) {
            // Memory-cached bitmaps are shown directly with the protection. Bitmaps from any other
            // source go to BlurBackgroundTask first.
            if (imageSource == Picasso.LoadedFrom.MEMORY) {
                backgroundView.setImageBitmap(bitmap);
                showProtection();
            } else {
                BlurBackgroundTask blurBackgroundTask = new BlurBackgroundTask(this, null);
                // A null config is only logged; the bitmap still goes to the task.
                if (bitmap.getConfig() == null) {
                    Logger.log("Image config was null, width:" + bitmap.getWidth()
                            + " height:" + bitmap.getHeight()
                            + " config:" + bitmap.getConfig()
                            + " source:" + imageSource);
                }
                blurBackgroundTask.execute(bitmap);
            }
        }
    }

    private static final String[] PREVIEW_IMAGE_URLS = {
            "http://www.images.example/media/routes/preview_images/2554723.jpg",
            "http://www.images.example/media/routes/preview_images/2558636.jpg",
            "http://www.images.example/media/routes/preview_images/2559351.jpg",
            "http://www.images.example/media/routes/preview_images/2565246.jpg",
            "http://www.images.example/media/routes/preview_images/2566271.jpg",
    };

    /**
     * Lists that are null count as empty. Example with 3 routes and 2 favorites: routeIndex 0 to 2
     * picks a route, 3 and 4 pick favorites 0 and 1, and 5 onward wraps through the preview array,
     * so 5 gives entry 0.
     */
    private String getMapUrl() {
        if (user == null) {
            return null;
        } else if (user.getRoutes() != null && routeIndex < user.getRoutes().size()) {
            return user.getRoutes().get(routeIndex).getPreviewImage();
        } else {
            int favoriteIndex = routeIndex - (user.getRoutes() != null ? user.getRoutes().size() : 0);
            if (user.getFavorites() != null && favoriteIndex < user
                    .getFavorites().size()) {
                return user.getFavorites().get(favoriteIndex).getPreviewImage();
            } else {
                return PREVIEW_IMAGE_URLS[routeIndex % PREVIEW_IMAGE_URLS.length];
            }
        }
    }

    /**
     * The protection view is shown and the background is dimmed to 80% alpha once a background
     * bitmap is in place.
     */
    private void showProtection() {
        protectionView.setVisibility(VISIBLE);
        backgroundView.setAlpha(0.8f);
    }

    /**
     * A true flag loads the session user only if none is shown. A false flag clears the session
     * and resets the header only if a user is shown. Each guard avoids a setUser call that would
     * reset the images and the animation.
     */
    public void onEventMainThread(final FlagHolder h) {
        if (h.flag) {
            if (user == null) {
                setUser(session.getUser());
            }
        } else {
            session.setUser((User) null);
            if (user != null) {
                setUser(null);
            }
        }
    }

    /**
     * Only acts while a user is shown. It replaces the user and reloads the avatar, but leaves the
     * name and background as they are.
     */
    public void onEventMainThread(UserHolder h) {
        if (user != null) {
            user = h.user;
            Picasso.with(getContext())
                    .load(user.getAvatar_image())
                    .into(imageCallback);
        }
    }

    /**
     * These static accessors return the current private children, and getMapUrlOf returns the
     * current candidate URL, to callers outside this class.
     */
    public static ImageView getAvatarView(LoggedInHeaderView v) {
        return v.avatarView;
    }

    public static TextView getUsernameView(LoggedInHeaderView v) {
        return v.usernameView;
    }

    public static Button getConfirmMailButton(LoggedInHeaderView v) {
        return v.confirmMailButton;
    }

    public static TextView getConfirmView(LoggedInHeaderView v) {
        return v.confirmView;
    }

    public static ImageView getBackgroundView(LoggedInHeaderView v) {
        return v.backgroundView;
    }

    public static View getProtectionView(LoggedInHeaderView v) {
        return v.protectionView;
    }

    public static String getMapUrlOf(LoggedInHeaderView v) {
        return v.getMapUrl();
    }
}
