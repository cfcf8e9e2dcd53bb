/*
 * Shows a collapsible search panel that sends the typed place name to a geocoder through a Volley
 * queue and switches to a loading state while waiting. A button click or the keyboard action goes
 * through helper listeners to triggerSearch and then search, which needs setup to have supplied
 * the settings and queue. Responses and errors go to listeners that hold this view and can call
 * showIdle and getListener. Detaching cancels the latest request.
 */
package com.fennovo.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fennovo.settings.FennovoSettings;

import unnamed.DrawableRes;
import unnamed.GeocoderRequest;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.LocationSearchErrorListener;
import unnamed.LocationSearchResponseListener;
import unnamed.LocationSelectedListener;
import unnamed.PoiListHolder;
import unnamed.SearchClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.VisibilityToggleClickListener;

public class LocationSearchView extends LinearLayout {
    private EditText locationEditText;
    private View searchButton;
    private ProgressBar progressBar;

    private GeocoderRequest searchRequest;
    private RequestQueue requestQueue;
    /**
     * Created during field initialisation, before the constructor body runs, and each keeps this
     * view.
     */
    private Response.Listener<PoiListHolder> responseListener = new LocationSearchResponseListener(this);
    private Response.ErrorListener errorListener = new LocationSearchErrorListener(this);
    private FennovoSettings settings;
    private LocationSelectedListener listener;

    public LocationSearchView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The LayoutTransition animates the panel as searchControls is shown or hidden by the
        // expand toggle.
        setLayoutTransition(new LayoutTransition());
        setOrientation(VERTICAL);
        setBackgroundResource(DrawableRes.btn_map_overlay);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.tsi_location_search, this, true);

        View expand = findViewById(IdRes.expand);
        View searchControls = findViewById(IdRes.searchControls);
        expand.setOnClickListener(new VisibilityToggleClickListener(this, searchControls));

        locationEditText = (EditText) findViewById(IdRes.location);
        searchButton = findViewById(IdRes.search);
        progressBar = (ProgressBar) findViewById(IdRes.progress);

        locationEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Hands in what a search needs: the settings with the geocoder URL, the queue that runs the
     * request and the listener that gets the first result.
     */
    public void setup(FennovoSettings settings, RequestQueue requestQueue, LocationSelectedListener listener) {
        this.settings = settings;
        this.requestQueue = requestQueue;
        this.listener = listener;
    }

    private void search() {
        // Only text longer than 3 characters is searched; a 3-letter name does nothing and leaves
        // the idle state unchanged.
        if (locationEditText.getText().length() > 3) {
            showLoadingState();
            // Uses settings and requestQueue from setup, so searching before setup fails.
            searchRequest = new GeocoderRequest(settings, responseListener, errorListener, getContext(), locationEditText.getText().toString());
            // IMMEDIATE makes Volley serve this request ahead of lower-priority requests waiting
            // in the same queue.
            searchRequest.setPriority(Request.Priority.IMMEDIATE);
            requestQueue.add(searchRequest);
        }
    }

    private void showIdleState() {
        searchButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        locationEditText.setEnabled(true);
    }

    /**
     * The field is disabled so the text cannot change while a request is pending; the button is
     * swapped for the spinner.
     */
    private void showLoadingState() {
        searchButton.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        locationEditText.setEnabled(false);
    }

    /**
     * Static entry points for the helper listeners, since search and showIdleState are private.
     */
    public static void triggerSearch(LocationSearchView view) {
        view.search();
    }

    public static void showIdle(LocationSearchView view) {
        view.showIdleState();
    }

    public static LocationSelectedListener getListener(LocationSearchView view) {
        return view.listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the most recent request is kept and cancelled; Volley does not deliver responses
        // for cancelled requests.
        if (searchRequest != null) searchRequest.cancel();
    }
}
