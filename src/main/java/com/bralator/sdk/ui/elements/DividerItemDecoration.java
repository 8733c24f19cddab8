/*
 * Decorates a vertical RecyclerView with one drawable as a divider. getItemOffsets reserves the
 * drawable's intrinsic height below each item. onDraw paints the drawable into that gap for the
 * attached children, spanning the parent's width inside its padding.
 */
package com.bralator.sdk.ui.elements;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a horizontal divider below every item of a vertical list but the
 * last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerItemDecoration(final Drawable pDivider) {
        mDivider = pDivider;
    }

    @Override
    public void getItemOffsets(final Rect pOutRect, final View pView, final RecyclerView pParent, final RecyclerView.State pState) {
        // Works on adapter positions: with 3 items, positions 0 and 1 get a bottom offset of the
        // divider's intrinsic height and position 2 gets none.
        if (pParent.getChildAdapterPosition(pView) < pState.getItemCount() - 1) {
            pOutRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            // Clears any offset left in the reused Rect, so the last item gets no gap.
            pOutRect.setEmpty();
        }
    }

    @Override
    public void onDraw(final Canvas pCanvas, final RecyclerView pParent, final RecyclerView.State pState) {
        final int left = pParent.getPaddingLeft();
        final int right = pParent.getWidth() - pParent.getPaddingRight();
        // the last child gets no divider
        for (int i = 0; i < pParent.getChildCount() - 1; i++) {
            final View child = pParent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, at the top of the space that getItemOffsets
            // reserved.
            final int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(pCanvas);
        }
    }
}
