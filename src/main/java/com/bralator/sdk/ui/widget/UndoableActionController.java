package com.bralator.sdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

/**
 * Utility for an undoable action, which displays a bar with a message for some seconds, during which the action can be undone by clicking the bar.<br>
 * The result callback can be given to the UndoableActionController and will be called, when the action has been skipped or undone.
 *
 */
@Deprecated
public class UndoableActionController {

    /***
     * Duration for both the fade in and fade out animations
     */
    private static final int ANIM_FADE_DURATION_MILLIS = 1 * 1000;

    /**
     * How long to wait to hide the bar after it is shown.
     */
    private static final int HIDE_DELAY_MILLIS = 7 * 1000;

    /**
     * Handles delayed hiding of the Undo bar after it's shown.
     */
    private Handler mHideHandler = new Handler();

    /**
     * undoClicked keeps a timed fade-out from reporting a skip. isVisible drops only once hiding
     * completes.
     */
    private boolean undoClicked = false, isVisible = false;
    private final Activity mActivity;
    private ViewPropertyAnimator mBarAnimator;
    private UndoActionCallback mUndoActionCallback;
    private View mBarView;
    private TextView mMessageView;
    /**
     * Fires HIDE_DELAY_MILLIS after the bar is shown. The fade-out then reports onSkipUndo.
     */
    private Runnable mSkipActionRunnable = new Runnable() {
        @Override
        public void run() {
            hideUndoBar(false);
        }
    };

    /**
     * Initializes the undoable action bar.
     *
     * @param pActivity       -> the activity
     * @param pUndoLayoutId   -> the id of the undo bar view in the activity
     * @param pUndoTextViewId -> the id of the message text view
     */
    public UndoableActionController(Activity pActivity, int pUndoLayoutId, int pUndoTextViewId) {
        mActivity = pActivity;
        // The bar must already be in the activity's content, or animate() below fails on null.
        mBarView = pActivity.findViewById(pUndoLayoutId);
        mBarAnimator = mBarView.animate();
        mMessageView = (TextView) mBarView.findViewById(pUndoTextViewId);
        // Immediate hiding calls no callback, which matters because mUndoActionCallback is still
        // null here.
        hideUndoBar(true);
    }

    /**
     * Hide the undo bar.
     *
     * @param pImmediate whether the bar should be hidden with animation or without.
     */
    public void hideUndoBar(boolean pImmediate) {
        // Drops the pending timer so a manual hide is not followed by a second timed one.
        mHideHandler.removeCallbacks(mSkipActionRunnable);
        // Only the animated path reports onSkipUndo. Immediate hiding stays silent.
        if (pImmediate) {
            mBarView.setVisibility(View.GONE);
            mBarView.setAlpha(0);
            isVisible = false;
        } else {
            // Stops a running fade so the fade-out starts from the current alpha.
            mBarAnimator.cancel();
            mBarAnimator
                    .alpha(0)
                    .setDuration(ANIM_FADE_DURATION_MILLIS)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mBarView.setVisibility(View.GONE);

                            // Item action skipped by timer
                            if (!undoClicked) {
                                mUndoActionCallback.onSkipUndo();
                            }
                            isVisible = false;
                        }
                    });
        }
    }

    /**
     * Force skipping the action (e.g. if app is paused)
     */
    public void forceSkip() {
        // Does nothing unless the bar is shown. The skip is reported
        // at once, without animation.
        mHideHandler.removeCallbacks(mSkipActionRunnable);
        if (!isVisible) {
            return;
        }
        mBarAnimator.setListener(null);
        mBarAnimator.cancel();
        mUndoActionCallback.onSkipUndo();
        mBarView.setVisibility(View.GONE);
        mBarView.setAlpha(0);
        isVisible = false;
    }

    /**
     * Shows the undo bar
     *
     * @param pResId   the id of the String resource
     * @param pRunable the callback
     */
    public void showUndoBar(int pResId, UndoActionCallback pRunable) {
        showUndoBar(mActivity.getString(pResId), pRunable);
    }

    /**
     * Shows the undo bar
     *
     * @param pMessageToShow the message to show
     * @param pRunable       the callback
     */
    public void showUndoBar(String pMessageToShow, UndoActionCallback pRunable) {
        mMessageView.setText(pMessageToShow);
        // Replaces any earlier callback. An action still on display gets no onSkipUndo from here.
        this.mUndoActionCallback = pRunable;

        mBarView.setOnClickListener(new BarViewOnClickListener());
        isVisible = true;
        // Reset so the next timed hide counts as a skip.
        undoClicked = false;

        mHideHandler.removeCallbacks(mSkipActionRunnable);
        // Restarts the timer. The fade-out begins at 7 s and onSkipUndo arrives about 8 s after
        // showing.
        mHideHandler.postDelayed(mSkipActionRunnable, HIDE_DELAY_MILLIS);
        mBarView.setVisibility(View.VISIBLE);

        // The listener is cleared so the fade-in has no end handling.
        mBarAnimator.setListener(null);
        mBarAnimator.cancel();
        mBarAnimator
                .alpha(1)
                .setDuration(ANIM_FADE_DURATION_MILLIS)
                .setListener(null);
    }

    /**
     * @return the visibility status
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Called if the undo bar is clicked.
     */
    private class BarViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View pView) {
            // Set before hiding so a fade-out in progress does not report a skip.
            undoClicked = true;
            hideUndoBar(true);
            // The bar is already gone when the undo runs.
            mUndoActionCallback.onUndoAction();
        }
    }

    /**
     * Describes methods for running the undo actions
     */
    public interface UndoActionCallback {

        /**
         * Called when the user hasn't clicked the undo bar and the delay has passed.
         */
        void onSkipUndo();

        /**
         * Called when the user clicks the undo bar.
         */
        void onUndoAction();
    }
}
