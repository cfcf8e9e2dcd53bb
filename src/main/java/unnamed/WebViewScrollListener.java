package unnamed;

import android.webkit.WebView;

/**
 * Listens for changes to the scroll position of a WebView.
 */
public interface WebViewScrollListener {

    /**
     * Invoked from a WebView's scroll position changed callback.
     *
     * @param webView the web view whose scroll position changed.
     * @param x the new scroll position.
     * @param y the new scroll position.
     * @param oldX the previous scroll position.
     * @param oldY the previous scroll position.
     */
    void onWebViewScrolled(WebView webView, int x, int y, int oldX, int oldY);
}
