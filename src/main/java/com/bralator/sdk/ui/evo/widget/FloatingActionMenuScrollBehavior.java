/*
 * Moves a FloatingActionMenu in a CoordinatorLayout. Vertical scrolls hide it on the way down
 * while the list can still scroll further, and show it on the way up. Snackbar layouts are
 * declared as dependencies; when one changes, the menu is shifted up by the overlap. The shift is
 * animated when it jumps by a full snackbar height and applied directly otherwise. The last offset
 * is cached so unchanged positions are skipped.
 */
package com.bralator.sdk.ui.evo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

import java.util.List;

/**
 * The behavior of a {@link FloatingActionMenu}
 *
 */
public class FloatingActionMenuScrollBehavior extends CoordinatorLayout.Behavior<FloatingActionMenu> {

    /**
     * Below Honeycomb no snackbar dependency is declared, so the menu never shifts for one.
     */
    private static final boolean SNACKBAR_BEHAVIOR_ENABLED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Last applied translation, zero or negative; used to skip equal updates and to choose
     * animation over a direct set.
     */
    private float mTranslationY;

    public FloatingActionMenuScrollBehavior(Context context, AttributeSet attrs) {
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionMenu child, final View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Adding consumed and unconsumed distance keeps the scroll direction even when the list
        // hits its edge.
        if (dyConsumed + dyUnconsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // Do not hide the FAB if its position is below the scroll position
            if (target instanceof RecyclerView && ((RecyclerView) target).canScrollVertically(2)) {
                child.hideMenu(true);
            }
        } else if (dyConsumed + dyUnconsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.showMenu(true);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        return SNACKBAR_BEHAVIOR_ENABLED && dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            updateTranslation(parent, child, dependency);
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void updateTranslation(CoordinatorLayout parent, View child, View dependency) {
        float translationYNew = getTranslationY(parent, child);
        if (translationYNew != mTranslationY) {
            // First, cancel any current animations
            ViewCompat.animate(child).cancel();
            // Now update the translation Y
            if (Math.abs(translationYNew - mTranslationY) == (float) dependency.getHeight()) {
                ViewCompat.animate(child).translationY(translationYNew).setListener(null);
            } else {
                ViewCompat.setTranslationY(child, translationYNew);
            }
            mTranslationY = translationYNew;
        }
    }

    @SuppressLint("NewApi")
    private float getTranslationY(CoordinatorLayout parent, View child) {
        float minOffset = 0;
        final List<View> dependencies = parent.getDependencies(child);
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            final View view = dependencies.get(i);
            if ((view instanceof Snackbar.SnackbarLayout) && parent.doViewsOverlap(child, view)) {
                // A fully shown 48px snackbar (translation 0) gives -48, and one slid halfway in
                // (translation 24) gives -24. The smallest value, never above 0, becomes the
                // offset.
                minOffset = Math.min(minOffset, ViewCompat.getTranslationY(view) - view.getHeight());
            }
        }
        return minOffset;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, FloatingActionMenu child, int layoutDirection) {
        // Returning true tells the coordinator this child's layout is already done.
        parent.onLayoutChild(child, layoutDirection);
        return true;
    }


}
