/*
 * Orders list results by poi title in the fragment's current language, ignoring case, with missing
 * titles first.
 */
package unnamed;

import com.fennovo.fragments.ListWithPOIsFragment;
import com.fennovo.model.ResultPointOfInterest;

import java.util.Comparator;

public class TitleComparator implements Comparator<Object> {
    final ListWithPOIsFragment fragment;

    public TitleComparator(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTitle((ResultPointOfInterest) lhs, (ResultPointOfInterest) rhs);
    }

    public int compareByTitle(ResultPointOfInterest lhs, ResultPointOfInterest rhs) {
        // Titles are read on every comparison, so a language change applies on the next sort.
        // Example: null against "Lake" gives -1, "lake" against "Lake" gives 0, and null against
        // null gives 0.
        return lhs.getPoi().getTitle(fragment.settings.getLanguage()) == null && rhs.getPoi().getTitle(fragment.settings.getLanguage()) == null ? 0 :
                rhs.getPoi().getTitle(fragment.settings.getLanguage()) == null ? 1 :
                        lhs.getPoi().getTitle(fragment.settings.getLanguage()) == null ? -1 :
                                lhs.getPoi().getTitle(fragment.settings.getLanguage()).compareToIgnoreCase(
                                        rhs.getPoi().getTitle(fragment.settings.getLanguage())
                                );
    }
}
