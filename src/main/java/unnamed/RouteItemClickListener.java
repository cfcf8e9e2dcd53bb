/*
 * Opens the route detail for a tapped grid cell. The route comes from this grid's own adapter, and
 * the resource name from the first configured POI resource. The launch bundle, activity, request
 * executor and menu title come from the pager's fragment.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class RouteItemClickListener implements AdapterView.OnItemClickListener {
    final MyRoutesPagerAdapter pager;
    final RouteListAdapter adapter;

    RouteItemClickListener(MyRoutesPagerAdapter pager, RouteListAdapter adapter) {
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DetailLauncher.startRouteDetail(adapter.getItem(position),
            ((Resource) pager.fragment.settings.getPOISettings().getResources().get(0)).getName(),
            pager.fragment.getLaunchBundle(),
            pager.fragment.getActivity(),
            pager.fragment.requestExecutor,
            pager.fragment.menuItem.getTitleEN());
    }
}
