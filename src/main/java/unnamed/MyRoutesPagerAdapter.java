/*
 * Serves a ViewPager two pages, routes at position 0 and favorites at position 1, each either a
 * grid of routes or an empty-state view. Created pages are kept in a sparse array keyed by
 * position; instantiateItem adds them and destroyItem removes them. On a data change the pager
 * first asks getItemPosition which pages flipped between empty and filled and rebuilds those.
 * notifyDataSetChanged then refills the grids that remain from the fragment's current lists.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennovo.fragments.MyRoutesFragment;
import com.fennovo.outdoorish.model.Route;
import com.fennovo.views.EmptyHeaderImageView;

import java.util.List;

public class MyRoutesPagerAdapter extends PagerAdapter {
    final MyRoutesFragment fragment;
    /**
     * Live page views by position, read back by getItemPosition and notifyDataSetChanged to find a
     * page's kind and its grid adapter.
     */
    SparseArray<View> views = new SparseArray<>(2);

    public MyRoutesPagerAdapter(MyRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // Position of this view, the key it was stored under; 0 is checked against routes and any
        // other against favorites.
        int index = views.keyAt(views.indexOfValue(view));
        // A page counts as an empty-state page when it holds an emptyHeader view, as both empty
        // layouts built below do.
        boolean isEmptyView = view.findViewById(R.id.emptyHeader) != null;

        // POSITION_NONE makes the pager recreate a page whose empty state no longer fits the data
        if (index == 0) {
            boolean adapterEmpty = MyRoutesFragment.getRoutes(fragment).isEmpty();
            // Example: the routes page was built as a grid and the route list becomes empty, so
            // adapterEmpty is true and isEmptyView false; POSITION_NONE follows and
            // instantiateItem rebuilds the page as the empty view.
            if ((adapterEmpty && !isEmptyView) || (isEmptyView && !adapterEmpty)) {
                return POSITION_NONE;
            }
        } else {
            boolean favoritesEmpty = MyRoutesFragment.getFavorites(fragment).isEmpty();
            if ((favoritesEmpty && !isEmptyView) || (isEmptyView && !favoritesEmpty)) {
                return POSITION_NONE;
            }
        }
        // A page whose kind still matches its data keeps its place, as the base class returns
        // POSITION_UNCHANGED.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View view;
        if (position == 0) {
            // A null list and an empty list both lead to the empty view.
            if (MyRoutesFragment.getRoutes(fragment) != null && MyRoutesFragment.getRoutes(fragment).size() > 0) {
                view = createRouteGridView(MyRoutesFragment.getRoutes(fragment), parent);
            } else {
                view = createRoutesEmptyView(parent);
            }
        } else {
            if (MyRoutesFragment.getFavorites(fragment) != null && MyRoutesFragment.getFavorites(fragment).size() > 0) {
                view = createRouteGridView(MyRoutesFragment.getFavorites(fragment), parent);
            } else {
                view = createFavoritesEmptyView(parent);
            }
        }
        if (view != null) {
            parent.addView(view);
        }
        // append replaces any earlier entry under the same position, so each position maps to its
        // newest page.
        views.append(position, view);
        return view;
    }

    private View createFavoritesEmptyView(ViewGroup parent) {
        View view;
        // Not attached on inflate because instantiateItem adds the view to the parent itself.
        view = MyRoutesFragment.getInflater(fragment).inflate(R.layout.tsi_fragment_myroutes_favorites_empty, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.emptyHeader);
        // The favorites empty header takes its image from the bitmap loader by asset path.
        image.setImageBitmap(fragment.bitmapLoader.getBitmap("Empty/EmptyIconFavorites.png"));
        return view;
    }

    private View createRoutesEmptyView(ViewGroup parent) {
        View view  = MyRoutesFragment.getInflater(fragment).inflate(R.layout.tsi_fragment_myroutes_routes_empty, parent, false);
        EmptyHeaderImageView image = (EmptyHeaderImageView) view.findViewById(R.id.emptyHeader);
        // The routes empty header is set up by name instead of by bitmap.
        image.setName("Track");
        return view;
    }

    private View createRouteGridView(List<Route> list, ViewGroup parent) {
        GridView gridView = (GridView) MyRoutesFragment.getInflater(fragment).inflate(R.layout.tsi_grid, parent, false);
        // Each grid gets its own RouteListAdapter; notifyDataSetChanged later reaches it again
        // through getAdapter.
        RouteListAdapter gridAdapter = new RouteListAdapter(fragment.getActivity(), fragment.settings);
        gridAdapter.addAll(list);
        gridView.setAdapter(gridAdapter);
        // With clip-to-padding off, rows scroll through the top and bottom padding, while the
        // first and last rows still rest one divider margin from the edges.
        gridView.setClipToPadding(false);
        gridView.setPadding(
            0,
            fragment.getResources().getDimensionPixelOffset(R.dimen.menu_divider_margin),
            0,
            fragment.getResources().getDimensionPixelOffset(R.dimen.menu_divider_margin));
        // Clicks resolve against this grid's adapter, so the opened route is the one this grid
        // shows.
        gridView.setOnItemClickListener(new RouteItemClickListener(this, gridAdapter));
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the entry keeps notifyDataSetChanged and getItemPosition away from a destroyed
        // page.
        views.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled routes and any other position favorites, matching the page
        // contents.
        return position == 0 ? fragment.getString(R.string.myroute_routes) : fragment.getString(R.string.myroute_favorites);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notification comes first, so pages that getItemPosition marks POSITION_NONE can
        // be replaced before the surviving grids are refilled.
        super.notifyDataSetChanged();
        View routes = views.get(0);
        View favorites = views.get(1);
        // Only grid pages have an adapter to refill; an empty-state page is not an AbsListView and
        // is left to getItemPosition.
        if (routes instanceof AbsListView) {
            RouteListAdapter adapter = (RouteListAdapter) ((AbsListView) routes).getAdapter();
            // With notify-on-change off, clear and addAll do not each notify; the single
            // notifyDataSetChanged below does.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.addAll(MyRoutesFragment.getRoutes(fragment));
            adapter.notifyDataSetChanged();
        }
        if (favorites instanceof AbsListView) {
            RouteListAdapter adapter = (RouteListAdapter) ((AbsListView) favorites).getAdapter();
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.addAll(MyRoutesFragment.getFavorites(fragment));
            adapter.notifyDataSetChanged();
        }
    }
}
