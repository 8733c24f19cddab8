/*
 * An item animator that hides a swiped-away item's view before its remove animation, so the
 * default fade-out is not seen. onItemSwipe arms a flag for the next animateRemove only. Views are
 * made visible again when a remove ends or an add starts, as holders are reused.
 */
package com.bralator.sdk.ui.widget;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SwipeableItemAnimator extends DefaultItemAnimator {

    private boolean mSwipeDismiss = false;

    private int mDismissingPosition = RecyclerView.NO_POSITION;

    /**
     * Must be called just before the adapter removes the swiped item; animateRemove clears the
     * flag whether or not it was set, so a later ordinary removal animates normally.
     */
    public void onItemSwipe() {
        mSwipeDismiss = true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder pHolder) {
        if (mSwipeDismiss) {
            pHolder.itemView.setVisibility(View.INVISIBLE);
        }

        boolean result = super.animateRemove(pHolder);
        mSwipeDismiss = false;

        return result;
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder pHolder) {
        // The holder may be recycled for another item, so show its view again.
        pHolder.itemView.setVisibility(View.VISIBLE);
        super.onRemoveFinished(pHolder);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder pHolder, int pFromX, int pFromY, int pToX, int pToY) {
        if (mSwipeDismiss && (pHolder.getAdapterPosition() == mDismissingPosition)) {
            pHolder.itemView.setVisibility(View.INVISIBLE);
        }

        boolean result = super.animateMove(pHolder, pFromX, pFromY, pToX, pToY);
        mDismissingPosition = RecyclerView.NO_POSITION;

        return result;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder pHolder) {
        pHolder.itemView.setVisibility(View.VISIBLE);

        return super.animateAdd(pHolder);
    }
}
