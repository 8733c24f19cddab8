/*
 * A RecyclerView variant whose upward scroll check also reports true when the first child sits
 * partly above the top edge, so SwipeRefreshLayout.canScrollUp does not start a refresh then.
 */
package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeRefreshableRecyclerView extends EmptyRecyclerView {

    public SwipeRefreshableRecyclerView(Context pContext) {
        super(pContext);
    }

    public SwipeRefreshableRecyclerView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public SwipeRefreshableRecyclerView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    @Override
    public boolean canScrollVertically(int pDirection) {
        boolean result = true;
        // Direction 0 also takes this branch; e.g. super false and a first child top of -10 gives
        // true, while a top of 0 or no child gives false.
        if(!(pDirection >= 1)){
            boolean original = super.canScrollVertically(pDirection);
            // Only report scrollable upwards when the first child is partly scrolled out at the top
            if(!original && (getChildAt(0) == null || getChildAt(0).getTop() >= 0)){
                result = false;
            }
        } else {
            result = super.canScrollVertically(pDirection);
        }
        return result;
    }
}
