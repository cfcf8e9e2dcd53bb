/*
 * Handles page events for the detail screen's WebView. It hides the fragment's progress bar once a
 * page finishes, and it sends each tapped link either to a matching action handler or to an
 * outside app.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovo.fragments.DetailFragment;

public class DetailWebViewClient extends WebViewClient {
    final DetailFragment fragment;

    public DetailWebViewClient(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar may not exist yet, so it is looked up and null-checked before it is hidden.
        if (DetailFragment.getProgressBar(fragment) != null)
            DetailFragment.getProgressBar(fragment).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Handlers are tried in list order. The first one whose canHandle accepts the URL wins and
        // receives the fragment's current poi.
        for (GpxActionHandler actionHandler : fragment.application.getStartupTasks()) {
            if (actionHandler.canHandle(url)) {
                actionHandler.handle(DetailFragment.getPoi(fragment), fragment.getActivity());
                return true;
            }
        }


        // No handler matched, so the URL goes to whatever app accepts ACTION_VIEW. If no app
        // exists, the failure is reported and the tap does nothing.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(i);
        } catch (ActivityNotFoundException e) {
            ErrorReporter.report(e);
        }


        // Both paths return true, so the WebView itself never navigates away from the built detail
        // page.
        return true;
    }

}
