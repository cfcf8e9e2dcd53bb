package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.fennovo.activities.MainActivity;

public class MainDrawerToggle extends ActionBarDrawerToggle {
    /**
     * hostActivity goes to the superclass, while the MainActivity is kept for system services and
     * the toolbar. openDescription and closeDescription are the string IDs for the open and close
     * accessibility descriptions.
     */
    public MainDrawerToggle(MainActivity mainActivity, Activity hostActivity,
                            DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(hostActivity, drawerLayout, openDescription, closeDescription);
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        InputMethodManager mgr = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while it is accepting text.
        if (mgr.isAcceptingText())
            mgr.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        // translationY 0 returns the toolbar to its laid-out position, so it is fully shown
        // whenever the drawer opens.
        MainActivity.getToolbar(this.activity).animate().translationY(0.0F).setInterpolator(new AccelerateInterpolator()).start();
    }

    final MainActivity activity;
}
