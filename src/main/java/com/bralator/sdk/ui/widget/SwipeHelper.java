/*
 * Gives a ViewGroup swipe-to-dismiss, click and long-click behavior from the MotionEvents its
 * owner passes to onTouchEvent. ACTION_DOWN records the raw start point, starts a VelocityTracker
 * when dismissal is allowed, and schedules press and long-press messages on a Handler. ACTION_MOVE
 * turns into a swipe once horizontal travel passes the touch slop, and then slides and fades the
 * view. ACTION_UP either fires a click, or slides the view out and calls performDismiss (which
 * collapses its height, then notifies the listener), or animates it back. Any pending press
 * messages are removed when a gesture becomes a swipe, a click or a cancel.
 */
package com.bralator.sdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * This class implements the {@link SwipeableView} interface to allow swiping a view and provide a dismiss event for it.
 */
public class SwipeHelper implements SwipeableView {

    /**
     * Default used when no listener is set, so mOnDismissListener is never null. It allows every
     * dismissal and ignores the callback.
     */
    private static final SwipeableView.OnDismissListener NULL_LISTENER = new SwipeableView.OnDismissListener() {
        @Override
        public boolean canDismiss() {
            return true;
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Default so mOnClickListener is never null. A click with no listener set does nothing.
     */
    private static final View.OnClickListener NULL_ON_CLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private static final int SHOW_PRESS = 1;
    private static final int LONG_PRESS = 2;

    /**
     * Read once when the class loads, from the platform's default timeouts.
     */
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    private Handler mHandler;

    private ViewGroup mView;
    private View.OnLongClickListener mOnLongClickListener;
    private OnDismissListener mOnDismissListener = NULL_LISTENER;

    private int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero
    /**
     * Number of slide-out animations still running. onDismiss is called only when the last one has
     * collapsed the view and the count is back to 0.
     */
    private int mDismissAnimationRefCount = 0;
    private boolean mHasPendingDismiss;

    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private int mSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    /**
     * Plus or minus the touch slop, matching the swipe direction, subtracted from the translation
     * so the view starts moving from 0 instead of jumping by the slop. With a slop of 8 and deltaX
     * 20, the translation is 12.
     */
    private int mSwipingSlop;

    private VelocityTracker mVelocityTracker;
    private long mAnimationTime;

    // Whether we should allow swiping
    private boolean mSwipeable = true;

    // Whether we're in a long-press event (i.e. we shouldn't fire an onClick event)
    private boolean mInLongPress = false;

    private View.OnClickListener mOnClickListener = NULL_ON_CLICK_LISTENER;

    @Override
    public void setOnDismissListener(SwipeableView.OnDismissListener pOnDismissListener) {
        // Null falls back to the default listener.
        mOnDismissListener = pOnDismissListener == null ? NULL_LISTENER : pOnDismissListener;
    }

    public SwipeHelper(Context context, ViewGroup view) {
        mView = view;

        ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();
        // The fling rule requires 16 times the platform minimum. For example, a minimum of 50 px/s
        // becomes 800 px/s. The distance rule in ACTION_UP does not use velocity.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // The platform short animation time, used for every animation here.
        mAnimationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // A Handler created with no Looper argument runs on the thread that constructs this
        // helper.
        mHandler = new SwipeHandler();
    }

    @Override
    public void setSwipeable(boolean pSwipeable) {
        mSwipeable = pSwipeable;
    }

    @Override
    public boolean isSwipeable() {
        return mSwipeable;
    }

    public boolean isSwiping() {
        return mSwiping;
    }

    @Override
    public void setOnClickListener(View.OnClickListener pOnClickListener) {
        mOnClickListener = pOnClickListener == null ? NULL_ON_CLICK_LISTENER : pOnClickListener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener pOnLongClickListener) {
        mOnLongClickListener = pOnLongClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        if (mViewWidth < 2) {
            // The width is read lazily because the view may not be laid out when this helper is
            // built. Once it is 2 or more, later size changes are not read again.
            mViewWidth = mView.getWidth();
        }

        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mInLongPress = false;

                // TODO: ensure this is a finger, and set a flag
                mDownX = pMotionEvent.getRawX();
                mDownY = pMotionEvent.getRawY();
                // Without a tracker, ACTION_MOVE never starts a swipe, and ACTION_UP stops right
                // after the click check.
                if (mOnDismissListener.canDismiss()) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(pMotionEvent);
                }

                // getDownTime uses the same uptime clock as sendEmptyMessageAtTime. The press
                // state appears after the tap timeout, and the long press fires after the tap
                // timeout plus the long-press timeout.
                mHandler.sendEmptyMessageAtTime(SHOW_PRESS, pMotionEvent.getDownTime() + TAP_TIMEOUT);
                if (mOnLongClickListener != null) {
                    mHandler.sendEmptyMessageAtTime(LONG_PRESS, pMotionEvent.getDownTime() + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);
                }

                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            }

            case MotionEvent.ACTION_UP: {
                float deltaX = pMotionEvent.getRawX() - mDownX;
                float deltaY = pMotionEvent.getRawY() - mDownY;

                // Perform click event (in view and not swiping)
                if (!mSwiping && (Math.abs(deltaX) <= mSlop && Math.abs(deltaY) <= mSlop)) {
                    // If a long press has already fired, the click is suppressed, but the event is
                    // still consumed.
                    if (!mInLongPress) {
                        removeAllHandlerMessages();

                        // canceled, perform onClick
                        mOnClickListener.onClick(mView);
                        mView.setPressed(false);
                    }

                    return true;
                }

                removeAllHandlerMessages();
                mView.setPressed(false);

                if (mVelocityTracker == null) {
                    break;
                }

                boolean dismiss = false;
                boolean dismissRight = false;

                mVelocityTracker.addMovement(pMotionEvent);
                // Velocities are in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);

                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                // Dismisses after dragging past half the width, in the drag direction. For
                // example, a width of 400 needs a drag of more than 200.
                if (Math.abs(deltaX) > mViewWidth / 2 && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity && absVelocityY < absVelocityX && mSwiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // The slide-out direction follows the fling velocity, which the condition
                    // above has made match the drag direction.
                    dismissRight = mVelocityTracker.getXVelocity() > 0;
                }

                if (dismiss) {
                    // dismiss
                    mDismissAnimationRefCount++;
                    mView.animate()
                            .translationX(dismissRight ? mViewWidth : -mViewWidth)
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss();
                                }
                            });
                } else {
                    // cancel
                    mView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                }

                // Resets the gesture state so the next ACTION_DOWN starts clean.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                // Only a view that was being swiped needs to be animated back into place.
                if (mSwiping) {
                    mView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                mDownX = 0;
                mDownY = 0;
                mSwiping = false;
                removeAllHandlerMessages();
                mView.setPressed(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null && mSwipeable && mOnDismissListener.canDismiss()) {
                    mVelocityTracker.addMovement(pMotionEvent);
                    float deltaX = pMotionEvent.getRawX() - mDownX;
                    float deltaY = pMotionEvent.getRawY() - mDownY;

                    // Only count as swiping if horizontal movement is dominant.
                    if (Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                        mSwiping = true;
                        mSwipingSlop = (deltaX > 0 ? mSlop : -mSlop);

                        // Stops the parent from taking the gesture once it is a horizontal swipe.
                        mView.requestDisallowInterceptTouchEvent(true);

                        MotionEvent cancelEvent = MotionEvent.obtain(pMotionEvent);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (pMotionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        cancelEvent.recycle();
                    }

                    if (mSwiping) {
                        mView.setPressed(false);
                        removeAllHandlerMessages();

                        mView.setTranslationX(deltaX - mSwipingSlop);
                        // Alpha is 1 - 2|deltaX|/width, clamped to 0..1. With a width of 400, a
                        // drag of 100 gives 0.5, and a drag of 200 or more gives 0.
                        mView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / mViewWidth)));
                        return true;
                    }
                }
                break;
        }

        // Moves that are not swipes, and up events that end without a click, are reported as not
        // handled.
        return false;
    }

    private void removeAllHandlerMessages() {
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(SHOW_PRESS);
    }

    private void performDismiss() {
        // Swipe-to-dismiss (by swiping off the view)
        // Animate the dismissed view's height down and fire the dismiss callback when
        // all dismiss animations have completed. This triggers layout on each animation frame.

        final ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // Called when a slide-out ends. It shrinks the height from its current value to 1,
        // resetting the layout params on each frame, which triggers layout every frame.
        final int originalHeight = mView.getHeight();

        // Animate out
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(mAnimationTime);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the last finishing dismissal notifies the listener.
                if (--mDismissAnimationRefCount == 0) {
                    // No active animations, notify the listener
                    mOnDismissListener.onDismiss();
                    if (mHasPendingDismiss) {
                        // Restores alpha, translation and a WRAP_CONTENT height, so the same view
                        // can be shown again.
                        mView.setAlpha(1f);
                        mView.setTranslationX(0);
                        ViewGroup.LayoutParams lp = mView.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mView.setLayoutParams(lp);
                    }

                    // Send a cancel event
                    long time = SystemClock.uptimeMillis();
                    // A synthetic cancel at the current uptime resets the view's touch handling,
                    // including this helper's gesture state.
                    MotionEvent cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    mView.dispatchTouchEvent(cancelEvent);
                    mHasPendingDismiss = false;
                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                mView.setLayoutParams(lp);
            }
        });

        mHasPendingDismiss = true;
        animator.start();
    }

    /**
     * Handles the delayed press messages. LONG_PRESS is posted only when a long-click listener was
     * set at ACTION_DOWN. Setting mInLongPress then stops the following ACTION_UP from firing a
     * click.
     */
    private final class SwipeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PRESS:
                    mView.setPressed(true);
                    break;

                case LONG_PRESS:
                    // Handle interception of long press
                    mOnLongClickListener.onLongClick(mView);
                    mView.setPressed(false);
                    mInLongPress = true;
                    break;
            }
        }
    }
}
