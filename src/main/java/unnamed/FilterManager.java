/*
 * Builds the filter panel for one resource. It clones that resource's category, premium, distance
 * and ground filters, restores each one from saved state or preferences, creates its controls and
 * registers it on the resource. The listener classes in this package change these filter copies
 * through the package fields and then call the shared refresh listener; category taps are tracked
 * only while categoryListening is true. Sorting is an optional radio group whose choice goes to a
 * SortChangeListener. savePreferences and saveInstanceState write the filters back, and
 * savePreferences also stores the sort mode.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.edmodo.rangebar.RangeBar;
import com.fennovo.settings.CategoryFilter;
import com.fennovo.settings.DistanceFilter;
import com.fennovo.settings.Filter;
import com.fennovo.settings.GroundFilter;
import com.fennovo.settings.POIResource;
import com.fennovo.settings.PremiumFilter;
import com.fennovo.settings.FennovoSettings;

import java.util.ArrayList;
import java.util.List;

public class FilterManager {
    final Context context;
    FennovoSettings settings;

    CategoryFilter categoryFilter;
    PremiumFilter premiumFilter;
    DistanceFilter distanceFilter;
    GroundFilter groundFilter;
    /**
     * Holds only the filters this resource defines, in the order category, premium, distance,
     * ground; that order sets the order of restoring, building and saving.
     */
    private List<Filter> filters = new ArrayList<>();
    private LinearLayout container;
    Refreshable listener;
    /**
     * False while category buttons are being built, so the setChecked calls that restore state
     * don't reach tracking.
     */
    boolean categoryListening;
    SortChangeListener sortCallback;
    private RadioGroup sortGroup;
    private ViewStub sortStub;
    /**
     * Set only when a search hid the sort views, so collapsing the search never shows views that
     * were hidden before it.
     */
    private boolean sortHiddenForSearch;

    public FilterManager(Context context, FennovoSettings settings, Refreshable listener, View rootView,
                         Resource resource, SortChangeListener sortChangeListener, Bundle savedInstanceState) {
        this.context = context;
        this.settings = settings;
        // With filters disabled, construction is allowed only for a routes resource that also has
        // a sort listener; otherwise it throws.
        if (!this.settings.getPOISettings().areFiltersEnabled() && (!resource.isRoutes() || sortChangeListener == null)) {
            throw new RuntimeException("Filters need to be enabled");
        }
        this.listener = listener;

        container = (LinearLayout) rootView.findViewById(IdRes.filter_container_linear);
        sortStub = (ViewStub) rootView.findViewById(IdRes.sortViews);

        POIResource poi = this.settings.getResource(resource.getName());
        try {
            if (poi.getCategoryFilter() != null) {
                // Each filter is used as a clone; a failed clone is reported and that filter is
                // left out of the panel.
                categoryFilter = (CategoryFilter) poi.getCategoryFilter().clone();
                filters.add(categoryFilter);
            }
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
        }
        try {
            if (poi.getPremiumFilter() != null) {
                premiumFilter = (PremiumFilter) poi.getPremiumFilter().clone();
                filters.add(premiumFilter);
            }
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
        }
        try {
            if (poi.getDistanceFilter() != null) {
                distanceFilter = (DistanceFilter) poi.getDistanceFilter().clone();
                filters.add(distanceFilter);
            }
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
        }
        try {
            if (poi.getGroundFilter() != null) {
                groundFilter = (GroundFilter) poi.getGroundFilter().clone();
                filters.add(groundFilter);
            }
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
        }

        // All filter sections start hidden, and the loop below shows only those whose filter
        // exists.
        hideCategoryViews();
        hideDistanceViews();
        hideSurfaceViews();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The resource's filter list is rebuilt from this panel's copies, in the same order as
        // filters.
        resource.clearFilters();
        for (Filter f : filters) {

            // A saved bundle takes priority over stored preferences, so a recreated screen keeps
            // the choices it had.
            if (savedInstanceState != null) {
                f.restoreInstanceState(savedInstanceState);
            } else {
                f.restoreFromPreferences(prefs, "FilterManager.");
            }
            if (f instanceof GroundFilter) {
                buildSurfaceFilter();
            } else if (f instanceof PremiumFilter) {
                buildPremiumCheckbox();
            } else if (f instanceof DistanceFilter) {
                buildDistanceFilter();
            } else if (f instanceof CategoryFilter) {
                buildCategoryButtons();
            }
            resource.addFilter(f);
        }
        // A final refresh runs once every filter is restored and registered on the resource.
        listener.refresh();

        if (sortChangeListener != null) {
            initSortView(sortChangeListener);
        }
    }

    private void initSortView(SortChangeListener sortChangeListener) {
        sortCallback = sortChangeListener;
        // Removing and re-adding moves the stub to the end of the container, so the inflated sort
        // group sits after the filter controls built earlier.
        container.removeView(sortStub);
        container.addView(sortStub);
        sortStub.inflate();
        sortGroup = (RadioGroup) container.findViewById(IdRes.sortModeSelector);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing or unknown stored value falls back to start-to-end sorting.
        int sortMode = parseSortMode(prefs.getString("FilterManager..sort", ""));

        sortGroup.check(sortMode);
        // The restored mode is sent directly because the change listener is attached only
        // afterwards, so check above does not notify it.
        sortCallback.onSortChanged(sortModeToString(sortMode));

        sortGroup.setOnCheckedChangeListener(new SortModeCheckListener(this));
    }

    public void hideSortViews() {
        sortStub.setVisibility(View.GONE);
    }

    public void showSortViews() {
        sortStub.setVisibility(View.VISIBLE);
    }

    /**
     * The sort choice orders the nearby list, not search results: the sort views are hidden while
     * a search shows and come back afterwards only where they were shown before.
     */
    public void onSearchExpanded() {
        // Does nothing before initSortView has run, since sortGroup is still null then.
        if (sortGroup != null && sortGroup.getVisibility() == View.VISIBLE) {
            sortHiddenForSearch = true;
            hideSortViews();
        }
    }

    public void onSearchCollapsed() {
        if (sortHiddenForSearch) {
            sortHiddenForSearch = false;
            showSortViews();
        }
    }

    /**
     * Maps a radio button id to the string stored in preferences and passed to the sort callback.
     * Any other id, such as -1 when nothing is checked, gives an empty string.
     */
    String sortModeToString(int sortMode) {
        if (sortMode == IdRes.sort_start_end) {
            return "startEnd";
        } else if (sortMode == IdRes.sort_actual_route) {
            return "actualRoute";
        }
        return "";
    }

    /**
     * Matching ignores case; for example "ACTUALROUTE" gives sort_actual_route, while "" or any
     * other text gives sort_start_end.
     */
    private int parseSortMode(String str) {
        if (str.equalsIgnoreCase("startEnd")) {
            return IdRes.sort_start_end;
        } else if (str.equalsIgnoreCase("actualRoute")) {
            return IdRes.sort_actual_route;
        }
        return IdRes.sort_start_end;
    }

    /**
     * Hides the title and the category, distance and surface sections; the premium checkbox and
     * the sort views keep their state.
     */
    public void refresh() {
        container.findViewById(IdRes.filter_title).setVisibility(View.GONE);
        hideCategoryViews();

        hideDistanceViews();

        hideSurfaceViews();
    }

    private void buildCategoryButtons() {
        container.findViewById(IdRes.filter_category_title).setVisibility(View.VISIBLE);
        LinearLayout catLayout = (LinearLayout) container.findViewById(IdRes.filter_categories);
        catLayout.setVisibility(View.VISIBLE);
        // This is 48 dp in pixels. On a density 2.0 screen it is 96 px, so height / 6 gives 16 px
        // of padding on each side.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        categoryListening = false;
        int i = 0;

        for (CategoryFilter.Category category : categoryFilter.getCategories()) {

            ToggleButton tb;
            // The first button takes the left style, the last the right style and the others the
            // middle style. A single category gets the left style because i == 0 is tested first.
            if (i == 0) {
                tb = new ToggleButton(new ContextThemeWrapper(context, StyleRes.CategoryFilter_Left), null, StyleRes.CategoryFilter_Left);
            } else if (i == categoryFilter.getCategories().length - 1) {
                tb = new ToggleButton(new ContextThemeWrapper(context, StyleRes.CategoryFilter_Right), null, StyleRes.CategoryFilter_Right);
            } else {
                tb = new ToggleButton(new ContextThemeWrapper(context, StyleRes.CategoryFilter_Middle), null, StyleRes.CategoryFilter_Middle);
            }
            tb.setGravity(Gravity.CENTER);
            tb.setPadding(height / 6, height / 6, height / 6, height / 6);

            tb.setTextOn(category.getBrief());
            tb.setTextOff(category.getBrief());
            tb.setText(category.getBrief());

            tb.setClickable(true);

            // The listener is set before setChecked, so restoring a selected state already passes
            // through it and refreshes the list while tracking is still off.
            tb.setOnCheckedChangeListener(new CategoryCheckListener(this, i));

            tb.setChecked(categoryFilter.isSelected(i));


            // Zero width with weight 1 shares the row equally among all category buttons.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

            buttonParams.weight = 1.0f;
            buttonParams.height = height;
            catLayout.addView(tb, buttonParams);
            i++;
        }
        // From here on, category taps are tracked.
        categoryListening = true;
    }

    private void hideCategoryViews() {
        LinearLayout catLayout = (LinearLayout) container.findViewById(IdRes.filter_categories);
        catLayout.setVisibility(View.GONE);
        container.findViewById(IdRes.filter_category_title).setVisibility(View.GONE);
    }

    @SuppressLint("InflateParams")
    private void buildPremiumCheckbox() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the layout params are given when the checkbox is added below.
        CheckBox c = (CheckBox) li.inflate(LayoutRes.checkbox, null, false);
        c.setText(premiumFilter.getOnlyPremiumText());
        c.setChecked(premiumFilter.hasMTKFilter());
        c.setOnCheckedChangeListener(new PremiumCheckListener(this));
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The checkbox gets a 6 dp left margin and the side-margin dimension as its top margin.
        int sideMargin = context.getResources().getDimensionPixelOffset(DimensionRes.menu_margin_side);
        ((LinearLayout.LayoutParams) lp).setMargins((int) (6 * context.getResources().getDisplayMetrics().density), sideMargin, 0, 0);
        // Appended at the end of the container, after every view present at that moment.
        container.addView(c, lp);
    }

    private void buildDistanceFilter() {
        container.findViewById(IdRes.filter_length_container).setVisibility(View.VISIBLE);
        container.findViewById(IdRes.filter_length_control).setVisibility(View.VISIBLE);
        RangeBar rangeBar = (RangeBar) container.findViewById(IdRes.filter_length_control);
        RangeBarStyler.styleRangeBar(context, rangeBar);
        final TextView label = (TextView) container.findViewById(IdRes.filter_length);

        rangeBar.setOnRangeBarChangeListener(new DistanceRangeListener(this, label));
        rangeBar.setOnTouchListener(new DistanceRangeListener(this, label));
        // One tick per distance step; the thumbs are then placed on the filter's stored start and
        // end indices.
        rangeBar.setTickCount(distanceFilter.getStepCount());

        rangeBar.setThumbIndices(distanceFilter.getStartIndex(), distanceFilter.getEndIndex());
    }

    private void hideDistanceViews() {
        container.findViewById(IdRes.filter_length_container).setVisibility(View.GONE);
        container.findViewById(IdRes.filter_length_control).setVisibility(View.GONE);
    }

    private void buildSurfaceFilter() {
        container.findViewById(IdRes.filter_surface_container).setVisibility(View.VISIBLE);
        container.findViewById(IdRes.filter_surface_control).setVisibility(View.VISIBLE);
        container.findViewById(IdRes.filter_caption_container).setVisibility(View.VISIBLE);
        final TextView label = (TextView) container.findViewById(IdRes.filter_surface_text);
        RangeBar rangeBar = (RangeBar) container.findViewById(IdRes.filter_surface_control);
        RangeBarStyler.styleRangeBar(context, rangeBar);
        rangeBar.setOnRangeBarChangeListener(new SurfaceRangeListener(this, label));
        rangeBar.setOnTouchListener(new SurfaceRangeListener(this, label));
        // One tick per ground category, so tick indices match category indices.
        rangeBar.setTickCount(groundFilter.getCategories().length);

        LinearLayout lin = (LinearLayout) container.findViewById(IdRes.filter_caption_container);
        // Labels each caption child with the category at the same index, which requires at least
        // as many categories as caption children.
        for (int i = 0; i < lin.getChildCount(); i++) {
            ((TextView) lin.getChildAt(i)).setText(groundFilter.getCategories()[i].getName());
        }

        // The thumbs span from the first to the last selected ground category.
        rangeBar.setThumbIndices(groundFilter.getFirstSelectedIndex(), groundFilter.getLastSelectedIndex());
    }

    private void hideSurfaceViews() {
        container.findViewById(IdRes.filter_surface_container).setVisibility(View.GONE);
        container.findViewById(IdRes.filter_surface_control).setVisibility(View.GONE);
        container.findViewById(IdRes.filter_caption_container).setVisibility(View.GONE);
    }

    /**
     * Each filter writes under the "FilterManager." prefix; the sort mode is stored only once the
     * sort view exists.
     */
    public void savePreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (Filter f : filters) {
            f.saveToPreferences(prefs, "FilterManager.");
        }

        if (sortGroup != null) {
            // apply updates the stored value in memory at once and writes it to disk in the
            // background.
            prefs.edit().putString("FilterManager..sort",
                    sortModeToString(sortGroup.getCheckedRadioButtonId())).apply();
        }
    }

    /**
     * Only filter state goes into the bundle; the sort choice is kept in preferences alone.
     */
    public void saveInstanceState(Bundle outState) {
        for (Filter f : filters) {
            f.saveInstanceState(outState);
        }
    }
}
