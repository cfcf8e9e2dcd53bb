package unnamed;

import android.view.View;

import com.android.volley.Response;

class NearbyResponseListener implements Response.Listener<PoiSearchResult> {
    final PoiListPresenter presenter;

    NearbyResponseListener(PoiListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(PoiSearchResult response) {
        presenter.addPois(response.getPois());
        // While zoom is above 5 and a list is attached, each response lowers zoom by one and then
        // decides whether to fetch again.
        if (presenter.zoom > 5 && presenter.listView != null) {
            // A non-empty result also starts a box search.
            if (response.getPois().size() > 0) {
                presenter.startSearchRequest();
            }
            presenter.zoom--;
            // check if we are at the end of the list
            int lastVisible = presenter.listView.getLastVisiblePosition();
            // Children are counted from the first visible row, not from the top of the list.
            View lastChild = presenter.listView.getChildAt(lastVisible - presenter.listView.getFirstVisiblePosition());
            // Fetch again when nothing is visible yet, or when the last row's bottom fits within
            // the list height, so there is nothing left to scroll.
            if (lastVisible < 0 || (lastVisible == presenter.listView.getCount() - 1 && lastChild != null && lastChild.getBottom() <= presenter.listView.getHeight())) {
                // we have reached the end of the list, load more
                presenter.startNearbyRequest();
            } else {
                // end of scrolling
                presenter.loading = false;
                presenter.view.notifyDataSetChanged();
            }
        } else {
            // At the zoom floor, or with no list attached, the box search takes over and tile
            // loading ends.
            presenter.startSearchRequest();
            // end of scrolling
            presenter.loading = false;
            presenter.view.notifyDataSetChanged();
        }
    }
}
