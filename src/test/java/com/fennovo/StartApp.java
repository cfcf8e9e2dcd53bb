/*
 * Starts whichever activity the manifest's launch intent names, as Robolectric with native
 * graphics builds it, and gives it time through App.frames before reading its window. The decor
 * view's tree is then walked by print for every visible, non-empty text, and the same view is
 * drawn into a bitmap that is saved as a PNG. The server must be up before the test, and layout
 * must have run before the bitmap is made, because the bitmap takes its width and height from the
 * laid-out view.
 */
package com.fennovo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its users start it: Robolectric creates the application that the manifest
 * declares, then the launcher activity is started against the replacement server. Prints what
 * the main screen shows and saves a picture of it to target/main-screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    @Test
    public void start() throws Exception {
        // as on a device, whose map tiles are kept on its storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launch intent is resolved from the manifest, so the test follows whatever activity
        // it declares instead of a fixed class; the intent's component supplies the class name
        // loaded below.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // and laid out before frames are given.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        App.frames(activity, 3000);

        View root = activity.getWindow().getDecorView();
        System.out.println("Main screen of " + activity.getClass().getName() + ":");
        print(root, "  ");
        // The bitmap size is the decor view's size after layout; createBitmap throws on a zero
        // width or height, so an unlaid view fails here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, and a view that is not VISIBLE is skipped with its whole
     * subtree, so GONE and INVISIBLE branches print nothing. Each line gets the same indent,
     * because the recursion passes indent on unchanged.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews as well, so they print too; only empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
