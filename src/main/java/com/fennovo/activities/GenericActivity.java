/*
 * Hosts an arbitrary fragment chosen by the fully qualified class name in the "fragment_class"
 * intent extra. The fragment is built by reflection, given the intent's extras as its arguments
 * and added under the tag "genericTag". Activity results and permission results are forwarded to
 * that fragment, and permission results are also posted on the EventBus. Up navigation finishes
 * the activity, first opening the main activity when this is the task root. Without the extra, a
 * plain text screen is shown and the launch is reported.
 */
package com.fennovo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.fennovo.FennovoApplication;

import unnamed.ViewIds;
import unnamed.LayoutRes;
import unnamed.PermissionResultEvent;
import unnamed.ErrorReporter;
import de.greenrobot.event.EventBus;

public class GenericActivity extends AppCompatActivity {

    private Fragment fragment;
    private FennovoApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (FennovoApplication) getApplication();

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fragment_class")) {
            setContentView(LayoutRes.activity_generic);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            String fragmentClass = getIntent().getExtras().getString("fragment_class");

            // On recreation the fragment manager restores the fragment by its tag, so a new
            // instance is only built when none exists.
            fragment = getSupportFragmentManager().findFragmentByTag("genericTag");
            if (fragment == null) {
                try {
                    // Needs an accessible no-argument constructor. If the class can't be loaded or
                    // built, the error is only printed and the container stays empty.
                    fragment = (Fragment) Class.forName(fragmentClass).newInstance();
                    fragment.setArguments(getIntent().getExtras());

                    ErrorReporter.log("Generic Activity onCreate");

                    getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(ViewIds.contentZ, fragment, "genericTag").commit();
                    // Forces the commit to run now, so the fragment is attached before onCreate
                    // returns.
                    getSupportFragmentManager().executePendingTransactions();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ErrorReporter.report(new Exception("Started " + getClass().getSimpleName() + " without class"));

            // Gives the activity a visible, non-empty screen even when no fragment class was
            // supplied.
            final String NON_EMPTY_ACTIVITY = "Hello GoogleBot!";
            TextView textView = new TextView(this);
            textView.setText(NON_EMPTY_ACTIVITY);
            setContentView(textView);
            Log.i("GoogleBot", NON_EMPTY_ACTIVITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // fragment is null when the extra was missing or reflection failed.
        if (fragment !=null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Posting the event lets subscribers other than the hosted fragment react to the same
        // permission result.
        EventBus.getDefault().post(new PermissionResultEvent(requestCode, permissions, grantResults));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            // When this activity is the only one in its task, for example when launched from a
            // link, the main activity is started first so that finishing does not leave the app.
            if (isTaskRoot()) {
                Intent startApp = new Intent(this, application.getMainActivityClass());
                startActivity(startApp);
            }
            finish();
            handled = true;
        }
        if (!handled) {
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }
}
