/*
 * Volley error listener for a PoiFetcher: each error counts as one response and overwrites the
 * stored error, so with several failures the last one is kept.
 */
package unnamed;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Records the error and releases done once all expected responses have been counted.
 */
class PoiFetchErrorListener implements ErrorListener {

    final PoiFetcher fetcher;

    PoiFetchErrorListener(PoiFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fetcher.responseCount++;
        fetcher.error = error;
        // Because of >=, every response after the count reaches expectedResponses releases done
        // again.
        if (fetcher.responseCount >= fetcher.expectedResponses) {
            fetcher.done.release();
        }
    }
}
