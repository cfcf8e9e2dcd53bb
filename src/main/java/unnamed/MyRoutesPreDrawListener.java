/*
 * Runs the routes screen's entrance animation once, just before its first draw. The tab layout and
 * its shadow slide down from one tab-height above into place, while the view pager fades in from
 * fully transparent, all over 200 ms.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.fennovo.fragments.MyRoutesFragment;

public class MyRoutesPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MyRoutesFragment fragment;

    public MyRoutesPreDrawListener(MyRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run once; left registered, it would restart the
        // animation before every later draw.
        MyRoutesFragment.getTabLayout(fragment).getViewTreeObserver().removeOnPreDrawListener(this);
        // Layout has run by pre-draw, so the height is known: a 48 px tab bar starts at -48 and
        // moves to 0.
        MyRoutesFragment.getTabLayout(fragment).setTranslationY(-MyRoutesFragment.getTabLayout(fragment).getHeight());
        MyRoutesFragment.getTabLayout(fragment).animate()
            .translationY(0)
            .setDuration(200)
            .setInterpolator(new DecelerateInterpolator())
            .start();
        // The shadow is offset by the tab layout's height, not its own, so it moves in step with
        // the tabs.
        MyRoutesFragment.getTabShadow(fragment).setTranslationY(-MyRoutesFragment.getTabLayout(fragment).getHeight());
        MyRoutesFragment.getTabShadow(fragment).animate()
            .translationY(0)
            .setDuration(200)
            .setInterpolator(new DecelerateInterpolator())
            .start();
        MyRoutesFragment.getViewPager(fragment).setAlpha(0f);
        MyRoutesFragment.getViewPager(fragment).animate()
            .alpha(1)
            .setDuration(200)
            .start();
        // Returning false cancels this draw pass, so the first frame shown already has the
        // starting positions.
        return false;
    }
}
