/*
 * Base class for backend-driven tiles that manages a progress overlay on the bound view holder. It
 * switches between a spinner state, a server or car error state and the normal tile content, and
 * shows a header action text telling when the data was last refreshed. The overlay changes are
 * posted to the UI thread through the activity and check isBound() again when they run, because
 * the holder may have been unbound by then. showProgressOverlay and hideProgressOverlay share the
 * mIsProgressOverlayShowing flag and cross-fade content and overlay over ANIMATION_DURATION
 * milliseconds. Clicking the header action calls the subclass's performRefresh, and while the tile
 * is subscribed a time-tick receiver refreshes the timestamp text.
 */
package de.evrirel.mmiapp.channel.tile.backend;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import com.bralator.sdk.backendconnector.util.BackendExceptionUtil;
import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import android.animation.AnimatorListenerAdapter;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;

/**
 * The {@code BackendTile} is an abstract implementation of {@link BaseTile} that provides some basic features, like sync error icons or displaying
 * a progress spinner. It needs a special view holder extending {@link BaseTileViewHolder}.
 */
public abstract class BackendTile<ViewHolderType extends BaseTileViewHolder> extends BaseTile<ViewHolderType> {

    /**
     * Used both as full scale and as full alpha (opaque) for the overlay views.
     */
    static final float ORIGINAL_SIZE = 1f;
    /**
     * Scale the overlay grows to while it fades out in hideProgressOverlay.
     */
    static final float DOUBLE_SIZE = 2f;
    /**
     * Alpha value 0, fully transparent; the start and end value of the cross-fades.
     */
    static final float RESET = 0;
    /**
     * Duration in milliseconds of every fade started by show and hide.
     */
    static final int ANIMATION_DURATION = 200;
    static final long ANIMATION_SLEEP_DURATION = 200 * 3;

    /**
     * Records whether the time-tick receiver was registered, so unsubscribe unregisters only a
     * receiver that was actually registered; Android throws when an unregistered receiver is
     * removed.
     */
    private boolean mTimeTickReceiverRegistered = false;
    private final BroadcastReceiver mTimeTickReceiver = new TimeTickReceiver();
    /**
     * Set synchronously when a show is accepted; cleared when the hide fade-out ends or a posted
     * show or hide finds the tile unbound. Show returns early while it is true, hide returns early
     * while it is false.
     */
    private boolean mIsProgressOverlayShowing;
    /**
     * Visibility the header action text should have; setActionHeaderVisible only shows the text
     * when this is also true.
     */
    private boolean shouldHeaderActionBeVisible = true;

    /**
     * The default has no timestamp, so the header shows the "never" text; subclasses override this
     * to return their last refresh time.
     */
    protected Timestamp getLastRefreshTimestamp() {
        return null;
    }

    /**
     * With a timestamp the text is formatted at once and, while subscribed, a receiver keeps it
     * current every minute; without one the "never" text is shown and nothing is registered.
     */
    protected final void updateHeaderActionTextWithFormattedUpdateTimestamp() {
        final Timestamp timestamp = getLastRefreshTimestamp();
        if (timestamp != null) {
            updateHeaderActionTextWithTimestamp(timestamp);
            if (isSubscribed) {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
                getActivity().registerReceiver(mTimeTickReceiver, intentFilter);
                mTimeTickReceiverRegistered = true;
            }

        } else {
            setHeaderActionText(currentTileViewHolder, R.string.amc_userinterface_channel_refresh_date_never);
        }
    }

    /**
     * Three outcomes: a timestamp that counts as just now gets the "just now" text, otherwise the
     * formatted string is used, and if formatting gives null the "never" text is shown.
     */
    private void updateHeaderActionTextWithTimestamp(Timestamp pTimestamp) {
        if (pTimestamp.isJustNow()) {
            setHeaderActionText(currentTileViewHolder, R.string.amc_channel_refresh_date_just_now);
        } else {
            String formattedUpdateTimeStampString = pTimestamp.getFormattedUpdateTimeStampString();
            if (formattedUpdateTimeStampString != null) {
                setHeaderActionText(currentTileViewHolder, formattedUpdateTimeStampString);
            } else {
                setHeaderActionText(currentTileViewHolder, R.string.amc_userinterface_channel_refresh_date_never);
            }
        }
    }

    /**
     * Shows a corresponding error message in the user interface for this {@link Throwable}.
     *
     * @param pThrowable {@code Throwable} to show.
     */
    public void showThrowableOnServerErrorView(Throwable pThrowable) {
        // Both following calls post runnables to the UI thread, so the error icon is set up before
        // the message text is applied.
        L.e(pThrowable, "%s - showThrowableOnServerErrorView()", getUniqueId());

        showSyncServerErrorIcon();
        String errorMessage = BackendExceptionUtil.getErrorMessage(getActivity(), pThrowable);
        setProgressOverlayText(errorMessage);
    }

    /**
     * Same error state as for a server throwable, but with a fixed generic message instead of one
     * derived from an exception.
     */
    protected void showGenericBackendErrorView() {
        showSyncServerErrorIcon();
        setProgressOverlayText(R.string.amc_error_generic_backend_error);
    }

    protected void showThrowableOnCarErrorView(Throwable pThrowable) {
        L.e(pThrowable, "%s - showThrowableOnCarErrorView()", getUniqueId());
        // Differs from the server variant only in the car error icon.
        showSyncCarErrorIcon();
        String errorMessage = BackendExceptionUtil.getErrorMessage(getActivity(), pThrowable);
        setProgressOverlayText(errorMessage);
    }

    /**
     * Called when the header action text is clicked.
     */
    public abstract void performRefresh();

    @Override
    public void bindViewHolder(ViewHolderType pViewHolder, int pPosition, LayoutInflater pThemeLayoutInflater) {
        // Cleared before binding, so a show request on the newly bound holder is not skipped
        // because of state left from an earlier holder.
        mIsProgressOverlayShowing = false;
        super.bindViewHolder(pViewHolder, pPosition, pThemeLayoutInflater);
        pViewHolder.mHeaderActionText.setOnClickListener(new HeaderActionTextOnClickListener());
        // The subclass decides what a click on the overlay (spinner or error) does.
        pViewHolder.mLayProgressOverlay.setOnClickListener(getProgressOnClickListener());
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Without this check, a tile that never registered the receiver would fail here.
        if (mTimeTickReceiverRegistered) {
            getActivity().unregisterReceiver(mTimeTickReceiver);
            mTimeTickReceiverRegistered = false;
        }
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        // Only takes effect when an overlay is flagged as showing and no animation is running;
        // otherwise hideProgressOverlay returns early.
        hideProgressOverlay();
    }

    @Override
    protected boolean isTileContentClickable() {
        // Content clicks are blocked while the spinner or an error state is shown.
        return super.isTileContentClickable() && !isProgressActiveAndVisible() && !isErrorShown();
    }

    private boolean getIsHeaderActionTextVisible() {
        return shouldHeaderActionBeVisible;
    }

    /**
     * Stores the preference and hides the text right away; it only appears again at the next
     * request to show it, and only if the preference is true.
     */
    protected void setHeaderActionTextVisibility(boolean shouldHeaderActionBeVisible, BaseTileViewHolder pViewHolder) {
        this.shouldHeaderActionBeVisible = shouldHeaderActionBeVisible;

        setActionHeaderVisible(false, pViewHolder);
    }

    public void setHeaderActionText(BaseTileViewHolder pViewHolder, String pHeaderActionText) {

        // With no bound holder this does nothing; otherwise showing a text also makes the header
        // visible, subject to the stored preference.
        if (pViewHolder != null) {
            setActionHeaderVisible(true, pViewHolder);
            pViewHolder.mHeaderActionText.setText(pHeaderActionText);
        }
    }

    public void setHeaderActionText(BaseTileViewHolder pViewHolder, int pHeaderActionTextResId) {

        if (pViewHolder != null) {
            setActionHeaderVisible(true, pViewHolder);
            pViewHolder.mHeaderActionText.setText(pHeaderActionTextResId);
        }
    }

    public boolean isProgressActiveAndVisible() {
        // Spinner state means: overlay visible, fully opaque and no solid circle. Midway through
        // the fade-in, for example at alpha 0.5, this is false.
        return isBound() && currentTileViewHolder.mLayProgressOverlay.getVisibility() == View.VISIBLE && currentTileViewHolder.mLayProgressOverlay.getAlpha() == 1 && currentTileViewHolder.mProgressSolidCircle.getVisibility() == View.GONE;
    }

    public boolean isErrorShown() {
        // Error state means: solid circle visible on a visible overlay with non-zero alpha. After
        // the hide fade-out the overlay stays VISIBLE but at alpha 0, so this becomes false.
        return isBound() && currentTileViewHolder.mProgressSolidCircle.getVisibility() == View.VISIBLE && currentTileViewHolder.mLayProgressOverlay.getVisibility() == View.VISIBLE && currentTileViewHolder.mLayProgressOverlay.getAlpha() != 0;
    }

    private boolean isAnimating() {
        // True when a view Animation is attached to the overlay or the content; show and hide both
        // bail out in that case.
        return isBound() && (currentTileViewHolder.mLayProgressOverlay.getAnimation() != null || currentTileViewHolder.mSpecificTileContentHolder.getAnimation() != null);
    }

    public void showSyncServerErrorIcon() {
        // Runs on the UI thread and checks the binding again there, because the holder may be
        // unbound before the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isBound()) {

                    // Update progress view
                    currentTileViewHolder.mLayProgressOverlay.setTag(null);
                    // Clears any scaling left on the icon before the error drawable is set.
                    resetSyncIcon();
                    currentTileViewHolder.mProgressSyncIcon.setImageResource(R.drawable.progress_sync_server_error);

                    resetProgress();
                    currentTileViewHolder.mProgress.setVisibility(View.GONE);

                    // Puts the overlay scale back to 1 but leaves its visibility and alpha as they
                    // are.
                    resetOverlayView();

                    resetSolidCircle();
                    // A visible solid circle is what isErrorShown checks for, together with a
                    // visible, non-transparent overlay.
                    currentTileViewHolder.mProgressSolidCircle.setVisibility(View.VISIBLE);

                    // The header text is hidden while an error is shown.
                    setActionHeaderVisible(false, currentTileViewHolder);
                }
            }
        });
    }

    /**
     * Shows car icon with error background and hides the header.
     */
    public void showSyncCarErrorIcon() {
        // Same steps as showSyncServerErrorIcon; only the drawable differs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isBound()) {

                    // Update progress view
                    currentTileViewHolder.mLayProgressOverlay.setTag(null);
                    resetSyncIcon();
                    currentTileViewHolder.mProgressSyncIcon.setImageResource(R.drawable.progress_sync_car_error);

                    resetProgress();
                    currentTileViewHolder.mProgress.setVisibility(View.GONE);

                    resetOverlayView();

                    resetSolidCircle();
                    currentTileViewHolder.mProgressSolidCircle.setVisibility(View.VISIBLE);

                    setActionHeaderVisible(false, currentTileViewHolder);
                }
            }
        });
    }

    // Cancels any pending animation and resets the solid circle icon
    protected void resetSolidCircle() {
        if (isBound()) {
            currentTileViewHolder.mProgressSolidCircle.clearAnimation();
            // Scale goes back to ORIGINAL_SIZE, i.e. 1.
            currentTileViewHolder.mProgressSolidCircle.setScaleX(ORIGINAL_SIZE);
            currentTileViewHolder.mProgressSolidCircle.setScaleY(ORIGINAL_SIZE);
        }
    }

    // Cancels any pending animation and resets the progress spinner
    protected void resetProgress() {
        if (isBound()) {
            currentTileViewHolder.mProgress.clearAnimation();
            currentTileViewHolder.mProgress.setScaleX(ORIGINAL_SIZE);
            currentTileViewHolder.mProgress.setScaleY(ORIGINAL_SIZE);
        }
    }

    // Cancels any pending animation and resets the sync status icon
    protected void resetSyncIcon() {
        if (isBound()) {
            currentTileViewHolder.mProgressSyncIcon.clearAnimation();
            currentTileViewHolder.mProgressSyncIcon.setScaleX(ORIGINAL_SIZE);
            currentTileViewHolder.mProgressSyncIcon.setScaleY(ORIGINAL_SIZE);
        }
    }

    //  Cancels any pending animation and resets the overlay view
    protected void resetOverlayView() {
        if (isBound()) {
            currentTileViewHolder.mLayProgressOverlay.clearAnimation();
            // Undoes any growth toward DOUBLE_SIZE left from the hide animation.
            currentTileViewHolder.mLayProgressOverlay.setScaleX(ORIGINAL_SIZE);
            currentTileViewHolder.mLayProgressOverlay.setScaleY(ORIGINAL_SIZE);
        }
    }

    public void setProgressOverlayText(final int pProgressOverlayTextResource) {
        // Resolves the string resource on the calling thread, then posts through the String
        // overload.
        setProgressOverlayText(getString(pProgressOverlayTextResource));
    }

    public void setProgressOverlayText(final String pProgressOverlayText) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resets every overlay part to scale 1 and shows the text, but does not change the
                // overlay's visibility or alpha; the caller's earlier error-icon call handles
                // those.
                if (isBound()) {
                    resetOverlayView();
                    resetSyncIcon();
                    resetProgress();
                    resetSolidCircle();

                    currentTileViewHolder.mProgressOverlayText.setVisibility(View.VISIBLE);
                    currentTileViewHolder.mProgressOverlayText.setText(pProgressOverlayText);

                    setActionHeaderVisible(false, currentTileViewHolder);
                }
            }
        });
    }

    /**
     * Shows progress overlay with spinner. Hides tile content, progress solid circle and progress overlay text.
     */
    public void showProgressOverlay() {
        // Same as passing no additional overlay.
        showProgressOverlay(null);
    }

    /**
     * Shows progress overlay with spinner altogether with an additional progress overlay
     *
     * @param pAdditionalOverlay
     *         additional overlay to show
     */
    public void showProgressOverlay(final View pAdditionalOverlay) {
        // Don't interrupt the animation process
        boolean animating = isAnimating();

        // Checked on the calling thread before posting. Because the flag is set right after, a
        // second call made before the runnable runs is skipped.
        if (mIsProgressOverlayShowing || animating) {
            L.v("%s - showProgressOverlay(): Skipped because whether animating = %b or mIsProgressOverlayShowing = %b were true.",
                    getUniqueId(), animating, mIsProgressOverlayShowing);
            return;
        }
        mIsProgressOverlayShowing = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An unbound tile clears the flag again, so a later show is not blocked.
                if (!isBound()) {
                    L.v("%s - showProgressOverlay(): Skipping, not bound yet. Set mIsProgressOverlayShowing to false", getUniqueId());
                    mIsProgressOverlayShowing = false;
                    return;
                }
                L.v("%s - showProgressOverlay(): Performing.", getUniqueId());

                setActionHeaderVisible(false, currentTileViewHolder);
                setActionView1Enable(currentTileViewHolder, 1);
                setActionView2Enable(currentTileViewHolder, 1);
                setActionView3Enable(currentTileViewHolder, 1);
                setActionView4Enable(currentTileViewHolder, 1);
                currentTileViewHolder.mProgressOverlayText.setVisibility(View.GONE);
                currentTileViewHolder.mProgressSolidCircle.setVisibility(View.GONE);
                // Tag set to true while the spinner is up; the error icons and the end of the hide
                // fade clear it to null.
                currentTileViewHolder.mLayProgressOverlay.setTag(true);
                currentTileViewHolder.mLayProgressOverlay.setVisibility(View.VISIBLE);
                // Starting values of the cross-fade: overlay transparent and content opaque. The
                // animations below swap them within ANIMATION_DURATION.
                currentTileViewHolder.mLayProgressOverlay.setAlpha(RESET);
                currentTileViewHolder.mSpecificTileContentHolder.setAlpha(ORIGINAL_SIZE);
                currentTileViewHolder.mProgressSyncIcon.setTag(null);
                currentTileViewHolder.mProgressSyncIcon.setScaleX(ORIGINAL_SIZE);
                currentTileViewHolder.mProgressSyncIcon.setScaleY(ORIGINAL_SIZE);
                currentTileViewHolder.mProgressSyncIcon.setAlpha(ORIGINAL_SIZE);
                currentTileViewHolder.mProgressSyncIcon.setImageResource(R.drawable.progress_sync_server);
                currentTileViewHolder.mProgress.setVisibility(View.VISIBLE);
                currentTileViewHolder.mProgress.setScaleX(ORIGINAL_SIZE);
                currentTileViewHolder.mProgress.setScaleY(ORIGINAL_SIZE);
                currentTileViewHolder.mProgress.setAlpha(ORIGINAL_SIZE);

                // The end listener sets the final alpha once more and skips this when no holder is
                // bound anymore.
                currentTileViewHolder.mSpecificTileContentHolder.animate().alpha(RESET).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator pAnimator) {
                        if (currentTileViewHolder != null) {
                            currentTileViewHolder.mSpecificTileContentHolder.setAlpha(RESET);
                        }
                    }
                }).start();
                currentTileViewHolder.mLayProgressOverlay.animate().alpha(ORIGINAL_SIZE).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator pAnimation) {
                        if (currentTileViewHolder != null) {
                            currentTileViewHolder.mLayProgressOverlay.setAlpha(ORIGINAL_SIZE);
                        }
                    }
                }).start();

                if (pAdditionalOverlay != null) {
                    // The additional overlay fades in to alpha 1 and is only made VISIBLE when
                    // that fade ends.
                    pAdditionalOverlay.animate().alpha(ORIGINAL_SIZE).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pAdditionalOverlay.setVisibility(View.VISIBLE);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Listener attached to the overlay on every bind.
     */
    public abstract View.OnClickListener getProgressOnClickListener();

    /**
     * Hides progress overlay and shows the tile content again.
     */
    public void hideProgressOverlay() {
        hideProgressOverlay(null);
    }

    /**
     * Hides progress overlay altogether with an additional progress overlay
     *
     * @param pAdditionalOverlay
     *         additional overlay to hide
     */
    public void hideProgressOverlay(final View pAdditionalOverlay) {
        // Subclasses can veto hiding; this is checked before the flag or animation state.
        if (!isHideProgressAllowed()) {
            L.i("Cannot hide progress overlay, because it is not allowed");
            return;
        }

        // Don't interrupt the animation process
        boolean animating = isAnimating();

        // The flag is not cleared here; that only happens when the overlay fade-out ends, or in
        // the runnable if the tile is unbound.
        if (!mIsProgressOverlayShowing || animating) {
            L.v("%s - hideProgressOverlay(): Skipped because whether animating = %b was true or mIsProgressOverlayShowing = %b was false.",
                    getUniqueId(), animating, mIsProgressOverlayShowing);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isBound()) {
                    L.v("%s - hideProgressOverlay(): Skipping, not bound yet. Set mIsProgressOverlayShowing to false.", getUniqueId());
                    mIsProgressOverlayShowing = false;
                    return;
                }
                L.v("%s - hideProgressOverlay(): Performing.", getUniqueId());

                // Show icon and text, hide progress spinner
                setActionView1Enable(currentTileViewHolder, View.VISIBLE);
                setActionView2Enable(currentTileViewHolder, View.VISIBLE);
                setActionView3Enable(currentTileViewHolder, View.VISIBLE);
                setActionView4Enable(currentTileViewHolder, View.VISIBLE);
                // Starting values of the reverse cross-fade: no solid circle, overlay opaque,
                // content transparent.
                currentTileViewHolder.mProgressSolidCircle.setVisibility(View.GONE);
                currentTileViewHolder.mLayProgressOverlay.setAlpha(ORIGINAL_SIZE);
                currentTileViewHolder.mProgressSyncIcon.setTag(null);
                currentTileViewHolder.mSpecificTileContentHolder.setAlpha(RESET);

                // The header text comes back, subject to the stored visibility preference.
                setActionHeaderVisible(true, currentTileViewHolder);

                // Once the content is fully opaque again, the overlay's in-progress tag is
                // cleared.
                currentTileViewHolder.mSpecificTileContentHolder.animate().alpha(ORIGINAL_SIZE).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator pAnimator) {
                        if (currentTileViewHolder != null) {
                            currentTileViewHolder.mSpecificTileContentHolder.setAlpha(ORIGINAL_SIZE);
                            currentTileViewHolder.mLayProgressOverlay.setTag(null);
                        }
                    }
                }).start();
                // Over 200 ms the overlay fades from alpha 1 to 0 while growing from scale 1 to 2.
                // At the end it is set back to scale 1 at alpha 0, the spinner is set to GONE and
                // the showing flag is cleared, so a new show can proceed.
                currentTileViewHolder.mLayProgressOverlay.animate().alpha(RESET).scaleX(DOUBLE_SIZE).scaleY(DOUBLE_SIZE).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator pAnimator) {
                        if (currentTileViewHolder != null) {
                            currentTileViewHolder.mLayProgressOverlay.setAlpha(RESET);
                            currentTileViewHolder.mLayProgressOverlay.setScaleX(ORIGINAL_SIZE);
                            currentTileViewHolder.mLayProgressOverlay.setScaleY(ORIGINAL_SIZE);
                            currentTileViewHolder.mProgress.setVisibility(View.GONE);
                            mIsProgressOverlayShowing = false;
                        }
                    }
                }).start();

                if (pAdditionalOverlay != null) {
                    // The additional overlay fades to alpha 0 and is set to GONE when that fade
                    // ends.
                    pAdditionalOverlay.animate().alpha(RESET).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pAdditionalOverlay.setVisibility(View.GONE);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Hides the progress overlay after the error view was clicked.
     */
    protected void onErrorClicked() {
        hideProgressOverlay();
        // The inherited flag is cleared right after the hide is requested, even if the hide was
        // skipped.
        contentViewOrActionClicked = false;
    }

    protected boolean isHideProgressAllowed() {
        // By default hiding is always allowed.
        return true;
    }

    private void setActionHeaderVisible(boolean isVisible, BaseTileViewHolder pViewHolder) {
        if (pViewHolder != null) {
            // The text is only shown when both the caller and the stored preference allow it.
            if (isVisible && getIsHeaderActionTextVisible()) {
                pViewHolder.mHeaderActionText.setVisibility(View.VISIBLE);
            } else {
                // Hide the action view, but keep its region in the layout
                pViewHolder.mHeaderActionText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class HeaderActionTextOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View pView) {
            L.d("%s - onTileActionClicked()", getUniqueId());
            // A click on the header text starts a subclass refresh.
            performRefresh();
        }
    }

    /**
     * Registered for the minute time-tick broadcast only while the tile is subscribed.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            // Each minute the header's "updated ... ago" text is formatted anew from the last
            // refresh timestamp.
            final Timestamp timestamp = getLastRefreshTimestamp();
            // With no timestamp the current header text is left as it is, unlike the first
            // formatting, which shows "never".
            if (timestamp != null) {
                updateHeaderActionTextWithTimestamp(timestamp);
            }
        }
    }
}
