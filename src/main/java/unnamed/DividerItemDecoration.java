/*
 * Draws the theme's list divider drawable between RecyclerView rows: below each child in vertical
 * lists, and right of each child in horizontal ones. The constructor reads the android listDivider
 * attribute. getItemOffsets reserves the drawable's intrinsic height or width after every item,
 * which gives onDraw room to paint it. The orientation must be one of LinearLayoutManager's two
 * constants.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // obtainStyledAttributes resolves ATTRS against the context's theme, and index 0 is
        // listDivider; recycle hands the TypedArray back once the drawable has been read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any other value is rejected here. onDraw and getItemOffsets can then treat everything
        // that is not VERTICAL as horizontal.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width minus its horizontal padding. It starts under the
        // child's bottom margin and is as tall as the drawable's intrinsic height.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // This is the child's adapter position. With 10 items, positions 8 and 9 are skipped;
            // with one item, only position 0 matches, through count - 1.
            final int position = parent.getChildPosition(child);

            // no divider below the last two items
            if(position == parent.getAdapter().getItemCount() - 2 || position == parent.getAdapter().getItemCount() - 1) {
                continue;
            }else{
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);}
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // This mirrors drawVertical across the padded height. Here every child gets a divider, the
        // last ones included.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The gap in the list direction equals the drawable's intrinsic size, so the divider
        // painted in onDraw fills it.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
