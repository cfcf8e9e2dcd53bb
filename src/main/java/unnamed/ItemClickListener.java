/*
 * Responds to a tap on a buy-screen product by showing a message dialog when the item's available
 * flag is false. Available items get no response here.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fennovo.fragments.BuyFragment;

public class ItemClickListener implements AdapterView.OnItemClickListener{
    final BuyFragment fragment;

    public ItemClickListener(BuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched by position from the fragment's adapter, which holds the same
        // products that InventoryListener fills.
        SkuItem skuItem = (SkuItem) BuyFragment.getAdapter(fragment).getItem(position);
        if (!skuItem.available) {
            Dialogs.show(
                    DialogType.Message,
                    fragment.getActivity(),
                    fragment.settings,
                    fragment.getString(
                            StringIds.wmk_no_longer_available
                    ),
                    ""
            );
        }

    }
}
