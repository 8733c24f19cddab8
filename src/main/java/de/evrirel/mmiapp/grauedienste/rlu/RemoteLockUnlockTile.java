/*
 * A dashboard tile that shows whether the vehicle's doors are locked and lets the user start a
 * lock or unlock, which is handed to a PIN-entry activity. The state of an outstanding lock action
 * comes from the vehicle's ActionHistory. checkActionStatus polls the LockUnlockConnector while an
 * action is pending. validateLockActionState reacts to the SUCCESSFUL, FAILED and IN_PROGRESS
 * states: while an action is in progress it reschedules the poll after DELAY_MILLIS, and after a
 * successful poll it fetches a fresh status report through performRefresh. The mIsRefreshing flag
 * is shared by these paths and by the subscriber classes, and it decides whether updateTile only
 * keeps the progress overlay. The onEvent handlers receive events only between subscribe and
 * unsubscribe.
 */
package de.evrirel.mmiapp.grauedienste.rlu;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.connector.LockUnlockConnector;
import com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector;
import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator;
import com.bralator.sdk.backendconnector.error.exception.NoInternetException;
import com.bralator.sdk.backendconnector.event.NotifyWearableUpdatedEvent;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.backendconnector.vehicle.status.BodyStatus;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;

import javax.inject.Inject;

public class RemoteLockUnlockTile extends BackendVehicleTile<BaseTileViewHolder> {

    /**
     * Passed to BitmapUtil.setDrawableForVehicle together with rlu_tile_background_unknown as the
     * fallback drawable.
     */
    private static final String BACKGROUND_DRAWABLE_PREFIX = "rlu_tile_background_";

    /**
     * Error codes of a failed lock action, compared against RequestAction.getErrorCode() in the
     * String switch of handleFailedLockAction.
     */
    public static final String TIMEOUT = "100";

    public static final String VEHICLE_NOT_REACHABLE = "0";

    public static final String IGNITION_ON = "2";

    public static final String VEHICLE_DOOR_OPEN = "9";

    public static final String VEHICLE_NOT_IN_PARKING_OR_DOOR_OPEN = "8";

    public static final String VEHICLE_NOT_IN_PARKING = "10";

    public static final String UNKNOWN_TECHNICAL_ERROR_200 = "200";

    /**
     * Codes 3 to 7 all map to the same technical-error-on-vehicle message.
     */
    public static final String UNKNOWN_TECHNICAL_ERROR_3 = "3";

    public static final String UNKNOWN_TECHNICAL_ERROR_4 = "4";

    public static final String UNKNOWN_TECHNICAL_ERROR_5 = "5";

    public static final String UNKNOWN_TECHNICAL_ERROR_6 = "6";

    public static final String UNKNOWN_TECHNICAL_ERROR_7 = "7";

    private ImageView mBackgroundImage;

    private ImageView mLockIcon;

    private TextView mTxtDescription;

    /**
     * True while a status update or refresh is in flight; while it is set, updateTile keeps the
     * progress overlay instead of checking the action status again.
     */
    private boolean mIsRefreshing;

    private View.OnClickListener mActionLockOnClickListener = new ActionLockOnClickListener();

    private View.OnClickListener mActionUnlockOnClickListener = new ActionUnlockOnClickListener();

    /**
     * Main-looper handler used only for the delayed in-progress retry; onEvent clears all of its
     * callbacks when the operation completes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Delay between polls of an in-progress lock action: 10000 ms, that is 10 s.
     */
    public static final int DELAY_MILLIS = 10000;

    /**
     * These three fields are assigned by RemoteLockUnlockTile$$InjectAdapter.injectMembers.
     */
    @Inject
    protected LockUnlockConnector mLockUnlockConnector;

    @Inject
    protected NotificationDisplayManager mNotificationManager;

    @Inject
    protected VehicleStatusReportConnector mVehicleStatusReportConnector;

    @Override
    public void updateTile() {
        super.updateTile();

        // While a request is in flight the overlay is only shown again; otherwise the pending or
        // failed state is checked again, which may start a new status update.
        if (isRefreshing()) {
            showProgressOverlay();
            L.v("updateTile still refreshing");
        }
        else {
            checkActionStatus();
        }

        // Runs in both branches, so the icon and text are redrawn either way.
        displayVehicleDataIfNeeded();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();

        EventManager.unregister(this);
        // Once the tile stops listening, the lock/unlock push notification may be shown again;
        // subscribe suppresses it while the tile is active.
        mNotificationManager.setNotificationToShow(AbstractPushNotificationBroadcastReceiver.RLU_NOTIFICATION_ID);
    }

    @Override
    public void subscribe() {
        super.subscribe();

        // Paired with unregister in unsubscribe; both onEvent methods only fire between the two
        // calls.
        EventManager.registerSticky(this);
        mNotificationManager.setNotificationNotToShow(AbstractPushNotificationBroadcastReceiver.RLU_NOTIFICATION_ID);
    }

    @Override
    public boolean needEventSubscription() {
        return false;
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.rlu_tile_title);
    }

    @Override
    public void bindViewHolderContent(final LayoutInflater pLocalInflater,
                                      final BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        // Inflated without attaching, so the view references can be captured before it is added to
        // the holder below.
        View lContentView = pLocalInflater.inflate(R.layout.rlu_tile_content_view,
                                                   pViewHolder.mSpecificTileContentHolder,
                                                   false);

        mBackgroundImage = (ImageView) lContentView.findViewById(R.id.rlu_tile_content_car_image);
        mLockIcon = (ImageView) lContentView.findViewById(R.id.rlu_tile_content_lock_icon);
        mTxtDescription = (TextView) lContentView.findViewById(R.id.aal_tile_description_text);

        pViewHolder.mSpecificTileContentHolder.addView(lContentView);
    }

    @Override
    public View getTileActions1(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
        View lActionsView = pLocalInflater.inflate(R.layout.rlu_tile_actions_view,
                                                   pContainer,
                                                   false);
        LinearLayout lActionLock = (LinearLayout) lActionsView.findViewById(R.id.rlu_tile_action_lock);
        lActionLock.setOnClickListener(mActionLockOnClickListener);

        LinearLayout lActionUnlock = (LinearLayout) lActionsView.findViewById(R.id.rlu_tile_action_unlock);
        lActionUnlock.setOnClickListener(mActionUnlockOnClickListener);

        // The container stops handling clicks itself, so only the lock and unlock buttons react.
        pContainer.setClickable(false);

        return lActionsView;
    }

    @Override
    public View getTileActions2(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
        // Only the first action slot is filled; this slot and the third return null.
        return null;
    }

    @Override
    public View getTileActions3(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
        return null;
    }

    @Override
    protected void onDataReadyContentViewClick(final View pView) {
        // Tapping the content toggles the lock: a locked vehicle opens the unlock flow, any other
        // state opens the lock flow. The null view selects the default animation options.
        if (getVehicle().getStatus().getBodyStatus().isLocked()) {
            unlockVehicle(null);
        }
        else {
            lockVehicle(null);
        }
    }

    @Override
    public View.OnClickListener getProgressOnClickListener() {
        // Taps on the progress overlay behave like taps on the content.
        return getContentViewOnClickListener();
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_CarTheme_Evo;
    }

    @SuppressWarnings("unused")
    public void onEvent(final OperationCompletedEvent pOperation) {
        // Reacts only to completions whose operation matches this tile's service id, which
        // getServiceId also returns.
        if (pOperation.getOperation().equals("rlu_v1")) {
            // Cancels any queued in-progress retry, because the completion replaces further
            // polling.
            mHandler.removeCallbacksAndMessages(null);
            Vehicle lVehicle = getVehicle();
            if (lVehicle != null) {
                // Stamping the sync time makes getSpecificVehicleStatusTimestamp report this
                // moment.
                lVehicle.setLastRluSyncedTimestamp(System.currentTimeMillis());
                // false: on success the overlay is hidden and the view redrawn, with no new status
                // report fetched.
                validateLockActionState(lVehicle, false);
            }
        }
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(final Vehicle pVehicle) {
        // Prefers the last lock/unlock sync time and falls back to the superclass timestamp when
        // none has been recorded.
        return pVehicle.getLastRluSyncedTimestamp() != null ?
                pVehicle.getLastRluSyncedTimestamp() : super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @Override
    public void displayVehicleData(final Vehicle pVehicle) {
        // The isBound guard matters because the view fields exist only after bindViewHolderContent
        // has run.
        if (isBound() && (pVehicle != null)) {
            // A failed lock action puts the mapped error message on the overlay before the rest is
            // drawn.
            if (pVehicle.getActionHistory().hasFailedLockAction()) {
                handleFailedLockAction();
            }

            BitmapUtil.setDrawableForVehicle(getActivity(),
                                             BACKGROUND_DRAWABLE_PREFIX,
                                             pVehicle,
                                             mBackgroundImage,
                                             R.drawable.rlu_tile_background_unknown);

            VehicleStatus lVehicleStatus = pVehicle.getStatus();

            if(lVehicleStatus != null){
                BodyStatus lBodyStatus = pVehicle.getStatus().getBodyStatus();

                mLockIcon.setVisibility(View.VISIBLE);

                // The locked icon needs all doors locked. The fully locked text also needs the
                // doors and hood closed and the trunk locked. For example, doors locked but trunk
                // unlocked shows the locked icon with the doors-open text.
                if (lBodyStatus.areAllDoorsLocked()) {
                    mLockIcon.setImageResource(R.drawable.rlu_tile_locked);

                    if (lBodyStatus.areAllDoorsClosed() &&
                            lBodyStatus.isEngineHoodClosed() &&
                            lBodyStatus.getTrunk().isLocked()) {
                        mTxtDescription.setText(R.string.rlu_tile_status_locked);
                    }
                    else {
                        mTxtDescription.setText(activity.getString(R.string.rlu_tile_status_locked_doors_open));
                    }
                }
                else {
                    mLockIcon.setImageResource(R.drawable.rlu_tile_unlocked);
                    mTxtDescription.setText(R.string.rlu_tile_status_unlocked);
                }
            }
            else{
                // With no status yet, the icon is hidden and the not-yet-initialized text is
                // shown.
                mLockIcon.setVisibility(View.INVISIBLE);
                mTxtDescription.setText(R.string.rlu_tile_status_not_yet_initialized);
            }
        }
    }

    @Override
    protected void onErrorClicked(final Vehicle pVehicle) {
        // Clearing the lock action removes the failed state, so later checks see neither a pending
        // nor a failed action.
        pVehicle.getActionHistory().setLockAction(null);
    }

    @Override
    @ServiceId
    protected String getServiceId() {
        return "rlu_v1";
    }

    @Override
    @OperationId
    protected String getShowStatusOperationId() {
        return "LOCK";
    }

    private void checkActionStatus() {
        Vehicle lVehicle = getVehicle();

        // Three cases: a pending action is polled, a failed action shows the error, and no action
        // hides the overlay and redraws.
        if (lVehicle != null && lVehicle.getActionHistory().hasPendingLockAction()) {
            L.d("checkActionStatus(): Vehicle has a pending lock action. Trying to update action.");

            // The flag is set before the async call, so updateTile calls made meanwhile keep
            // showing progress.
            mIsRefreshing = true;
            showProgressOverlay();
            // MainThreadSubscriber delivers the result on the main thread; UpdateStatusSubscriber
            // then calls validateLockActionState with refresh enabled.
            mLockUnlockConnector.updateStatus(lVehicle)
                    .subscribe(new MainThreadSubscriber<Vehicle>(new UpdateStatusSubscriber(lVehicle)));
        }
        else if (lVehicle != null && lVehicle.getActionHistory().hasFailedLockAction()) {
            L.d("checkActionStatus(): Vehicle has failed lock action.");
            // The flag is cleared so the next updateTile checks again, while the overlay stays
            // visible with the error icon.
            mIsRefreshing = false;

            showProgressOverlay();
            showSyncServerErrorIcon();
            FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
        }
        else {
            L.d("checkActionStatus(): Vehicle has no pending lock action.");

            mIsRefreshing = false;
            hideOverlayAndDisplayVehicleData();
        }
    }

    private void validateLockActionState(Vehicle pVehicle, boolean pShouldRefreshWhenSuccessful) {
        L.d("validateLockActionState(): Should refresh = %b", pShouldRefreshWhenSuccessful);

        RequestAction lAction = pVehicle.getActionHistory().getLockAction();

        // A missing lock action is shown as a sync error.
        if (lAction != null) {
            RequestAction.Status lActionStatus = lAction.getStatus();
            L.d("validateLockActionState(): Current action state = %s", lActionStatus);

            if (lActionStatus == RequestAction.Status.SUCCESSFUL) {
                FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());

                // true when reached from polling, so a new status report brings the displayed lock
                // state up to date; false when reached from the completion event.
                if (pShouldRefreshWhenSuccessful) {
                    performRefresh();
                }
                else {
                    mIsRefreshing = false;
                    hideOverlayAndDisplayVehicleData();
                }
            }
            else if (lActionStatus == RequestAction.Status.FAILED) {
                showSyncServerErrorIcon();
                handleFailedLockAction();
                mIsRefreshing = false;
            }
            else if (lActionStatus == RequestAction.Status.IN_PROGRESS) {
                L.d("validateLockActionState(): Action state in progress -> Rerequest update");
                // mRunnable calls checkActionStatus after 10 s; mIsRefreshing is left unchanged,
                // so the overlay set by checkActionStatus stays visible.
                mHandler.postDelayed(mRunnable, DELAY_MILLIS);
            }
        }
        else {
            mIsRefreshing = false;
            showSyncServerErrorIcon();
        }

        // Posted for every outcome, including a missing action.
        EventManager.post(new NotifyWearableUpdatedEvent());
    }

    @Override
    public void performRefresh() {
        showProgressOverlay();

        Vehicle lVehicle = getVehicle();
        // Without a vehicle no request is made and mIsRefreshing is left unchanged.
        if (lVehicle != null) {
            mIsRefreshing = true;
            mVehicleStatusReportConnector.getVehicleStatus(lVehicle)
                    .subscribe(new MainThreadSubscriber<Vehicle>(new VehicleSubscriber(lVehicle)));
        }
    }

    /**
     * Continues the poll started in checkActionStatus once the connector's status update finishes.
     */
    private class UpdateStatusSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Vehicle> {

        private final Vehicle mVehicle;

        private UpdateStatusSubscriber(final Vehicle pVehicle) {
            super(getActivity());
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            // true, so a successful action is followed by a full status refresh.
            validateLockActionState(mVehicle, true);
        }

        @Override
        public void onRecordedError(final Throwable pThrowable) {
            // The flag is cleared so the next updateTile checks the action status again.
            mIsRefreshing = false;
            showThrowableOnServerErrorView(pThrowable);
        }

    }

    /**
     * Receives the result of the status report requested in performRefresh.
     */
    private class VehicleSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Vehicle> {

        private final Vehicle mVehicle;

        private VehicleSubscriber(final Vehicle pVehicle) {
            super(getActivity());
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            // Cleared first, so the next updateTile is no longer held by the refreshing state.
            mIsRefreshing = false;

            ActionHistory lActionHistory = mVehicle.getActionHistory();

            if (lActionHistory.hasFailedLockAction()) {
                showSyncServerErrorIcon();
                displayVehicleDataIfNeeded();

                FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
            }
            else if (lActionHistory.hasPendingLockAction()) {
                // For a pending action the overlay is left as it is; because the flag is now
                // false, the next updateTile calls checkActionStatus, which polls again.
                L.v("Pending Lock Action… do nothing… just show progress…");
            }
            else {
                if (lActionHistory.getLockAction() != null &&
                    lActionHistory.getLockAction().getStatus() == RequestAction.Status.SUCCESSFUL) {
                    FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
                }

                // This tile's own onEvent receives this completed backend event and hides the
                // overlay and redraws, since no action is pending or failed at this point.
                EventManager.post(new VehicleStatusDataCoordinator.UpdateVsrEvent(VehicleStatusDataCoordinator.RequestType.BACKEND,
                        VehicleStatusDataCoordinator.UpdateVsrEvent.RequestStatus.COMPLETED_BACKEND,
                        null));
            }
            updateHeaderActionTextWithFormattedUpdateTimestamp();
        }

        @Override
        public void onRecordedError(final Throwable pThrowable) {
            L.e(pThrowable, "Error while updating vehicle status.");

            if (!(pThrowable instanceof NoInternetException)) {
                // A missing internet connection leaves the sync time as it was; any other error
                // still counts as a sync.
                mVehicle.setLastRluSyncedTimestamp(System.currentTimeMillis());
            }

            mIsRefreshing = false;
            showThrowableOnServerErrorView(pThrowable);

            updateHeaderActionTextWithFormattedUpdateTimestamp();
        }

    }

    private class ActionLockOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View pView) {
            // When data is not ready, a tap fetches the status instead of starting the lock flow.
            if (isDataReady()) {
                lockVehicle(pView);
            }
            else {
                performRefresh();
            }
        }

    }

    private class ActionUnlockOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View pView) {
            if (isDataReady()) {
                unlockVehicle(pView);
            }
            else {
                performRefresh();
            }
        }

    }

    private void lockVehicle(final View pView) {
        // Builds the PIN-entry intent for the "LOCK" operation with lock-specific texts and icon;
        // the operation itself is started from that activity.
        Intent lIntent = RemoteLockUnlockAuthorizeOperationActivity.authorizeOperation(getActivity(),
                                                                                       "LOCK",
                                                                                       getActivity().getString(R.string.rlu_pin_entry_lock_title),
                                                                                       getActivity().getString(R.string.rlu_pin_entry_lock_top_label_text),
                                                                                       getActivity().getString(R.string.rlu_pin_entry_lock_bottom_label_text),
                                                                                       R.drawable.rlu_pin_icon_lock,
                                                                                       getActivity().getString(R.string.rlu_pin_entry_lock_HUD_title));
        handleStartActivityWithAnimations(pView, lIntent);
    }

    private void handleStartActivityWithAnimations(View pView, Intent pIntent) {
        // A null view (a content tap) uses the default animation options; otherwise the animation
        // starts from the tapped view.
        ActivityOptionsCompat lOptions = pView == null ? getAnimationOptions() : getAnimationOptions(pView);
        startActivityWithOptions(pIntent, lOptions);
    }

    private void unlockVehicle(final View pView) {
        // Same as lockVehicle, but for "UNLOCK" with the unlock texts and icon.
        Intent lIntent = RemoteLockUnlockAuthorizeOperationActivity.authorizeOperation(getActivity(),
                                                                                       "UNLOCK",
                                                                                       getActivity().getString(R.string.rlu_pin_entry_unlock_title),
                                                                                       getActivity().getString(R.string.rlu_pin_entry_unlock_label_text),
                                                                                       getActivity().getString(R.string.rlu_pin_entry_unlock_lable_message),
                                                                                       R.drawable.rlu_pin_icon_unlock,
                                                                                       getActivity().getString(R.string.rlu_pin_entry_unlock_HUD_title));
        handleStartActivityWithAnimations(pView, lIntent);
    }

    @SuppressWarnings("unused")
    public void onEvent(final VehicleStatusDataCoordinator.UpdateVsrEvent pUpdateVsrEvent) {
        // Redraws only for a completed backend update when there is no vehicle or no pending or
        // failed lock action, so the overlay of an active or failed action is kept. Error updates
        // only refresh the header timestamp.
        if (VehicleStatusDataCoordinator.RequestType.BACKEND == pUpdateVsrEvent.getRequestType() &&
                VehicleStatusDataCoordinator.UpdateVsrEvent.RequestStatus.COMPLETED_BACKEND == pUpdateVsrEvent.getRequestStatus() &&
                (getVehicle() == null || (!getVehicle().getActionHistory().hasPendingLockAction()
                        && !getVehicle().getActionHistory().hasFailedLockAction()))) {

            L.v("UpdateVsrEvent - Update display");
            hideOverlayAndDisplayVehicleData();
        }
        else if (pUpdateVsrEvent.getRequestStatus() == VehicleStatusDataCoordinator.UpdateVsrEvent.RequestStatus.ERROR_BACKEND || pUpdateVsrEvent.getRequestStatus() == VehicleStatusDataCoordinator.UpdateVsrEvent.RequestStatus.ERROR_VEHICLE) {
            updateHeaderActionTextWithFormattedUpdateTimestamp();
        }
        else {
            L.d("Ignoring VSR Update, pending progress in action…");
        }
    }

    protected void handleFailedLockAction() {
        Vehicle vehicle = getVehicle();
        if (vehicle != null) {
            RequestAction lAction = vehicle.getActionHistory().getLockAction();

            // Without a lock action nothing is displayed, but negative feedback is still recorded
            // below.
            if (lAction != null) {
                showProgressOverlay();
                showSyncServerErrorIcon();

                String lErrorCode = lAction.getErrorCode();
                Resources lResources = getActivity().getResources();

                if (lErrorCode != null) {
                    String lErrorMsg;

                    // For example, code "9" (VEHICLE_DOOR_OPEN) shows the door-open message. Codes
                    // "3" to "7" and any code without a case get the technical-error-on-vehicle
                    // message, and "200" gets the general technical-error message.
                    switch (lErrorCode) {
                        case TIMEOUT:
                            lErrorMsg = lResources.getString(R.string.rlu_tile_operation_fail_message_timeout);
                            break;
                        case VEHICLE_NOT_REACHABLE:
                            lErrorMsg = lResources
                                    .getString(R.string.rlu_tile_operation_fail_message_no_connection_to_vehicle);
                            break;
                        case IGNITION_ON:
                            lErrorMsg = lResources
                                    .getString(R.string.rlu_tile_operation_fail_message_ignition_running);
                            break;
                        case VEHICLE_NOT_IN_PARKING_OR_DOOR_OPEN:
                            lErrorMsg = lResources.getString(R.string.rlu_tile_operation_fail_message_not_on_p_or_door_open);
                            break;
                        case VEHICLE_NOT_IN_PARKING:
                            lErrorMsg = lResources.getString(R.string.rlu_tile_operation_fail_message_automatic_not_on_p);
                            break;
                        case VEHICLE_DOOR_OPEN:
                            lErrorMsg = lResources.getString(R.string.rlu_tile_operation_fail_message_door_open);
                            break;
                        case UNKNOWN_TECHNICAL_ERROR_3:
                        case UNKNOWN_TECHNICAL_ERROR_4:
                        case UNKNOWN_TECHNICAL_ERROR_5:
                        case UNKNOWN_TECHNICAL_ERROR_6:
                        case UNKNOWN_TECHNICAL_ERROR_7:
                            lErrorMsg = lResources.getString(R.string.rlu_tile_operation_fail_message_technical_error_on_vehicle);
                            break;
                        case UNKNOWN_TECHNICAL_ERROR_200:
                            lErrorMsg = lResources.getString(R.string.rlu_tile_operation_fail_message_technical_error);
                            break;
                        default:
                            lErrorMsg = lResources.getString(R.string.rlu_tile_operation_fail_message_technical_error_on_vehicle);
                            break;
                    }

                    L.w("found Error = %s, errorMsg = %s", lErrorCode, lErrorMsg);
                    setProgressOverlayText(lErrorMsg);
                } else {
                    // A failed action with no error code shows the generic unknown-error text.
                    L.e("Some unknown error exists…");
                    String lResourceMsg = lResources.getString(R.string.rlu_unknown_error);
                    setProgressOverlayText(lResourceMsg);
                }
            }

            FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
        }
    }

    @Override
    protected boolean isDataReady() {
        Vehicle vehicle = getVehicle();
        // Ready means there is a vehicle with a status. The click listeners use this check to
        // choose between starting the action and performing a refresh.
        return vehicle != null && vehicle.getStatus() != null;
    }

    private void hideOverlayAndDisplayVehicleData() {
        // Posted to the UI thread because callers include async subscriber callbacks and event
        // handlers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressOverlay();
                displayVehicleDataIfNeeded();
            }
        });
    }

    private boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * Retry task posted by validateLockActionState. It re-enters checkActionStatus, which keeps
     * polling while the action stays pending.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            L.d("RemoteLockUnlock retry update lock status");
            checkActionStatus();
        }
    };
}
