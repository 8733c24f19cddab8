/*
 * Extends the support SwipeRefreshLayout so each refresh can place the spinner at a caller-given
 * start offset, and once refreshing stops it parks the spinner off screen after a short delay.
 * canChildScrollUp searches the whole view tree below this layout, so a pull only starts a refresh
 * when no nested view can still scroll up.
 */
package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private static final int SCALE_DOWN_DURATION = 150;

    // Moves the start to -120 px; one instance, so a new refresh cancels every pending post of it.
    private final Runnable mMoveOffRunnable = new Runnable() {
        @Override
        public void run() {
            setProgressViewOffset(false, -120, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        }
    };

    public SwipeRefreshLayout(Context pContext) {
        super(pContext);
    }

    public SwipeRefreshLayout(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    @Override
    public void setRefreshing(final boolean pRefreshing) {
        setRefreshing(pRefreshing, 0);
        super.setRefreshing(pRefreshing);
    }

    /**
     * True cancels a pending move-off and sets the start to pPaddingTopOffset and the end to 24 dp
     * (48 px at density 2); false posts the move-off SCALE_DOWN_DURATION (150) ms later.
     */
    public void setRefreshing(final boolean pRefreshing, int pPaddingTopOffset) {
        if (pRefreshing) {
            removeCallbacks(mMoveOffRunnable);
            setProgressViewOffset(false, pPaddingTopOffset, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        } else {
            postDelayed(mMoveOffRunnable, SCALE_DOWN_DURATION);
        }
        super.setRefreshing(pRefreshing);
    }

    @Override
    public boolean canChildScrollUp() {
        return canScrollUp(this);
    }

    /**
     * ORs the group's own answer with every descendant's and keeps visiting children even after a
     * true; e.g. a list scrolled down inside a nested FrameLayout makes this return true.
     */
    public boolean canScrollUp(ViewGroup pViewGroup) {
        boolean result = pViewGroup.canScrollVertically(-1);
        for (int i = 0; i < pViewGroup.getChildCount(); i++) {
            View child = pViewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                result |= canScrollUp((ViewGroup) child);
            } else {
                result |= child.canScrollVertically(-1);
            }
        }
        return result;
    }
}
