/*
 * Builds plain-text share intents for points of interest and resets a ShareActionProvider.
 * createShareIntent chooses the route or the non-route share text from settings by the POI's
 * resource, then puts the POI link into it. resetShareProvider replaces the chooser model's
 * listener with a proxy whose handler returns false. It then clears the provider's context field,
 * its listeners and its intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.ShareActionProvider;

import com.fennovo.model.PointOfInterest;
import com.fennovo.settings.FennovoSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ShareHelper {

    public static Intent createShareIntent(Activity activity, FennovoSettings normalizedSettings, PointOfInterest poi) {
        // Returns null when there is no link to share, so callers must handle a null intent.
        if (poi == null || poi.getHref() == null || poi.getHref().length() <= 0) {
            return null;
        }

        ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(activity);
        // Resources that use routes get the route share text instead.
        if (!normalizedSettings.getResource(poi.getResource()).usesRoutes()) {
            // Every occurrence of [detailLink] is replaced with the POI's link. For example, "See
            // [detailLink]" becomes "See " followed by the link.
            shareIntentBuilder.setText(normalizedSettings.getShareText().replace("[detailLink]", poi.getHref()));
        } else {
            shareIntentBuilder.setText(normalizedSettings.getRouteShareText().replace("[detailLink]", poi.getHref()));
        }
        shareIntentBuilder.setType("text/plain");
        return shareIntentBuilder.getIntent();
    }

    public static void resetShareProvider(ShareActionProvider shareActionProvider) {
        if (shareActionProvider == null) {
            return;
        }

        // ActivityChooserModel and its listener type are package-private in appcompat, so they are
        // reached by reflection and the listener is a proxy. A failure leaves the model as it is.
        try {
            Class<?> modelClass = Class.forName("android.support.v7.widget.ActivityChooserModel");
            Class<?> listenerClass = Class.forName("android.support.v7.widget.ActivityChooserModel$OnChooseActivityListener");
            Method get = modelClass.getMethod("get", Context.class, String.class);
            Method setListener = modelClass.getMethod("setOnChooseActivityListener", listenerClass);
            get.setAccessible(true);
            setListener.setAccessible(true);
            // The static get returns the chooser model for the share_history.xml history file,
            // which is the provider's default history file.
            Object shareChooser = get.invoke(null, shareActionProvider.getContext(), "share_history.xml");
            ShareChooserListener shareChooserListener = new ShareChooserListener();
            // The proxy routes every listener call to ShareChooserListener, which returns false.
            setListener.invoke(shareChooser, Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[] {listenerClass}, shareChooserListener));
        } catch (ReflectiveOperationException ign) {}

        // This step runs even if the listener swap above failed.
        clearProviderField(shareActionProvider, "mContext");
        shareActionProvider.setOnShareTargetSelectedListener(null);
        shareActionProvider.setShareIntent(null);
        shareActionProvider.setVisibilityListener(null);
    }

    /**
     * The field is tried on ShareActionProvider and then on ActionProvider. A missing or
     * inaccessible field is ignored in each case.
     */
    private static void clearProviderField(ShareActionProvider shareActionProvider, String fieldName) {
        try {
            // getDeclaredField only finds fields declared on that exact class, so the same name is
            // looked up again on ActionProvider below.
            Field providerField = ShareActionProvider.class.getDeclaredField(fieldName);
            providerField.setAccessible(true);
            providerField.set(shareActionProvider, null);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException ign) {}
        try {
            Field activityChooser = ActionProvider.class.getDeclaredField(fieldName);
            activityChooser.setAccessible(true);
            activityChooser.set(shareActionProvider, null);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException ign) {}
    }
}
