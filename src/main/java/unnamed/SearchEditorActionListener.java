/*
 * Starts a location search when the enter action arrives from the search field's keyboard.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fennovo.views.LocationSearchView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final LocationSearchView view;

    public SearchEditorActionListener(LocationSearchView anOwner) {
        view = anOwner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_NULL is the action id for the enter key. Other actions return false, so the editor's
        // default handling still runs.
        if (actionId == EditorInfo.IME_NULL) {
            LocationSearchView.triggerSearch(view);
            return true;
        }
        return false;
    }
}
