package com.fennovo.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BitmapLoader;
import unnamed.IdRes;
import com.google.gson.JsonObject;
import unnamed.LayoutRes;

/**
 * Builds the view for an in-app notification from JSON styling data. The constructor parses
 * colors, font sizes and density-scaled dimensions, loads an image and a theme-specific background
 * drawable, and keeps them all in fields. getNotificationView inflates the notification layout,
 * applies the background and padding, and uses setupLayout to show or hide the image. It also
 * hides the subtitle when there is no subtitle text.
 */
public class NotificationSettings {

    int titleFontSize;
    Bitmap image;
    int textColor;
    int shadowColor;
    float shadowOffsetY;
    float shadowOffsetX;
    int contentFontSize;
    int borderColor;
    int borderHeight;
    Drawable background;
    private int mPadding;


    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and a missing
     * JSON key gives a NullPointerException, so either one fails the whole construction. Pixel
     * sizes are the JSON values times the display density, for example a borderHeight of 3 at
     * density 2 gives 6 px.
     */
    public NotificationSettings(JsonObject data, Context c, String theme) {
        Resources res = c.getResources();
        BitmapLoader loader = BitmapLoader.getInstance(c);
        contentFontSize = data.get("contentFontSize").getAsInt();
        shadowColor = Color.parseColor(data.get("shadowColor").getAsString());
        borderHeight = (int) (res.getDisplayMetrics().density * data.get("borderHeight").getAsInt());
        borderColor = Color.parseColor(data.get("borderColor").getAsString());
        titleFontSize = data.get("titleFontSize").getAsInt();

        // The image is loaded from the "Notifications/" path. It may be null, and setupLayout
        // handles that case.
        image = loader.getBitmap("Notifications/" + data.get("imageName").getAsString());


        textColor = Color.parseColor(data.get("textColor").getAsString());
        shadowOffsetX = res.getDisplayMetrics().density * data.get("shadowOffsetX").getAsInt();
        shadowOffsetY = res.getDisplayMetrics().density * data.get("shadowOffsetY").getAsInt();
        // The drawable is looked up by the name "tsi_not_" plus the theme. If no such drawable
        // exists, getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
        background = res.getDrawable(res.getIdentifier("tsi_not_" + theme, "drawable", c.getPackageName()));
        // The padding is a fixed 16 dp in pixels, for example 48 px at density 3.
        mPadding = (int) (c.getResources().getDisplayMetrics().density * 16);
    }


    /**
     * Of the four views passed in, only the image view is used here. It is hidden (GONE) when no
     * bitmap was loaded, so it takes no space.
     */
    public void setupLayout(RelativeLayout view, ImageView imageView, TextView title, TextView subtitle) {
        imageView.setImageBitmap(image);
        if (image == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }


    public View getNotificationView(Context c, String titleText, String subtitleText) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with a null root, so it has no parent and the caller must attach
        // the returned view.
        View v = inflater.inflate(LayoutRes.tsi_notification, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(IdRes.errorview);
        layout.setBackgroundDrawable(background);

        layout.setPadding(mPadding, mPadding, mPadding, mPadding);

        TextView title = (TextView) layout.findViewById(IdRes.errortitle);
        TextView subtitle = (TextView) layout.findViewById(IdRes.errorsubtitle);

        setupLayout(layout, (ImageView) layout.findViewById(IdRes.errorimage), title, subtitle);

        // A null or empty subtitle hides the subtitle view. The text is still set on it
        // afterwards.
        if (subtitleText == null || subtitleText.isEmpty()) {
            layout.findViewById(IdRes.errorsubtitle).setVisibility(View.GONE);
        }

        title.setText(titleText);
        subtitle.setText(subtitleText);

        return v;
    }

}
