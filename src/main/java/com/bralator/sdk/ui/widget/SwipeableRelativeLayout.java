/*
 * Lets a RelativeLayout be dragged aside by routing its touch events through a SwipeHelper,
 * enabled from construction. The dismiss listener, swipeable flag and click listeners are handed
 * to the helper. A swipe in progress makes canScrollVertically return true, which stops an
 * enclosing SwipeRefreshLayout from treating the drag as a pull.
 */
package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SwipeableRelativeLayout extends RelativeLayout implements SwipeableView {

    private SwipeHelper mSwipeHelper;

    public SwipeableRelativeLayout(Context context) {
        this(context, null);
    }

    public SwipeableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here (attrs null, defStyleAttr 0), so every instance gets its
     * helper and starts swipeable.
     */
    public SwipeableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSwipeHelper = new SwipeHelper(context, this);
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
        super.setOnClickListener(pOnClickListener);
        mSwipeHelper.setOnClickListener(pOnClickListener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener pOnLongClickListener) {
        super.setOnLongClickListener(pOnLongClickListener);
        mSwipeHelper.setOnLongClickListener(pOnLongClickListener);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mSwipeHelper.isSwiping() || super.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        // Once swiping is turned off, events go back to RelativeLayout's own handling, which fires
        // the click listeners stored by super.
        return !mSwipeHelper.isSwipeable() ? super.onTouchEvent(pMotionEvent) : mSwipeHelper.onTouchEvent(pMotionEvent);
    }
}
