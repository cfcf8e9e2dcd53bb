/*
 * All state is static: rootView, the container set by a screen, and shown, the notice currently on
 * screen. show picks a container and removes any current notice. It then builds a view from the
 * type's NotificationSettings, adds it at the top, and schedules a Dismiss that removes it on a
 * tap or after SHOW_MILLIS. remove is the only place that detaches a notice and forgets it.
 * Because of that, clear, a tap and the delayed callback can all run on the same notice; later
 * calls find no parent and a different shown.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennovo.settings.FennovoSettings;
import com.fennovo.settings.NotificationSettings;

import java.util.Locale;

/**
 * In-app notice banner: a notification view styled by the settings of its DialogType, laid over
 * the top of the root view (set by the hosting screen while it is resumed, else the activity's
 * content). One notice shows at a time; it goes away on a tap or after a few seconds.
 */
public class Dialogs {

    private static final long SHOW_MILLIS = 4000;

    private static ViewGroup rootView;
    private static View shown;

    public static void setRootView(ViewGroup view) {
        rootView = view;
    }

    public static void setContainer(ViewGroup view) {
        setRootView(view);
    }

    public static void show(DialogType type, Activity activity, FennovoSettings settings, String title, String message) {
        ViewGroup container = rootView;
        // The activity's content frame is used only when no root view is set.
        if (container == null && activity != null) {
            container = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        show(type, activity, container, settings, title, message);
    }

    public static void show(DialogType type, Activity activity, ViewGroup container, FennovoSettings settings, String title, String message) {
        // Without an activity to build the view or a container to hold it, nothing is shown.
        if (activity == null || container == null) return;
        // Clearing first keeps at most one notice on screen.
        clear();
        NotificationSettings style = settings.getNotificationSettings(type.name().toLowerCase(Locale.US));
        View notice = style.getNotificationView(activity, title, message);
        // In a FrameLayout, TOP gravity overlays the notice on the content; any other container
        // gets it as its first child, at index 0.
        if (container instanceof FrameLayout) {
            container.addView(notice, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        } else {
            container.addView(notice, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A single Dismiss serves as both the click listener and the delayed runnable, so
        // whichever fires first removes the notice.
        Dismiss dismiss = new Dismiss(notice);
        notice.setOnClickListener(dismiss);
        notice.postDelayed(dismiss, SHOW_MILLIS);
        shown = notice;
    }

    public static void showDialog(DialogType type, Activity activity, FennovoSettings settings, String title, String message) {
        show(type, activity, settings, title, message);
    }

    public static void showMessage(DialogType type, Activity activity, FennovoSettings settings, String title, String message) {
        show(type, activity, settings, title, message);
    }

    /** Removes the notice that shows, if any. */
    public static void clear() {
        if (shown != null) {
            remove(shown);
        }
    }

    public static void clean() {
        clear();
    }

    /** Removes the notice and forgets the root view. */
    public static void release() {
        clear();
        rootView = null;
    }

    /**
     * The parent check lets remove run again on a notice that is already detached.
     */
    static void remove(View notice) {
        if (notice.getParent() instanceof ViewGroup) {
            ((ViewGroup) notice.getParent()).removeView(notice);
        }
        // shown is cleared only while it still refers to this notice, so a late Dismiss for an old
        // notice leaves a newer one tracked.
        if (shown == notice) {
            shown = null;
        }
    }

    static class Dismiss implements Runnable, View.OnClickListener {
        final View notice;

        Dismiss(View notice) {
            this.notice = notice;
        }

        @Override
        public void run() {
            remove(notice);
        }

        @Override
        public void onClick(View v) {
            remove(notice);
        }
    }
}
