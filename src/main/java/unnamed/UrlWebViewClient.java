package unnamed;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovo.fragments.UrlViewFragment;

/**
 * Opens mailto links with an external app and hides the progress bar when a page has loaded.
 */
public class UrlWebViewClient extends WebViewClient {
    final UrlViewFragment fragment;

    public UrlWebViewClient(UrlViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only mailto links are intercepted; other URLs load in the WebView.
        if (MailTo.isMailTo(url)) {
            try {
                // Handle mailtos specially
                Intent mailto = new Intent(Intent.ACTION_VIEW);
                mailto.setData(Uri.parse(url));
                fragment.startActivity(mailto);
                // True stops the WebView from loading the mailto itself.
                return true;
            } catch (Exception e) {
                // If starting the activity fails, the error is reported and false lets the WebView
                // load the URL.
                ErrorReporter.report(e);
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Make progress bar disappear onPage finished
        if (UrlViewFragment.getProgressBar(fragment) != null) {
            UrlViewFragment.getProgressBar(fragment).setVisibility(View.GONE);
        }
    }
}
