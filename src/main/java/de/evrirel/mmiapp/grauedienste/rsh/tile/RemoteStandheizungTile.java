/*
 * Shows a home-screen tile for the vehicle's remote heating service: it shows climatisation state,
 * a live countdown of remaining run time, the next programmed departure timer and backend error
 * messages, and it opens the heating activity on taps. Data flows from the injected data
 * coordinator into displayVehicleData, where climate status, timers and the last climate action
 * are rendered in that order. A pending climate action is polled through ClimateConnector and
 * ClimateSubscriber, which re-runs checkActionStatus every DELAY_MILLIS until the action leaves
 * the pending state. The tile's view references, the CountDownTimer and the main-thread Handler
 * are shared by all these paths and are only valid between bindViewHolderContent/getTileActions1
 * and unsubscribe.
 */
package de.evrirel.mmiapp.grauedienste.rsh.tile;

import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.RemoteStandheizungsDataCoordinator;
import com.bralator.sdk.backendconnector.event.NotifyWearableUpdatedEvent;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.event.RemoteStandheizungUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimateStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimatisationReport;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimatisationState;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity;
import de.evrirel.mmiapp.grauedienste.rsh.tracking.RemoteStandheizungsTrackingHandler;
import de.evrirel.mmiapp.shareddata.RemoteStandheizungFragmentUtil;

import javax.inject.Inject;

public class RemoteStandheizungTile extends BackendVehicleTile<BaseTileViewHolder> {

    //RSH backend error codes
    private static final String IGNITION_ON = "5";
    private static final String TIMEOUT = "100";
    private static final String TECHNICAL_ERROR = "200";
    private static final String GENERAL_ERROR_1 = "1";
    private static final String GENERAL_ERROR_2 = "2";
    private static final String GENERAL_ERROR_3 = "3";
    private static final String GENERAL_ERROR_4 = "4";
    private static final String GENERAL_ERROR_6 = "6";
    private static final String GENERAL_ERROR_7 = "7";
    private static final String GENERAL_ERROR_8 = "8";
    private static final String CONTROLLER_ERROR = "9";
    private static final String BATTERY_ERROR = "10";
    private static final String GENERAL_ERROR_11 = "11";
    private static final String GENERAL_ERROR_12 = "12";
    private static final String FUEL_ERROR = "13";
    private static final String GENERAL_ERROR_14 = "14";
    private static final String GENERAL_ERROR_15 = "15";
    private static final String GENERAL_ERROR_16 = "16";
    /**
     * Wait in milliseconds between polls while a climate action is still in progress; 10000 means
     * one status request roughly every ten seconds.
     */
    private static final long DELAY_MILLIS = 10000;

    @Inject
    protected NotificationDisplayManager mNotificationDisplayManager;
    @Inject
    protected RemoteStandheizungsDataCoordinator mRshDataCoordinator;
    @Inject
    protected ClimateConnector mClimateConnector;

    //tile action view references
    private TextView mNextTimerDate;
    private TextView mNextTimerTitle;

    //tile content view references
    private TextView mRemainingHeatingDuration;
    /**
     * At most one countdown runs at a time: updateCountDownTimer cancels the old one before
     * replacing it, and unsubscribe cancels and clears it.
     */
    private CountDownTimer mCountDownTimer;
    private View mCountDownView;
    private ImageView mImgStatusIcon;
    private ImageView mCarImage;
    private TextView mStatus;

    /**
     * Bound to the main looper so delayed status retries run on the UI thread and may touch views
     * directly.
     */
    private android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());

    @Override
    public void updateTile() {
        super.updateTile();

        if (isRefreshing()) {
            L.v("refreshing now, show progress");
            showProgressOverlay();
        } else {
            checkActionStatus();
        }

        displayVehicleDataIfNeeded();
    }

    @Override
    public void subscribe() {
        // Paired with unsubscribe, which re-enables the same notification id, so the two calls
        // must stay balanced.
        super.subscribe();

        // prevent showing of notifications while RSH tile is visible
        mNotificationDisplayManager.setNotificationNotToShow(4);
    }

    @Override
    public void unsubscribe() {
        // Cancelling here stops ticks from writing into views of a tile that is no longer visible.
        super.unsubscribe();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // allow showing of notifications while RSH tile is hidden and remove the ignore:
        mNotificationDisplayManager.setNotificationToShow(4);
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.rs_tile_title);
    }

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        // Inflated without attaching so the view references can be stored first; the view is added
        // to the holder at the end of the method.
        final View contentView = pLocalInflater.inflate(R.layout.rs_tile_content_view, pViewHolder.mSpecificTileContentHolder, false);

        //store tile content references
        mCountDownView = contentView.findViewById(R.id.rsh_tile_countdown);
        mRemainingHeatingDuration = (TextView) contentView.findViewById(R.id.rsh_tile_countdown_time);
        mImgStatusIcon = (ImageView) contentView.findViewById(R.id.rs_tile_content_heating_error_state_icon);
        mCarImage = (ImageView) contentView.findViewById(R.id.rs_tile_content_car_image);
        mStatus = (TextView) contentView.findViewById(R.id.rs_tile_content_view_status);
        pViewHolder.mSpecificTileContentHolder.addView(contentView);
    }

    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        // The quick-start action row; its two text views are kept so timer info can be updated
        // later without another inflate.
        final View actionsView = pLocalInflater.inflate(R.layout.rs_tile_action_view, pContainer, false);

        //store tile action references
        mNextTimerDate = (TextView) actionsView.findViewById(R.id.rs_tile_action_next_timer_info);
        mNextTimerTitle = (TextView) actionsView.findViewById(R.id.rs_tile_action_quickstart_text);
        return actionsView;
    }

    @Override
    public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    @Override
    public View getTileActions3(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    @Override
    protected void onDataReadyContentViewClick(View pView) {
        // The allowed action depends on the current state: an inactive system needs the
        // quick-start operation permitted, an active one needs the stop operation permitted. If
        // neither applies, the inherited click flag is cleared so the click counts as not handled.
        // The climatisation report is read without a null check, so it must exist whenever climate
        // data does.
        Vehicle vehicle = getVehicle();
        if (vehicle != null && vehicle.getClimate() != null) {
            boolean isClimatisationActive = vehicle.getClimate().getClimatisationReport().isActive();
            boolean directHeatingAllowed = !isClimatisationActive && isDirectHeatingAllowed();
            boolean standHeatingActive = isClimatisationActive && isStopHeatingAllowed();
            if (directHeatingAllowed || standHeatingActive) {
                startRemoteStandheizungActivity(true);
            } else {
                L.w("onDataReadyContentViewClick(): Direct heating or stopping is currently not allowed. -> Ignore data click.");
                contentViewOrActionClicked = false;
            }
        }
    }

    @Override
    protected void onTileAction1Click(View pView) {
        // Without climate data there is nothing to open, so the click is turned into a refresh
        // instead of starting the activity.
        super.onTileAction1Click(pView);
        L.d("onTileAction1Click(): pView = %s", pView);
        if (isDataReady()) {
            startRemoteStandheizungActivity(pView, false);
        } else {
            contentViewOrActionClicked = false;
            performRefresh();
        }
    }

    @Override
    public View.OnClickListener getProgressOnClickListener() {
        return getContentViewOnClickListener();
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_CarTheme_Evo;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(OperationCompletedEvent pOperation) {
        if (pOperation.getOperation().equals(getServiceId())) {
            mHandler.removeCallbacksAndMessages(null);

            Vehicle vehicle = getVehicle();
            if (vehicle != null && vehicle.getActionHistory().hasFailedClimateAction()) {
                displayVehicleDataIfNeeded();
            } else {
                if (vehicle != null) {
                    RequestAction climateAction = vehicle.getActionHistory().getClimateAction();
                    if (climateAction != null) {
                        if (climateAction.getStatus() == RequestAction.Status.SUCCESSFUL) {
                            FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
                        }
                    }
                }

                performRefresh();
            }
        }
    }

    @Override
    public void displayVehicleData(Vehicle pVehicle) {
        if (isBound()) {
            if (pVehicle != null) {
                if (pVehicle.getClimate() != null) {
                    updateClimateStatus(pVehicle);

                    updateTimers(pVehicle);

                    RequestAction rshAction = pVehicle.getActionHistory().getClimateAction();
                    ClimatisationReport climatisationReport = pVehicle.getClimate().getClimatisationReport();

                    if ((rshAction != null) && (rshAction.getStatus() == RequestAction.Status.FAILED)) {
                        handleErrorCodes(rshAction.getErrorCode(), true);
                        FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();

                    } else if ((climatisationReport.getClimateStatusCode() != 0) && (climatisationReport.getState() == ClimatisationState.OFF)) {
                        handleErrorCodes(String.valueOf(climatisationReport.getClimateStatusCode()), false);
                    } else {

                        if ((rshAction != null) && (rshAction.getStatus() == RequestAction.Status.SUCCESSFUL)) {
                            FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
                        }
                        mImgStatusIcon.setVisibility(View.GONE);
                    }
                    showActionView1(currentTileViewHolder);
                } else {
                    L.w("Status null, aborting, cannot display any data…");

                    mStatus.setText(null);
                    BitmapUtil.setDrawableForVehicle(getActivity(), "rs_status_off_", pVehicle, mCarImage,
                            R.drawable.rs_status_unknown);
                    hideActionView1(currentTileViewHolder);
                }
            }
        }

        // Runs even when unbound or without a vehicle, and the final visibility of the action row
        // is decided here by the timer permission, overriding the show/hide calls above.
        updateTimerAction();
    }

    private void updateTimerAction() {
        if (areHeatingTimersAllowed()) {
            showActionView1(currentTileViewHolder);
        } else {
            hideActionView1(currentTileViewHolder);
        }
    }

    @Override
    protected void onErrorClicked(Vehicle pVehicle) {
        pVehicle.getActionHistory().setClimateAction(null);
    }


    /**
     * Timer 1 takes precedence: its departure time is shown whenever it is programmed, and timer 2
     * is used only when timer 1 is not. If timer permission is missing, the action texts are left
     * untouched. Both timers are dereferenced without null checks.
     */
    protected void updateTimers(Vehicle pVehicle) {
        L.v("updateTimers: Settings timers to tile");

        if (pVehicle != null && pVehicle.getClimate() != null && areHeatingTimersAllowed()) {
            DepartureTimer climateTimer1 = pVehicle.getClimate().getDepartureTimer1();
            DepartureTimer climateTimer2 = pVehicle.getClimate().getDepartureTimer2();
            if (climateTimer1.isProgrammed()) {
                Timestamp timer1DepartureTime = climateTimer1.getDepartureTime();
                setNextTimerData(timer1DepartureTime.getFullDateNumericAndTime(getActivity()));
            } else if (climateTimer2.isProgrammed()) {
                Timestamp timer2DepartureTime = climateTimer2.getDepartureTime();
                setNextTimerData(timer2DepartureTime.getFullDateNumericAndTime(getActivity()));
            } else {
                setNoTimerActive();
            }
        }
    }

    /**
     * Active states (heating, ventilation, cooling) restart the countdown from the report; OFF and
     * UNKNOWN hide it; any other state leaves the countdown view as it is. The car image and
     * status text are then refreshed from the same state.
     */
    protected void updateClimateStatus(Vehicle pVehicle) {
        if (pVehicle != null && pVehicle.getClimate() != null) {
            ClimatisationState climatisationState = pVehicle.getClimate().getClimatisationReport().getState();
            String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
            L.d("displayVehicleData(%s) with climatisationState %s", vin, climatisationState);
            switch (climatisationState) {
                case HEATING:
                    updateCountDownTimer();
                    break;
                case VENTILATION:
                    updateCountDownTimer();
                    break;
                case COOLING:
                    updateCountDownTimer();
                    break;
                case OFF:
                    setCountDownViewVisible(false);
                    break;
                case UNKNOWN:
                    setCountDownViewVisible(false);
                    break;
                default:
                    break;
            }

            RemoteStandheizungFragmentUtil.setVehicleDrawable(getActivity(), pVehicle, mCarImage);
            mStatus.setText(RemoteStandheizungFragmentUtil.getStatusText(getActivity(), pVehicle.getClimate().getClimatisationReport().getState()));
        }
    }

    @Override
    @ServiceId
    protected String getServiceId() {
        // Identifier compared against completed operations and used as the service key for every
        // permission check in this tile.
        return "rheating_v1";
    }

    @Override
    @OperationId
    protected String getShowStatusOperationId() {
        return "G_STAT";
    }

    private void setCountDownViewVisible(boolean pVisible) {
        // Null check covers calls that arrive before bindViewHolderContent has stored the view.
        if (mCountDownView != null) {
            mCountDownView.setVisibility(pVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shown when a programmed departure timer exists; the date string is already formatted by
     * Timestamp.
     */
    private void setNextTimerData(String pDepartureDate) {
        mNextTimerDate.setText(pDepartureDate);
        mNextTimerTitle.setText(R.string.rs_tile_update_button_next_timer);
    }

    private void setNoTimerActive() {
        mNextTimerDate.setText(R.string.rs_tile_update_button_subtitle);
        mNextTimerTitle.setText(R.string.rs_tile_update_button_set_timer);
    }

    private void updateCountDownTimer() {
        // A countdown starts only when both the total duration and the remaining minutes are
        // positive; otherwise the text is cleared and the view hidden. Example: remaining 15
        // minutes gives 15 * 60000 = 900000 ms until finish.
        Vehicle vehicle = getVehicle();
        if (vehicle != null) {
            ClimateStatus climate = vehicle.getClimate();
            if (climate != null) {
                int duration = climate.getClimatisationReport().getDuration();
                int remainingDuration = climate.getClimatisationReport().calculateAndGetRemaingTime();
                L.d("RSH Tile: Duration: " + duration + " remaining: " + remainingDuration);
                if (duration > 0 && remainingDuration > 0) {
                    // The long literal keeps the multiplication in long arithmetic.
                    long millisInFuture = remainingDuration * 60000L;
                    setCountDownViewVisible(true);
                    mRemainingHeatingDuration.setText(String.valueOf(remainingDuration));
                    L.d("RemoteStandheizungTile.updateCountDownTimer() -> starting timer at %dmin", remainingDuration);
                    // Cancelling the previous timer keeps two countdowns from writing into the
                    // same text view.
                    if(mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    mCountDownTimer = new RSHCountDownTimer(millisInFuture, duration, remainingDuration);
                    mCountDownTimer.start();
                    // Calling onTick directly sets the text from the full remaining time at once.
                    mCountDownTimer.onTick(remainingDuration * 60000L);
                } else {
                    mRemainingHeatingDuration.setText("");
                    setCountDownViewVisible(false);
                }
            }
        }
    }

    /**
     * Permission checks for quick start, stop and departure timers; each returns false when no
     * vehicle is loaded.
     */
    private boolean isDirectHeatingAllowed() {
        Vehicle vehicle = getVehicle();
        return vehicle != null && vehicle.getOperationList().hasOperationAndIsAllowed(getServiceId(), "P_QSACT");
    }

    private boolean isStopHeatingAllowed() {
        Vehicle vehicle = getVehicle();
        return vehicle != null && vehicle.getOperationList().hasOperationAndIsAllowed(getServiceId(), "P_QSTOPACT");
    }

    private boolean areHeatingTimersAllowed() {
        Vehicle vehicle = getVehicle();
        return vehicle != null && vehicle.getOperationList().hasOperationAndIsAllowed(getServiceId(), "P_DTACT");
    }

    /**
     * Three outcomes for the last climate action: pending keeps the overlay up and polls the
     * connector, with results delivered to ClimateSubscriber on the main thread; no failure hides
     * the overlay and re-renders, recording positive feedback if it succeeded; a failure records
     * negative feedback and leaves the overlay as it is, so the error text set by
     * displayVehicleData stays visible.
     */
    private void checkActionStatus() {
        L.d("checkActionStatus…");
        Vehicle vehicle = getVehicle();
        if (vehicle != null) {
            RequestAction climateAction = vehicle.getActionHistory().getClimateAction();

            if (vehicle.getActionHistory().hasPendingClimateAction()) {
                L.d("Vehicle has a pending climate action. Trying to update action.");
                showProgressOverlay();
                mClimateConnector.updateStatus(vehicle)
                        .subscribe(new MainThreadSubscriber<>(new ClimateSubscriber(vehicle)));
            } else if (!vehicle.getActionHistory().hasFailedClimateAction()) {
                if (climateAction != null) {
                    if (climateAction.getStatus() == RequestAction.Status.SUCCESSFUL) {
                        FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());

                    }
                }
                hideProgressAndUpdateLayout();
            } else {
                FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();

            }
        } else {
            L.e("No vehicle found.");
            // With no vehicle the overlay must still be removed, or the tile would remain in the
            // progress state.
            hideProgressAndUpdateLayout();
        }
    }

    private void hideProgressAndUpdateLayout() {
        // The countdown is rebuilt before rendering so the remaining time shown matches the latest
        // report.
        hideProgressOverlay();

        updateCountDownTimer();

        displayVehicleDataIfNeeded();
    }

    /**
     * The default message depends on the source: failed actions use the gateway-error text, status
     * codes use the general climatisation text. The switch may refine it; codes not listed, and
     * TECHNICAL_ERROR, keep the default. Only CONTROLLER_ERROR, BATTERY_ERROR and FUEL_ERROR set
     * the status icon and status text. The overlay text is set only for failed actions. Example:
     * status code "13" with the state OFF shows the no-fuel text and tank icon in the status line,
     * with no overlay.
     */
    private void handleErrorCodes(String pErrorCode, boolean pHasFailedAction) {
        L.w("handleErrorCodes -> Vehicle has failed climate action…");
        if (pHasFailedAction) {
            showProgressOverlay();
            showSyncServerErrorIcon();
        }

        // Icon is hidden first so an icon from an earlier error does not linger when the new code
        // has no icon.
        mImgStatusIcon.setVisibility(View.GONE);

        String errorMsg;
        Resources res = getActivity().getResources();

        if (pHasFailedAction) {
            errorMsg = res.getString(R.string.rs_tile_failed_operation_error_gateway_error);
        } else {
            errorMsg = res.getString(R.string.rs_tile_current_climatisation_status_failed_general);
        }

        // isEmpty also covers null, which a String switch cannot take.
        if (!TextUtils.isEmpty(pErrorCode)) {
            switch (pErrorCode) {
                // Generic errors 1-4,6-8,11-12,14-16: General error. Please try again later.
                case GENERAL_ERROR_1:
                case GENERAL_ERROR_2:
                case GENERAL_ERROR_3:
                case GENERAL_ERROR_4:
                case GENERAL_ERROR_6:
                case GENERAL_ERROR_7:
                case GENERAL_ERROR_8:
                case GENERAL_ERROR_11:
                case GENERAL_ERROR_12:
                case GENERAL_ERROR_14:
                case GENERAL_ERROR_15:
                case GENERAL_ERROR_16:
                    if (pHasFailedAction) {
                        errorMsg = res.getString(R.string.rs_tile_failed_operation_error_general);
                    } else {
                        errorMsg = res.getString(R.string.rs_tile_current_climatisation_status_failed_general);
                    }
                    break;

                // Gateway request timeout. Please try again later.
                case TIMEOUT:
                    errorMsg = res.getString(R.string.rs_tile_failed_operation_error_gateway_timeout);
                    break;

                // Operation blocked by ignition switched on.
                case IGNITION_ON:
                    if (pHasFailedAction) {
                        errorMsg = res.getString(R.string.rs_tile_failed_operation_error_ignition_on);
                    } else {
                        errorMsg = res.getString(R.string.rs_tile_current_climatisation_status_failed_clamp_15);
                    }
                    break;

                // Control device error. Please contact your service partner for help.
                case CONTROLLER_ERROR:
                    if (pHasFailedAction) {
                        errorMsg = res.getString(R.string.rs_tile_failed_operation_error_control_device_error);
                    } else {
                        errorMsg = res.getString(R.string.rs_tile_current_climatisation_status_failed_control_device);
                    }

                    mImgStatusIcon.setImageResource(R.drawable.rs_tile_icon_error_defect);
                    mImgStatusIcon.setVisibility(View.VISIBLE);
                    mStatus.setText(errorMsg);
                    break;

                // Battery charge level too low for starting the heater.
                case BATTERY_ERROR:
                    if (pHasFailedAction) {
                        errorMsg = res.getString(R.string.rs_tile_failed_operation_error_battery_level_low);
                    } else {
                        errorMsg = res.getString(R.string.rs_tile_current_climatisation_status_failed_battery_low);
                    }

                    mImgStatusIcon.setImageResource(R.drawable.rs_tile_icon_error_battery);
                    mImgStatusIcon.setVisibility(View.VISIBLE);
                    mStatus.setText(errorMsg);
                    break;

                // Fuel level too low for starting the heater.
                case FUEL_ERROR:
                    if (pHasFailedAction) {
                        errorMsg = res.getString(R.string.rs_tile_failed_operation_error_fuel_level_low);
                    } else {
                        errorMsg = res.getString(R.string.rs_tile_current_climatisation_status_failed_no_fuel);
                    }

                    mImgStatusIcon.setImageResource(R.drawable.rs_tile_icon_error_tank);
                    mImgStatusIcon.setVisibility(View.VISIBLE);
                    mStatus.setText(errorMsg);
                    break;

                // Technical error: keeps the default message
                case TECHNICAL_ERROR:
                    break;

            }
            L.w("found RS Error = %s, errorMsg = %s", pErrorCode, errorMsg);

            if (pHasFailedAction) {
                setProgressOverlayText(errorMsg);
            }
        } else if (pHasFailedAction) {
            setProgressOverlayText(errorMsg);
        }
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        // Uses the climate data's own sync time when present, otherwise the generic vehicle
        // timestamp.
        return pVehicle.getClimate() != null ? pVehicle.getClimate().getLastSyncedTimestamp() : super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mRshDataCoordinator;
    }

    @Override
    public void performRefresh() {
        // The overlay is shown before the request so the tile shows progress until new data
        // arrives.
        showProgressOverlay();
        mRshDataCoordinator.forceRefresh();
    }

    private void startRemoteStandheizungActivity(boolean pQuickStart) {
        // Without a source view, the default animation options are used.
        startRemoteStandheizungActivity(null, pQuickStart);
    }

    @Override
    protected boolean isDataReady() {
        Vehicle vehicle = getVehicle();
        return vehicle != null && vehicle.getClimate() != null;
    }

    private void startRemoteStandheizungActivity(View pView, boolean pQuickStart) {
        final Intent intent = new Intent(getActivity(), RemoteStandheizungActivity.class);
        // Tells the activity whether it was opened from the content tap (quick start) or from the
        // action row.
        intent.putExtra("isQuickStart", pQuickStart);

        ActivityOptionsCompat options;
        if (pView == null) {
            options = getAnimationOptions();
        } else {
            options = getAnimationOptions(pView);
        }

        startActivityWithOptions(intent, options);
    }

    private boolean isRefreshing() {
        // Delegates to the coordinator, so the tile has no separate refreshing flag of its own.
        return mRshDataCoordinator.isRequesting();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(RemoteStandheizungUpdatedEvent pUpdatedEvent) {
        L.v("onEvent(RemoteStandheizungUpdatedEvent)");
        if (pUpdatedEvent.hasAnError()) {
            showThrowableOnServerErrorView(pUpdatedEvent.getThrowable());
        } else {
            checkActionStatus();
        }
    }

    /**
     * Receives the result of one status poll for the given vehicle and reads the climate action
     * from that same vehicle instance afterwards.
     */
    private class ClimateSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Vehicle> {

        private final Vehicle mVehicle;

        public ClimateSubscriber(Vehicle pVehicle) {
            super(RemoteStandheizungTile.this.getActivity());
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            RequestAction action = mVehicle.getActionHistory().getClimateAction();
            if (action != null) {
                RequestAction.Status climateStatus = action.getStatus();
                if (climateStatus == RequestAction.Status.FAILED) {
                    L.d("Update completed with error.");
                    FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();

                    displayVehicleData(mVehicle);
                } else if (climateStatus == RequestAction.Status.SUCCESSFUL) {
                    RemoteStandheizungsTrackingHandler.getInstance().trackSendTimer(activity);

                    FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
                    performRefresh();
                } else {
                    L.d("ReRequesting Status, because IN_PROGRESS…");
                    mHandler.postDelayed(mUpdateClimateStateRunnable, DELAY_MILLIS);
                }

                EventManager.post(new NotifyWearableUpdatedEvent());
            }
        }

        @Override
        public void onRecordedError(Throwable pThrowable) {
            L.e(pThrowable, "Error while update Climate State");
            showThrowableOnServerErrorView(pThrowable);
        }
    }

    /**
     * Retry step for polling; removed in onEvent(OperationCompletedEvent) through
     * removeCallbacksAndMessages on the shared handler.
     */
    private Runnable mUpdateClimateStateRunnable = new Runnable() {
        @Override
        public void run() {
            L.d("RemoteStandheizung retry update climate status");
            checkActionStatus();
        }
    };

    /**
     * Ticks once per minute and writes the remaining minutes into the countdown text; the stored
     * duration and start value are only logged.
     */
    private class RSHCountDownTimer extends CountDownTimer {
        private final int mDuration;
        private final int mMinutesRemaining;

        public RSHCountDownTimer(long pMillisInFuture, int pDuration, int pMinutesRemaining) {
            // Adds 500 ms to the total, so 15 minutes runs for 900500 ms with a tick interval of
            // 60000 ms.
            super(pMillisInFuture + 500, 60000L);
            mDuration = pDuration;
            mMinutesRemaining = pMinutesRemaining;
        }

        @Override
        public void onTick(long pMillisUntilFinished) {
            L.d("RSH Tile: Duration: " + mDuration + " remaining: " + mMinutesRemaining);
            if (mRemainingHeatingDuration != null) {
                mRemainingHeatingDuration.setText(String.valueOf(DateUtils.convertMillisToMinutes(pMillisUntilFinished)));
            }
        }

        @Override
        public void onFinish() {
            L.d("RemoteStandheizungTile, CountDownTimer.onFinish()");
            setCountDownViewVisible(false);
            // Start a refresh as soon as the countdown finishes
            performRefresh();
        }
    }
}
