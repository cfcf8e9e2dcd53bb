package com.fennovo.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.Logger;

/**
 * A RecyclerView that logs requests to scroll to an absolute position
 * instead of performing them.
 *
 */
public class FaultTolerantRecyclerView extends RecyclerView {
    public FaultTolerantRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FaultTolerantRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaultTolerantRecyclerView(Context context) {
        super(context);
    }

    /**
     * RecyclerView's own scrollTo throws UnsupportedOperationException. Here the call is only
     * logged. Use scrollToPosition or scrollBy to actually move.
     */
    @Override
    public void scrollTo(int x, int y) {
        Logger.log("RecyclerView does not support scrolling to an absolute position");
    }
}
