/*
 * Reports every scroll position change to one optional listener and can remove the overscroll
 * distance, so scrolling stays within the content.
 */
package com.fennovo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollViewScrollListener;

public class NotifyingScrollView extends ScrollView {

    private ScrollViewScrollListener scrollListener;
    /**
     * False by default, so overscroll stays off until setOverScrollEnabled(true) is called.
     */
    private boolean overScrollEnabled;

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as usual; the setter replaces any earlier
        // listener.
        if (scrollListener != null) {
            scrollListener.onScrollViewScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(final ScrollViewScrollListener scrollViewScrollListener) {
        scrollListener = scrollViewScrollListener;
    }

    public void setOverScrollEnabled(final boolean enabled) {
        overScrollEnabled = enabled;
    }

    @Override
    protected boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY, final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX, final int maxOverScrollY, final boolean isTouchEvent) {
        // Passing 0 as the maximum overscroll in both directions keeps the scroll inside the
        // content range; all other arguments pass through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, overScrollEnabled ? maxOverScrollX : 0, overScrollEnabled ? maxOverScrollY : 0, isTouchEvent);
    }

    /**
     * Only the XML constructor exists, so this view is meant to be inflated from a layout.
     */
    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
