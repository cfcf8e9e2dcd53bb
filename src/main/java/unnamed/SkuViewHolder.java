/*
 * Looks up a row's child views once by id so getView can reuse them. Each cast requires the row
 * layout to use the matching widget type, and a missing id leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class SkuViewHolder {
	TextView title;
	TextView description;
	TextView price;
	LinearLayout statusView;
	ProgressBar progressBar;
	TextView downloadStatusView;

	public SkuViewHolder(final View rootView) {
		title = (TextView) rootView.findViewById(ViewIds.title);
		description = (TextView) rootView.findViewById(ViewIds.description);
		price = (TextView) rootView.findViewById(ViewIds.price);
		statusView = (LinearLayout) rootView.findViewById(ViewIds.status);
		progressBar = (ProgressBar) rootView.findViewById(ViewIds.progress);
		downloadStatusView = (TextView) rootView.findViewById(ViewIds.download_status);
	}
}
