package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.fennovo.activities.MainActivity;

public class MainDrawerToggle extends ActionBarDrawerToggle {
    /**
     * paramActivity goes to the superclass, while the MainActivity is kept for system services and
     * the toolbar. paramInt1 and paramInt2 are the string IDs for the open and close accessibility
     * descriptions.
     */
    public MainDrawerToggle(MainActivity paramMainActivity, Activity paramActivity,
                            DrawerLayout paramDrawerLayout, int paramInt1, int paramInt2) {
        super(paramActivity, paramDrawerLayout, paramInt1, paramInt2);
        this.activity = paramMainActivity;
    }

    @Override
    public void onDrawerClosed(View paramView) {
    }

    @Override
    public void onDrawerOpened(View paramView) {
        InputMethodManager mgr = (InputMethodManager) this.activity.getSystemService("input_method");
        // The keyboard is hidden only while it is accepting text.
        if (mgr.isAcceptingText())
            mgr.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        // translationY 0 returns the toolbar to its laid-out position, so it is fully shown
        // whenever the drawer opens.
        MainActivity.getToolbar(this.activity).animate().translationY(0.0F).setInterpolator(new AccelerateInterpolator()).start();
    }

    final MainActivity activity;
}
