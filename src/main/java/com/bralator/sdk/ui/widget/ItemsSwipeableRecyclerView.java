package com.bralator.sdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bralator.sdk.utility.logger.L;

import java.util.HashMap;
import java.util.Map;

/**
 * A RecyclerView whose touched item can be dragged sideways; a long or fast enough drag slides it
 * out, collapses it and notifies the dismiss listener. Tap, pressed state and long press are
 * detected here with timed handler messages.
 */
@Deprecated
public class ItemsSwipeableRecyclerView extends RecyclerView implements SwipeableView {

    /**
     * Listener to use when no listener is set
     */
    private static final OnDismissListener NULL_LISTENER = new OnDismissListener() {

        @Override
        public boolean canDismiss() {
            return true;
        }

        @Override
        public void onDismiss() {
            // Nothing to do
        }
    };

    /** Click listener to use when no listener is set */
    private static final View.OnClickListener NULL_ON_CLICK_LISTENER = new View.OnClickListener() {

        /*
         * (non-Javadoc)
         *
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(final View v) {
            // Nothing to do
        }
    };

    /** Following several lines is used to identify if pressed event or long click event should be called */
    private static final int SHOW_PRESS = 1;
    /**
     * Message codes for the tap handler: SHOW_PRESS fires after the tap timeout, LONG_PRESS after
     * the tap plus long-press timeouts, both counted from the down time.
     */
    private static final int LONG_PRESS = 2;
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private Handler mHandler;

    /** Holds down-event information to determine whether pressed or swipe gesture started */
    private float mDownX, mDownY;
    /** Used to determine swipe velocity */
    private VelocityTracker mVelocityTracker;
    /** listener to be notified on a dismiss event */
    private OnDismissListener mOnDismissListener = NULL_LISTENER;
    /** Width of the view to swipe, determined after first touch event */
    private int mViewWidth = 1;
    /** used to track if any dismiss animation is currently running */
    private int mDismissAnimationRefCount = 0;
    /** collapsed views with their original heights, restored once no dismiss animation is running */
    private final Map<View, Integer> mCollapsedViews = new HashMap<View, Integer>();
    private boolean mInLongPress = false;
    /** flag indicating that {@link #performDismiss(View)} is called */
    private boolean mHasPendingDismiss;
    /** The view that is currently pressed */
    private View mTouchedView;
    /** The view that is currently being swiped */
    private ViewGroup mSwipingView;

    /** flag if the view can be swiped to left/right */
    private boolean mSwipeable = true;
    private int mSlop, mMinFlingVelocity, mMaxFlingVelocity;
    private int mSwipingSlop;
    /** Click listener to listen on click events on this view */
    private View.OnClickListener mOnClickListener = NULL_ON_CLICK_LISTENER;
    private View.OnLongClickListener mOnLongClickListener;
    private long mAnimationTime;

    /**
     * Constructor
     */
    public ItemsSwipeableRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();

        // multiply min fling velocity by 16, to make it higher than default
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        mHandler = new TapHandler();
    }

    /**
     * Constructor
     */
    public ItemsSwipeableRecyclerView(final Context context) {
        this(context, null);
    }

    /**
     * Constructor
     */
    public ItemsSwipeableRecyclerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOnDismissListener(final OnDismissListener pOnDismissListener) {
        // A null listener restores the no-op one, so dismissing stays allowed and the field is
        // never null.
        mOnDismissListener = (pOnDismissListener != null) ? pOnDismissListener : NULL_LISTENER;
    }

    @Override
    public void setSwipeable(final boolean pSwipeable) {
        mSwipeable = pSwipeable;
    }

    @Override
    public boolean isSwipeable() {
        return mSwipeable;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener pOnClickListener) {
        mOnClickListener = (pOnClickListener != null) ? pOnClickListener : NULL_ON_CLICK_LISTENER;
    }

    @Override
    public void setOnLongClickListener(final View.OnLongClickListener pOnLongClickListener) {
        mOnLongClickListener = pOnLongClickListener;
    }

    /**
     * While an item is swiped this reports true in both directions. Otherwise a check with
     * direction below 1 also succeeds when the first child's top lies above the list's top edge.
     */
    @Override
    public boolean canScrollVertically(final int direction) {
        boolean scrollPrecond = false;
        if (mSwipingView != null) {
            scrollPrecond = true;
            L.v("cannot scroll because of swiping view");
        } else {
            // List can be scrolled, if it can move on level higher than the content
            if (direction < 1) {
                final boolean canScroll = super.canScrollVertically(direction);

                // True only if either our list can really be vertically scrolled or
                // the first child reaches above the top edge of the list
                scrollPrecond = canScroll || (getChildAt(0) != null && (getChildAt(0).getTop() < 0));

                if (scrollPrecond) {
                    L.v("can scroll");
                } else {
                    L.v("cannot scroll");
                }

            } else {
                // Scroll down: only if the list is scrollable
                scrollPrecond = super.canScrollVertically(direction);
            }
        }
        return scrollPrecond;
    }

    /**
     * Also keeps intercepting while a swipe is under way, so moves that leave the swiped item
     * still reach onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // Only intercept the touch event when the coordinates are on a valid
        // child of this recycler. In all other cases, don't intercept so that
        // normal touch events can be triggered.
        return findChildViewUnder(e.getX(), e.getY()) != null || mSwipingView != null;
    }

    /**
     * A down records the start and schedules press messages, a move past the slop that is mostly
     * horizontal becomes a swipe, and an up dismisses, snaps back or clicks. Paths leaving the
     * switch return false.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent) {

        // Resolved anew on every event, so it follows the finger and is null when no child lies
        // under it.
        mTouchedView = findChildViewUnder(pMotionEvent.getX(), pMotionEvent.getY());

        // Taken once from the first touched item and then kept; the starting value 1 means not yet
        // measured.
        if ((mViewWidth < 2) && (mTouchedView != null)) {
            mViewWidth = mTouchedView.getWidth();
        }

        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                L.v("ACTION_DOWN");
                mInLongPress = false;
                mDownX = pMotionEvent.getRawX();
                mDownY = pMotionEvent.getRawY();

                // Velocity is tracked only when dismissal is allowed; without a tracker no swipe
                // can start.
                if (mOnDismissListener.canDismiss()) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(pMotionEvent);
                }

                // Timed from the down: with a 100 ms tap timeout and a 500 ms long-press timeout,
                // the item shows pressed at 100 ms and the long click fires at 600 ms.
                mHandler.sendEmptyMessageAtTime(SHOW_PRESS, pMotionEvent.getDownTime() + TAP_TIMEOUT);
                if (mOnLongClickListener != null) {
                    mHandler.sendEmptyMessageAtTime(LONG_PRESS, pMotionEvent.getDownTime() + TAP_TIMEOUT
                            + LONG_PRESS_TIMEOUT);
                }

                super.onTouchEvent(pMotionEvent);
                return true;
            }

            case MotionEvent.ACTION_UP: {
                L.v("ACTION_UP");
                super.onTouchEvent(pMotionEvent);
                final float deltaX = pMotionEvent.getRawX() - mDownX;
                final float deltaY = pMotionEvent.getRawY() - mDownY;
                // A running swipe or travel beyond the slop on either axis makes this a drag end;
                // otherwise it is a tap.
                if ((mSwipingView != null) || (Math.abs(deltaX) > mSlop) || (Math.abs(deltaY) > mSlop)) {
                    removeAllHandlerMessages();
                    if (mVelocityTracker != null) {

                        boolean dismiss = false;
                        boolean dismissRight = false;

                        mVelocityTracker.addMovement(pMotionEvent);
                        mVelocityTracker.computeCurrentVelocity(1000);
                        final float velocityX = mVelocityTracker.getXVelocity();
                        final float absVelocityX = Math.abs(velocityX);
                        final float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());

                        // Dismisses when the drag passes half the width (integer division: width
                        // 1080 needs over 540 px), direction then following the drag; otherwise
                        // only a fling within the raised limits dismisses.

                        // if elements should be dismissed
                        if ((Math.abs(deltaX) > (mViewWidth / 2))) {
                            dismiss = true;
                            dismissRight = deltaX > 0;
                        } else if ((mMinFlingVelocity <= absVelocityX) && (absVelocityX <= mMaxFlingVelocity)
                                && (absVelocityY < absVelocityX)) {

                            if (mSwipingView != null) {
                                // dismiss only if flinging in the same direction as dragging
                                dismiss = (velocityX < 0) == (deltaX < 0);
                                dismissRight = mVelocityTracker.getXVelocity() > 0;
                            }
                        }

                        if (mSwipingView != null) {
                            if (dismiss) {
                                // dismiss
                                mDismissAnimationRefCount++;
                                // Counted before the slide-out starts so performDismiss notifies
                                // only after every concurrent dismissal has finished; the local
                                // copy is needed because mSwipingView is cleared below before the
                                // animation ends.
                                final View view = mSwipingView;
                                view.animate()
                                        .translationX(dismissRight ? mViewWidth : -mViewWidth)
                                        .alpha(0)
                                        .setDuration(mAnimationTime)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(final Animator animation) {
                                                performDismiss(view);
                                            }
                                        });
                            } else {
                                // cancel
                                mSwipingView.animate()
                                        .translationX(0)
                                        .alpha(1)
                                        .setDuration(mAnimationTime)
                                        .setListener(null);
                            }
                        }

                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                        mDownX = 0;
                        mDownY = 0;
                        mSwipingView = null;
                        mTouchedView = null;
                    }
                } else {
                    // release without any actual movement, e.g. a simple press
                    if (mTouchedView != null) {
                        mTouchedView.setPressed(false);
                    }
                    if (!mInLongPress) {
                        // No click if the long press already fired; the click receives the view
                        // under the finger, which may be null.
                        removeAllHandlerMessages();
                        mOnClickListener.onClick(mTouchedView);
                    }

                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                L.v("ACTION_MOVE");
                if ((mVelocityTracker == null) || !mSwipeable) {
                    super.onTouchEvent(pMotionEvent);
                    return true;
                }

                mVelocityTracker.addMovement(pMotionEvent);
                final float deltaX = pMotionEvent.getRawX() - mDownX;
                final float deltaY = pMotionEvent.getRawY() - mDownY;
                // A swipe starts when horizontal travel exceeds the slop and vertical travel stays
                // under half of it: with slop 8 and dx 20, dy 9 swipes and dy 10 does not.
                if ((Math.abs(deltaX) > mSlop) && (Math.abs(deltaY) < (Math.abs(deltaX) / 2))
                        && ((mSwipingView != null) || (mTouchedView != null))) {
                    // Start swiping
                    if (mSwipingView == null) {
                        // Fixed for the rest of the gesture even if the finger crosses another
                        // item; items must be ViewGroups or the cast throws.
                        mSwipingView = (ViewGroup) mTouchedView;
                    }
                    // Subtracted from the translation so the item starts moving from 0 instead of
                    // jumping by the slop: dx 20 with slop 8 gives 12.
                    mSwipingSlop = (deltaX > 0 ? mSlop : -mSlop);
                    mSwipingView.requestDisallowInterceptTouchEvent(true);

                    final MotionEvent cancelEvent = MotionEvent.obtain(pMotionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (pMotionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    cancelEvent.recycle();
                } else if (mSwipingView == null) {
                    super.onTouchEvent(pMotionEvent);
                    return true;
                }

                if (mSwipingView != null) {
                    mSwipingView.setPressed(false);
                    // remove all handler messages to prevent calling press or long press handling
                    removeAllHandlerMessages();
                    mSwipingView.setTranslationX(deltaX - mSwipingSlop);
                    // Fades linearly to 0 at half the width, the same distance that triggers
                    // dismissal: width 1000 and dx 250 give alpha 0.5.
                    mSwipingView.setAlpha(Math.max(0f, Math.min(1f, 1f - ((2f * Math.abs(deltaX)) / mViewWidth))));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                L.v("ACTION_CANCEL");
                super.onTouchEvent(pMotionEvent);
                if (mVelocityTracker == null) {
                    break;
                }

                if (mSwipingView != null) {
                    // cancel
                    mSwipingView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDownX = 0;
                mDownY = 0;
                removeAllHandlerMessages();
                if (mSwipingView != null) {
                    mSwipingView.setPressed(false);
                }
                mSwipingView = null;
                mTouchedView = null;
                break;
            }
            default:
                break;
        }

        return false;
    }

    /** removes all possible pending handler messages */
    private void removeAllHandlerMessages() {
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(SHOW_PRESS);

    }

    /**
     * Collapses the height of the dismissed view and notifies the dismiss listener once no dismiss animation is
     * running anymore.
     *
     * @param childView
     *            The View holding the item that's dismissed
     */
    private void performDismiss(final View childView) {
        final ViewGroup.LayoutParams lp = childView.getLayoutParams();
        final int originalHeight = childView.getHeight();

        // Collapses to 1 px rather than 0; lp is the view's own params object and is updated in
        // place on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(mAnimationTime);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Only the collapse that ends last, with the count back at 0, notifies the
                // listener and restores every collapsed view.
                --mDismissAnimationRefCount;
                mCollapsedViews.put(childView, originalHeight);
                if (mDismissAnimationRefCount == 0) {
                    // no active animations, so a refresh is needed
                    mOnDismissListener.onDismiss();
                    if (mHasPendingDismiss) {
                        // restore the original appearance of each view
                        for (Map.Entry<View, Integer> entry : mCollapsedViews.entrySet()) {
                            final View collapsedView = entry.getKey();
                            collapsedView.setAlpha(1f);
                            collapsedView.setTranslationX(0);
                            final ViewGroup.LayoutParams lp = collapsedView.getLayoutParams();
                            // Height, alpha and translation go back to their originals so the view, if
                            // reused, shows at full size.
                            lp.height = entry.getValue();
                            collapsedView.setLayoutParams(lp);
                        }
                    }
                    mCollapsedViews.clear();

                    // dispatch with cancel
                    final long time = SystemClock.uptimeMillis();
                    // A synthetic cancel at (0, 0) clears any touch or pressed state left in the
                    // child.
                    final MotionEvent cancelEvent = MotionEvent.obtain(time, time,
                            MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    childView.dispatchTouchEvent(cancelEvent);

                    mHasPendingDismiss = false;
                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                childView.setLayoutParams(lp);
            }
        });

        mHasPendingDismiss = true;
        animator.start();
    }

    /** private handler class to handle both short click and long press */
    private final class TapHandler extends Handler {

        /* (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PRESS: {
                    if (mTouchedView != null) {
                        mTouchedView.setPressed(true);
                    }
                    break;
                }
                case LONG_PRESS: {
                    // The long click's return value is ignored; mInLongPress then stops the
                    // following up from also reporting a click.
                    mOnLongClickListener.onLongClick(mTouchedView);
                    mInLongPress = true;
                    if (mTouchedView != null) {
                        mTouchedView.setPressed(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
