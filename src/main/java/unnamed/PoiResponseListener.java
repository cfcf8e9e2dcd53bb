/*
 * Reports list results back to a waiting PoiFetcher. It counts each response, stores the first
 * point when it has content, and releases the fetcher's semaphore either then or once every
 * expected response has arrived.
 */
package unnamed;

import com.android.volley.Response.Listener;
import com.fennovo.model.ResultPointOfInterest;

class PoiResponseListener implements Listener<PoiSearchResult> {

    final PoiFetcher fetcher;

    PoiResponseListener(PoiFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(PoiSearchResult response) {
        fetcher.responseCount++;
        if(response.getPois().size() > 0) {
            ResultPointOfInterest resultPoi = response.getPois().get(0);
            if(resultPoi.getPoi().hasContent()) {
                fetcher.result = resultPoi.getPoi();
                fetcher.done.release();
            }
        }
        if (fetcher.responseCount >= fetcher.expectedResponses) {
            fetcher.done.release();
        }
    }
}
