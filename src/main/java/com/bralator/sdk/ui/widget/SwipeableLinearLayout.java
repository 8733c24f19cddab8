/*
 * A LinearLayout whose touches go to a SwipeHelper so the whole layout can be swiped, with swiping
 * enabled on creation. Listener setters and the swipeable flag pass through to the helper.
 * canScrollVertically answers true during a swipe, so a surrounding SwipeRefreshLayout leaves the
 * gesture alone.
 */
package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SwipeableLinearLayout extends LinearLayout implements SwipeableView {

    private SwipeHelper mSwipeHelper;

    public SwipeableLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with null attributes and style 0, so the helper is set
     * up in one place.
     */
    public SwipeableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The helper gets the listener as well because, while swipeable, onTouchEvent bypasses the
        // View handling that would call it.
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
        return !mSwipeHelper.isSwipeable() ? super.onTouchEvent(pMotionEvent) : mSwipeHelper.onTouchEvent(pMotionEvent);
    }
}
