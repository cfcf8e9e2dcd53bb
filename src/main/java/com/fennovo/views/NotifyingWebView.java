/*
 * Tells optional listeners about scroll changes and content height. The height is reported from
 * invalidate, so it can arrive many times with the same value.
 */
package com.fennovo.views;

import android.content.Context;
import android.webkit.WebView;

import unnamed.IntValueListener;
import unnamed.WebViewScrollListener;

public class NotifyingWebView extends WebView {
    private WebViewScrollListener scrollListener;
    private IntValueListener contentHeightListener;

    public NotifyingWebView(Context context) {
        super(context);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A content height of 0 means nothing is laid out yet and is not reported.
        if (getContentHeight() > 0 && contentHeightListener != null) {
            // The value is multiplied by the display density, so at density 2.0 a content height
            // of 1000 is reported as 2000 px.
            int contentHeight = (int) (getContentHeight() * getResources().getDisplayMetrics().density);
            contentHeightListener.onValueChanged(contentHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes the scroll coordinates on to the listener as they arrived.
            scrollListener.onWebViewScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(WebViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnContentHeightChangedListener(IntValueListener contentHeightListener) {
        this.contentHeightListener = contentHeightListener;
    }
}
