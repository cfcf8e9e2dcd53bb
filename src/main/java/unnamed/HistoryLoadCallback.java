/*
 * Receives the outcome of loading the history list and switches the history fragment between its
 * results view and its empty view.
 */
package unnamed;

import com.fennovo.fragments.HistoryFragment;

public class HistoryLoadCallback implements ResultCallback<PoiCollection> {
    final HistoryFragment fragment;

    public HistoryLoadCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PoiCollection pointOfInterests) {
        // A result that arrives after the fragment has left its activity is dropped, since the
        // views and adapter belong to a detached screen.
        if (!fragment.isAdded())
            return;
        // The list is kept on the fragment as well as given to the adapter, so other fragment code
        // sees the same results.
        fragment.results = pointOfInterests.getPois();
        HistoryFragment.getAdapter(fragment).setPois(fragment.results);
        // Example: zero pois shows the empty view, and one or more shows the results view.
        if (fragment.results.size() > 0) {
            HistoryFragment.showResultsView(fragment);
        } else {
            HistoryFragment.showEmptyView(fragment);
        }
    }

    @Override
    public void onError(Exception e) {

        // Errors are reported. While the fragment is added they are shown in a dialog, then the
        // screen falls back to the empty view.
        ErrorReporter.report(e);
        if (!fragment.isAdded())
            return;
        Dialogs.show(
                DialogType.Error,
                fragment.getActivity(),
                fragment.settings,
                fragment.getString(StringRes.fragment_history_error),
                ""
        );
        HistoryFragment.showEmptyView(fragment);

    }
}
