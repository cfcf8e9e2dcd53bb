/*
 * Shows SkuItem rows in a list, reusing row views through a SkuViewHolder kept in each view's tag.
 * Owned items show the owned text and a download progress panel; other items show their price.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;

public class SkuListAdapter extends ArrayAdapter<SkuItem> {
	private LayoutInflater inflater;

	public SkuListAdapter(final Context context,
			final int resource) {
		super(context, resource);

		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View currentView;

		// A new row is inflated and given its holder only when no recycled view is offered;
		// recycled views already carry a holder in their tag.
		if (convertView == null) {
			currentView = inflater.inflate(LayoutIds.list_sku, null);
			final SkuViewHolder skuViewHolder = new SkuViewHolder(currentView);
			currentView.setTag(skuViewHolder);
		} else {
			currentView = convertView;
		}

		final SkuViewHolder viewHolder = (SkuViewHolder) currentView.getTag();
		viewHolder.title.setText(getItem(position).title);
		viewHolder.description.setText(getItem(position).description);

		// Both branches set the text and visibility, so a recycled row never keeps the state of
		// the item it showed before.
		if (getItem(position).available) {
			viewHolder.price.setText(BuyStringRes.owned);
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setMax((int) getItem(position).remoteCount);
			viewHolder.progressBar.setProgress((int) getItem(position).localCount);
			final SkuItem fixture = getItem(position);

			// Example: localCount 3 of remoteCount 5 shows the bar at 3/5 with the status text,
			// while 5 of 5 hides the bar and shows the finished text.
			if (fixture.localCount >= fixture.remoteCount) {
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.downloadStatusView.setText(BuyStringRes.download_finished);
			} else {
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.downloadStatusView.setText(BuyStringRes.download_status);
			}
		} else {
			viewHolder.price.setText(getItem(position).price);
			viewHolder.statusView.setVisibility(View.GONE);
		}

		return currentView;
	}

	@Override
	public void addAll(final Collection<? extends SkuItem> collection) {
		for (final SkuItem item : collection) {
			add(item);
		}
	}

	@Override
	public void addAll(final SkuItem... items) {
		for (final SkuItem item : items) {
			add(item);
		}
	}

}
