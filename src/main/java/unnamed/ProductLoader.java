/*
 * Runs on its own thread to fetch the number of items the server holds for one resource and to
 * pair it with the number of points stored locally. It then writes both counts into a SkuItem and
 * refreshes the buy list. InventoryListener starts it and keeps it as the fragment's loader.
 */
package unnamed;

import android.os.Process;

import com.fennovo.fragments.BuyFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ProductLoader extends Thread {
    final BuyFragment fragment;
    private String resource;

    SkuItem item;

    public ProductLoader(BuyFragment fragment, String resource, SkuItem item) {
        this.fragment = fragment;
        this.resource = resource;
        this.item = item;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The local count is read before the network call, on this background thread.
        final long count = PointOfInterestDatabase.getInstance(fragment.getActivity()).countPointsOfInterest();
        try {
            // The request URL is the configured item count endpoint, with the API key and the
            // resource added as query parameters.
            URL u = new URL(fragment.settings.getPOISettings().getItemCount()+"?api_key="+fragment.settings.getAPIKey()+"&resource="+resource);
            HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            // The body's lines are joined without separators, and the result must parse as one
            // integer. Anything else throws NumberFormatException, and the counts stay unset.
            final int size = Integer.parseInt(builder.toString());
            // If the fragment lost its activity during the request, the result is dropped.
            if (fragment.getActivity()==null) return;
            // The SkuItem and the adapter are updated on the UI thread, where the list views read
            // them.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                item.localCount = count;
                item.remoteCount = size;
                BuyFragment.getAdapter(fragment).notifyDataSetChanged();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
