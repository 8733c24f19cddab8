/*
 * A FrameLayout that hands its touch handling to a SwipeHelper so it can be swiped, with swiping
 * on from construction. Dismiss, click and long-click listeners are forwarded to the helper. While
 * a swipe runs, the layout reports that it can scroll vertically, which keeps an enclosing
 * SwipeRefreshLayout from starting a refresh.
 */
package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeableFrameLayout extends FrameLayout implements SwipeableView {

    /**
     * Created in each constructor; every override below delegates to it.
     */
    private SwipeHelper mSwipeHelper;

    public SwipeableFrameLayout(Context pContext) {
        super(pContext);
        mSwipeHelper = new SwipeHelper(pContext, this);
        mSwipeHelper.setSwipeable(true);
    }

    public SwipeableFrameLayout(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
        mSwipeHelper = new SwipeHelper(pContext, this);
        mSwipeHelper.setSwipeable(true);
    }

    public SwipeableFrameLayout(Context pContext, AttributeSet pAttributeSet, int pDefStyleAttr) {
        super(pContext, pAttributeSet, pDefStyleAttr);
        mSwipeHelper = new SwipeHelper(pContext, this);
        mSwipeHelper.setSwipeable(true);
    }

    @Override
    public void setOnDismissListener(OnDismissListener pOnDismissListener) {
        mSwipeHelper.setOnDismissListener(pOnDismissListener);
    }

    @Override
    public void setSwipeable(boolean pSwipeable) {
        mSwipeHelper.setSwipeable(pSwipeable);
    }

    @Override
    public boolean isSwipeable() {
        return mSwipeHelper.isSwipeable();
    }

    @Override
    public void setOnClickListener(OnClickListener pOnClickListener) {
        // Set on both because, while swiping is on, onTouchEvent skips super, whose handling is
        // what would fire this listener, so the helper is given it too.
        super.setOnClickListener(pOnClickListener);
        mSwipeHelper.setOnClickListener(pOnClickListener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener pOnLongClickListener) {
        super.setOnLongClickListener(pOnLongClickListener);
        mSwipeHelper.setOnLongClickListener(pOnLongClickListener);
    }

    @Override
    public boolean canScrollVertically(int pDirection) {
        return mSwipeHelper.isSwiping() || super.canScrollVertically(pDirection);
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        // With swiping on, super.onTouchEvent is never called and the helper's return value
        // decides whether the event is consumed.
        return !mSwipeHelper.isSwipeable() ? super.onTouchEvent(pMotionEvent) : mSwipeHelper.onTouchEvent(pMotionEvent);
    }
}
