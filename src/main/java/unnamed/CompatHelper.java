/*
 * Chooses one ViewContentProvider when the class loads, based on the running API level. Both
 * static methods route to it: getViewHelper returns its content and refreshView hands it a view.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public abstract class CompatHelper {

	static ViewContentProvider delegate;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			delegate = new ApiLevel12Delegate();
		} else {
			delegate = new LegacyDelegate();
		}
	}

	public static CompatView getViewHelper() {
		return delegate.getContent();
	}

	public static void refreshView(final View actionview) {
		delegate.attachView(actionview);
	}

}
