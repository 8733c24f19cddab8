/*
 * A CoordinatorLayout behavior that hides a floating action button when vertical scrolling moves
 * the content down beneath it, and shows it again on scroll up. While the button is hidden, an
 * enclosing SwipeRefreshLayout is disabled; it is re-enabled when the button reappears.
 */
package com.bralator.sdk.ui.evo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FloatingActionButtonScrollBehavior extends FloatingActionButton.Behavior {


    /**
     * The context/attrs constructor lets the behavior be named in XML layouts; both arguments are
     * ignored.
     */
    public FloatingActionButtonScrollBehavior(Context context, AttributeSet attrs) {
        super();
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting any purely vertical nested scroll is what makes the pre-scroll callbacks below
        // arrive for vertical lists.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }


    @SuppressLint("NewApi")
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child, final View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Positive dy scrolls content toward its end. Only a visible button is hidden and only a
        // hidden one is shown, so repeated scroll events do not retrigger show or hide.
        if (dy > 0 && child.getVisibility() == View.VISIBLE) {
            // Do not hide the FAB if it is not over the RecyclerView
            if (target instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) target;
                // Looks for a list item at the button's x/y position; with no item there, the
                // button stays visible.
                boolean inTarget = recyclerView.findChildViewUnder(child.getX(), child.getY()) != null;
                if (inTarget) {
                    child.hide();
                    // disable the PullToRefresh when we hide the button
                    if (coordinatorLayout.getParent() instanceof SwipeRefreshLayout) {
                        SwipeRefreshLayout parent = (SwipeRefreshLayout) coordinatorLayout.getParent();
                        parent.setEnabled(false);
                    }
                }
            }
        } else if (dy < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
            if (coordinatorLayout.getParent() instanceof SwipeRefreshLayout) {
                SwipeRefreshLayout parent = (SwipeRefreshLayout) coordinatorLayout.getParent();
                parent.setEnabled(true);
            }
        }
    }
}
