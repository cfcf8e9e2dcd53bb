/*
 * RecyclerView item animator that slides removed rows out to the left by the list's width and
 * slides added rows in from that same spot. Each start cancels any animation running on the view
 * and registers the holder in removeAnimations or addAnimations. RemoveAnimatorListener or
 * AddAnimatorListener then does the cleanup.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideRemoveAnimator extends SlideItemAnimator {
    public SlideRemoveAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Cancelled first, so a row still moving from an earlier add or remove does not finish on
        // top of this one.
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).setDuration(getRemoveDuration()).translationX(-recyclerView.getWidth()).setListener(new RemoveAnimatorListener(this, holder)).start();
        removeAnimations.add(holder);
    }

    @Override
    protected void prepareForAdd(final RecyclerView.ViewHolder holder) {
        // Added rows start one list width to the left, and animateAddImpl slides them from there
        // back to 0.
        ViewCompat.setTranslationX(holder.itemView, -recyclerView.getWidth());
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).translationX(0).setDuration(getAddDuration()).setListener(new AddAnimatorListener(this, holder)).start();
        addAnimations.add(holder);
    }
}
