/*
 * Counts each outcome of the route query under the fetcher's monitor and releases the fetcher's
 * done semaphore once responseCount reaches expectedResponses.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

/**
 * Callback for the route query started in fetch(). It counts toward expectedResponses under the
 * fetcher's monitor.
 */
class PoiFetchQueryCallback implements ResultCallback<PoiListEvent> {

    final PoiFetcher fetcher;

    PoiFetchQueryCallback(PoiFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSuccess(PoiListEvent result) {
        synchronized (fetcher) {
            fetcher.responseCount++;
            // Only the first POI of the event is considered, and only if its POI has content. An
            // empty or content-less result still counts as a response but sets nothing.
            if(result.getPois().size() > 0) {
                ResultPointOfInterest resultPoi = result.getPois().get(0);
                if(resultPoi.getPoi().hasContent()) {
                    fetcher.result = resultPoi.getPoi();
                    // Wakes every thread waiting on the fetcher's monitor as soon as a result is
                    // set, even if not all responses have been counted yet.
                    fetcher.notifyAll();
                }
            }
            if (fetcher.responseCount >= fetcher.expectedResponses) {
                fetcher.done.release();
            }
        }
    }

    /**
     * The exception is thrown from fetch() only when no result was set.
     */
    @Override
    public void onError(Exception e) {
        synchronized (fetcher) {
            fetcher.responseCount++;
            // Overwrites any earlier error.
            fetcher.error = e;
            if (fetcher.responseCount >= fetcher.expectedResponses) {
                fetcher.done.release();
            }
        }
    }
}
