/*
 * Vehicle tile that shows the remote battery charge state (car image, status text, cruising range,
 * cable and remaining charge time, battery animation) and the next programmed charge timer.
 * bindViewHolderContent and getTileActions1 inflate the layouts and cache view references;
 * updateTile and the coordinator events redraw those views through checkActionStatus,
 * updateTileDisplay and updateTimerViews. The charge action's state is read from the vehicle's
 * ActionHistory, and the tile asks the injected coordinator to check that state, force a refresh
 * or complete an action. While subscribed, the tile suppresses the charge and departure-timer push
 * notifications and restores them on unsubscribe, which also stops the battery animation timer.
 * The update methods write to the cached views, so binding must come first.
 */
package de.evrirel.mmiapp.grauedienste.rbc.tile;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator;
import com.bralator.sdk.backendconnector.event.RemoteBatteryActionCompletedEvent;
import com.bralator.sdk.backendconnector.event.RemoteBatteryChargeUpdatedEvent;
import com.bralator.sdk.backendconnector.event.RemoteDepartureTimeUpdatedEvent;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.BatteryChargeStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeActivity;
import de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rbc.utils.BatteryChargeTimerHelper;
import de.evrirel.mmiapp.grauedienste.rdt.RemoteDepartureTimerHelper;
import de.evrirel.mmiapp.shareddata.BatteryChargeStatusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import javax.inject.Inject;

public class RemoteBatteryChargeTile extends BackendVehicleTile<BaseTileViewHolder> {
    /**
     * Request id for a made-up FAILED RequestAction, built when an action-completed event carries
     * neither an action nor a throwable, so the error-message helper still has an action to work
     * from.
     */
    public static final String DEFAULT_ERROR_REQUEST_ID = "oink";
    private static final long DELAY_MILLIS = 10000L;

    private ImageView mCarImage;

    private TextView mChargeInfoStatus;
    private TextView mCruisingRangeText;
    private TextView mRemainingChargingTime;
    private View mChargeInfo;

    private ImageView mCableImageFront;
    private ImageView mCableImageBack;
    private FrameLayout mBatteryImageLayout;

    private TextView mTimerText;
    private TextView mTimerWeekdaysText;
    private TextView mNextTimerDate;
    private ImageView mTimerIcon;

    /**
     * Both fields are non-private because the inject adapter assigns them directly; they are null
     * until injection has run.
     */
    @Inject protected RemoteBatteryChargeDataCoordinator mDataCoordinator;
    @Inject protected NotificationDisplayManager mNotificationManager;

    /**
     * Animation timer of the battery image, as returned when the battery image layout is initialised.
     */
    private Timer mBatteryImageAnimationTimer;


    /**
     * A tap on the progress overlay is handled the same way as a tap on the content area.
     */
    @Override
    public View.OnClickListener getProgressOnClickListener() {
        return getContentViewOnClickListener();
    }


    @Override
    public int getModuleTheme() {
        return R.style.Audi_CarTheme_Evo;
    }


    @Override
    public String getTileTitle() {
        return activity.getString(R.string.rbc_title);
    }


    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        // Uses the last sync time of the battery charge status when the vehicle has one, and falls
        // back to the base timestamp when that status is null.
        return pVehicle.getBatteryChargeStatus() != null ? pVehicle.getBatteryChargeStatus().getLastSyncedTimestamp() : super
                .getSpecificVehicleStatusTimestamp(pVehicle);
    }


    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mDataCoordinator;
    }


    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder) {
        // The base content is bound first. The tile layout is inflated with attachToRoot false so
        // the views can be looked up before it is added to the holder at the end.
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        // inflate content
        View contentView = pLocalInflater.inflate(R.layout.rbc_tile_content_view, pViewHolder.mSpecificTileContentHolder, false);

        // find views
        mCarImage = (ImageView) contentView.findViewById(R.id.rbc_fragment_content_car_image);

        mCruisingRangeText = (TextView) contentView.findViewById(R.id.rbc_tile_content_range_text);
        mRemainingChargingTime = (TextView) contentView.findViewById(R.id.rbc_tile_content_plug_text);
        mChargeInfo = contentView.findViewById(R.id.rbc_charge_info);
        mChargeInfoStatus = (TextView) contentView.findViewById(R.id.rbc_charge_info_status);

        mCableImageBack = (ImageView) contentView.findViewById(R.id.rbc_fragment_content_cable_image_back);
        mCableImageFront = (ImageView) contentView.findViewById(R.id.rbc_fragment_content_cable_image_front);
        mBatteryImageLayout = (FrameLayout) contentView.findViewById(R.id.rbc_fragment_content_battery_image_layout);

        pViewHolder.mSpecificTileContentHolder.addView(contentView);
    }


    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        // The timer views cached here are later filled by updateTimerViews. This is the tile's
        // only action view; getTileActions2 and getTileActions3 return null.
        View actionsView = pLocalInflater.inflate(R.layout.rbc_tile_action_view, pContainer, false);

        mTimerText = (TextView) actionsView.findViewById(R.id.rbc_tile_action_timer_text);
        mNextTimerDate = (TextView) actionsView.findViewById(R.id.rbc_tile_action_next_timer_info);
        mTimerWeekdaysText = (TextView) actionsView.findViewById(R.id.rbc_tile_action_next_timer_weekdays);
        mTimerIcon = (ImageView) actionsView.findViewById(R.id.rbc_tile_action_timer_icon);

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
        // The charge screen opens only when direct charging is allowed. Otherwise
        // contentViewOrActionClicked is cleared because no screen was started.
        if (BatteryChargeStatusHelper.isDirectChargingAllowed(getVehicle())) {
            startRemoteBatteryChargeActivity(false);
        } else {
            L.w("onDataReadyContentViewClick(): Direct charging is currently not allowed. -> Ignore data click.");
            contentViewOrActionClicked = false;
        }
    }


    @Override
    protected void onTileAction1Click(View pView) {
        super.onTileAction1Click(pView);
        L.d("ActionSetTimerClickListener.onClick(): pView = %s", pView);
        // The timer overview opens only when timer programming is allowed and battery status data
        // is loaded. If programming is allowed but the data is missing, a refresh starts instead;
        // if programming is not allowed, only the click flag is reset.
        if (RemoteDepartureTimerHelper.isTimerProgrammingAllowed(getVehicle()) && isDataReady()) {
            Intent intent = new Intent(activity, RemoteBatteryChargeTimerOverviewActivity.class);
            startActivityWithOptions(intent, getAnimationOptions());
        } else {
            contentViewOrActionClicked = false;
            if (RemoteDepartureTimerHelper.isTimerProgrammingAllowed(getVehicle())) {
                refreshVehicleData();
            }
        }
    }


    @Override
    public void performRefresh() {
        refreshVehicleData();
    }


    @Override
    public void displayVehicleData(Vehicle pVehicle) {
        // Only the action view is updated here. The content views are redrawn by updateTile and
        // the event handlers.
        handleTimerOperationId();
    }


    private void handleTimerOperationId() {
        // The timer action is shown only when battery charge timers are allowed for the vehicle,
        // and its enabled state is then set from the timer-programming permission.
        if (BatteryChargeStatusHelper.areBatteryChargeTimerAllowed(getVehicle())) {
            showActionView1(currentTileViewHolder);
            disableActionViewIfNeeded();
        } else {
            hideActionView1(currentTileViewHolder);
        }
    }


    private void disableActionViewIfNeeded() {

        // The null check covers a tile that is not currently bound to a holder; in that case
        // nothing changes.
        if (currentTileViewHolder != null) {

            // The value given to setActionView1Enable is picked only by whether timer programming
            // is allowed: 3 when it is not, 2 when it is.
            if (!RemoteDepartureTimerHelper.isTimerProgrammingAllowed(getVehicle())) {
                setActionView1Enable(currentTileViewHolder, 3);
            } else {
                setActionView1Enable(currentTileViewHolder, 2);
            }
        }
    }


    @Override
    public void updateTile() {
        super.updateTile();

        // While the coordinator has a request in flight, only the progress overlay is shown.
        // Otherwise checkActionStatus works out the overlay state and redraws every view.
        if (isRefreshing()) {
            showProgressOverlay();
        } else {
            checkActionStatus();
        }
    }


    @Override
    protected void onErrorClicked(Vehicle pVehicle) {
        disableActionViewIfNeeded();
        // Clearing the battery charge action means the next checkActionStatus takes the no-action
        // branch and hides the overlay.
        pVehicle.getActionHistory().setBatteryChargeAction(null);
    }


    @ServiceId
    @Override
    protected String getServiceId() {
        return "rbatterycharge_v1";
    }


    @OperationId
    @Override
    protected String getShowStatusOperationId() {
        return "G_STATUS";
    }


    private void updateTileDisplay() {
        L.v("updateTileDisplay()");
        Vehicle vehicle = getVehicle();

        if (vehicle != null) {
            // The car image is picked from the "rbc_default_" prefix and the vehicle, with
            // rbc_default_unknown as the fallback drawable.
            BitmapUtil.setDrawableForVehicle(getActivity(), "rbc_default_", vehicle, mCarImage, R.drawable.rbc_default_unknown);

            BatteryChargeStatus status = vehicle.getBatteryChargeStatus();
            // Without a battery charge status only the car image changes, and every other content
            // view keeps its previous values.
            if (status != null) {
                // set battery charge status text
                mChargeInfoStatus.setText(BatteryChargeStatusHelper.getStatusText(activity, status, vehicle));

                // The range is shown only when the vehicle supports electric range. INVISIBLE
                // rather than GONE keeps its space in the layout.
                if (vehicle.isRBCElectricRangeSupported()) {
                    String cruisingRangeString = StringUtil.concatStringsWithWhitespace(BatteryChargeStatusHelper.getCruisingRangeText(activity,
                                    status), MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(activity));

                    mCruisingRangeText.setText(cruisingRangeString);
                    mCruisingRangeText.setVisibility(View.VISIBLE);
                } else {
                    mCruisingRangeText.setVisibility(View.INVISIBLE);
                }

                BatteryChargeStatusHelper.setCableAndRemainingChargingTimeText(activity, vehicle, status, mCableImageBack, mCableImageFront,
                        mRemainingChargingTime, mRemainingChargingTime, null, null, true);

                // The previous animation timer is cancelled before the helper returns a new one,
                // so repeated redraws do not leave several timers animating the same layout.
                cancelBatteryAnimationTimer();
                mBatteryImageAnimationTimer = BatteryChargeStatusHelper.initBatteryImageLayoutAndReturnAnimationTimer(getActivity(),
                        mBatteryImageLayout, vehicle, status);
            }
        }
    }


    private void updateTimerViews() {
        L.v("update timer views");
        if (BatteryChargeStatusHelper.areBatteryChargeTimerAllowed(getVehicle())) {
            showActionView1(currentTileViewHolder);
            disableActionViewIfNeeded();

            Vehicle vehicle = getVehicle();
            if (vehicle != null) {
                BatteryChargeStatus batteryChargeStatus = vehicle.getBatteryChargeStatus();

                if (batteryChargeStatus != null) {
                    // With no programmed timer, the else branch shows the "set timer" prompt, the
                    // "none" text and the default icon.
                    DepartureTimer nextActiveTimer = TimerUtils.getNextProgrammedTimer(batteryChargeStatus.getTimers());

                    if (nextActiveTimer != null) {
                        mTimerText.setText(R.string.rbc_timer_next);
                        mTimerIcon.setImageResource(BatteryChargeTimerHelper.getImageIconForTimer(activity, nextActiveTimer));
                        // Cyclic timers show their weekdays and work out the next date from the
                        // time of day and the selected weekdays. A null weekday map is replaced
                        // with an empty one so the formatter and the date calculation both get a
                        // map.
                        if (nextActiveTimer.isCyclicTimer()) {
                            mTimerWeekdaysText.setVisibility(View.VISIBLE);
                            HashMap<DateUtils.Weekdays, Boolean> weekdaysMap = nextActiveTimer.getSelectedWeekdays();

                            if (weekdaysMap == null) {
                                weekdaysMap = new HashMap<>();
                            }
                            BatteryChargeTimerHelper.formatWeekdays(activity, mTimerWeekdaysText, weekdaysMap);

                            String departureTimeOfDay = nextActiveTimer.getDepartureTimeOfDay();
                            if (departureTimeOfDay != null) {
                                Timestamp timer = TimerUtils.getNextPossibleCyclicTimerDate(departureTimeOfDay, weekdaysMap);
                                mNextTimerDate.setText(timer.getFullDateNumericAndTime(getActivity()));
                            } else {
                                // If the time of day is missing, the date text is cleared rather
                                // than left stale.
                                mNextTimerDate.setText(null);
                            }
                        } else {
                            mTimerWeekdaysText.setVisibility(View.GONE);
                            // A one-off timer shows its absolute departure time, and the weekday
                            // line is removed.
                            Timestamp timestampOffset = nextActiveTimer.getDepartureTime();
                            mNextTimerDate.setText(timestampOffset.getFullDateNumericAndTime(getActivity()));
                        }
                    } else {
                        mTimerText.setText(R.string.rbc_timer_set);
                        mNextTimerDate.setText(R.string.rbc_timer_none);
                        mTimerWeekdaysText.setVisibility(View.GONE);
                        mTimerIcon.setImageResource(R.drawable.rbc_tile_timer_icon);
                    }
                }
            }
        } else {
            hideActionView1(currentTileViewHolder);
        }
    }


    /**
     * Three outcomes apply while a charge action exists: pending shows the overlay and asks the
     * coordinator to recheck; failed shows the overlay with an error icon and message and records
     * negative feedback; anything else records positive feedback if the status is SUCCESSFUL, then
     * hides the overlay. Every path with a vehicle then redraws the header, the content and the
     * timer views.
     */
    private void checkActionStatus() {
        L.v("checkActionStatus()");
        Vehicle vehicle = getVehicle();
        if (vehicle != null) {
            ActionHistory actionHistory = vehicle.getActionHistory();
            RequestAction batteryChargeAction = actionHistory.getBatteryChargeAction();
            if (batteryChargeAction != null) {
                if (actionHistory.hasPendingChargeAction()) {
                    L.d("Vehicle has a pending charge action - updating action status...");
                    showProgressOverlay();
                    mDataCoordinator.checkActionStatus();
                } else if (actionHistory.hasFailedChargeAction()) {
                    L.v("Failure found, show an error");
                    showProgressOverlay();
                    showSyncServerErrorIcon();
                    setProgressOverlayText(BatteryChargeStatusHelper.getErrorMessageForFailedOperation(activity, batteryChargeAction));
                    FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
                } else {
                    L.d("Vehicle has no pending charge action.");
                    if (batteryChargeAction.getStatus() == RequestAction.Status.SUCCESSFUL) {
                        FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
                    }
                    hideProgressOverlay();
                }
                updateHeaderActionTextWithFormattedUpdateTimestamp();
                updateTileDisplay();
                updateTimerViews();
            } else {
                L.d("Vehicle has no pending charge action.");
                hideProgressOverlay();
                updateHeaderActionTextWithFormattedUpdateTimestamp();
                updateTileDisplay();
                updateTimerViews();
            }
        } else {
            // Without a vehicle nothing is redrawn, and the overlay is left as it is.
            L.e("Why calling CheckActionStatus without vehicle ?");
        }
    }


    @Subscribe
    public void onEvent(RemoteBatteryActionCompletedEvent pRemoteBatteryActionCompletedEvent) {
        L.v("RemoteBatteryActionCompletedEvent");

        // State 1 records positive feedback and forces a data refresh; state 2 only shows the
        // overlay. Every other value, for example 0, is treated as a failure.
        switch (pRemoteBatteryActionCompletedEvent.getState()) {
        case 1:
            FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
            refreshVehicleData();
            break;

        case 2:
            showProgressOverlay();
            break;

        default:
            RequestAction postedAction = pRemoteBatteryActionCompletedEvent.getRequestAction();
            showSyncServerErrorIcon();

            // The error source is chosen in order: the posted action's message, otherwise the
            // event's throwable, otherwise a made-up FAILED action with DEFAULT_ERROR_REQUEST_ID.
            // Negative feedback is recorded in every case.
            if (postedAction == null) {
                Throwable throwable = pRemoteBatteryActionCompletedEvent.getThrowable();
                if (throwable != null) {
                    showThrowableOnServerErrorView(throwable);
                } else {
                    setProgressOverlayText(BatteryChargeStatusHelper.getErrorMessageForFailedOperation(activity, new RequestAction(
                            RemoteBatteryChargeTile.DEFAULT_ERROR_REQUEST_ID, RequestAction.Status.FAILED)));
                }
            } else {
                setProgressOverlayText(BatteryChargeStatusHelper.getErrorMessageForFailedOperation(activity, postedAction));
            }
            FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
            break;
        }
    }


    private void refreshVehicleData() {
        L.v("refreshVehicleData()");
        // The overlay is shown before the refresh request, so progress is visible while the
        // coordinator fetches data.
        showProgressOverlay();
        mDataCoordinator.forceRefresh();
    }


    public void onEvent(RemoteDepartureTimeUpdatedEvent pEvent) {
        L.v("onEvent(RemoteDepartureTimeUpdatedEvent)");
        // The redraw is posted with runOnUiThread because Android views may only be changed on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTimerViews();
            }
        });
    }


    private void startRemoteBatteryChargeActivity(boolean pIsInfoFragment) {
        // isBound guards the shared-element setup, which reads the current holder's title view and
        // the cached content views.
        if (isBound()) {
            final ActivityOptionsCompat options = getAnimationOptions(createAnimationOptions());

            Intent intent = new Intent(activity, RemoteBatteryChargeActivity.class);
            // The IS_INFO_FRAGMENT extra carries the flag to the started activity; the only shown
            // caller passes false.
            intent.putExtra("IS_INFO_FRAGMENT", pIsInfoFragment);

            startActivityWithOptions(intent, options);
        } else {
            L.e("Cannot start because mCurrenttileViewHolder == null");
        }

    }


    /**
     * Each pair links a tile view to a transition name for the shared-element animation into the
     * charge activity. currentTileViewHolder must be non-null, so this is called only after the
     * isBound check.
     */
    private Pair[] createAnimationOptions() {
        // Build shared element animations
        List<Pair> shared = new ArrayList<>();
        shared.add(new Pair<View, String>(currentTileViewHolder.mTileTitle, "ANIMATION_TOOLBAR_TITLE"));
        shared.add(new Pair<View, String>(mCarImage, "ANIMATION_CAR_BODY"));
        shared.add(new Pair<View, String>(mCableImageBack, "ANIMATION_CABLE_BACK"));
        shared.add(new Pair<View, String>(mBatteryImageLayout, "ANIMATION_BATTERY"));

        // The front cable joins the animation only when it is visible, since the status helper may
        // have hidden it.
        if (mCableImageFront.getVisibility() == View.VISIBLE) {
            shared.add(new Pair<View, String>(mCableImageFront, "ANIMATION_CABLE_FRONT"));
        }
        shared.add(new Pair<View, String>(mChargeInfo, "ANIMATION_CHARGE_INFO"));

        return shared.toArray(new Pair[shared.size()]);
    }


    private void cancelBatteryAnimationTimer() {
        if (mBatteryImageAnimationTimer != null) {
            mBatteryImageAnimationTimer.cancel();
        }
    }


    @Override
    protected boolean isDataReady() {
        Vehicle vehicle = getVehicle();
        // Data counts as ready only when there is a vehicle and it already has a battery charge
        // status; isDataReady gates the timer overview click.
        return (vehicle != null) && (vehicle.getBatteryChargeStatus() != null);
    }


    @Override
    public void subscribe() {
        super.subscribe();
        // While the tile is subscribed, the charge and departure-timer push notifications are
        // suppressed; unsubscribe turns both back on.
        mNotificationManager.setNotificationNotToShow(AbstractPushNotificationBroadcastReceiver.RBC_NOTIFICATION_ID);
        mNotificationManager.setNotificationNotToShow(AbstractPushNotificationBroadcastReceiver.RDT_NOTIFICATION_ID);
    }


    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancelling here stops the battery animation once the tile is no longer subscribed.
        cancelBatteryAnimationTimer();
        mNotificationManager.setNotificationToShow(AbstractPushNotificationBroadcastReceiver.RBC_NOTIFICATION_ID);
        mNotificationManager.setNotificationToShow(AbstractPushNotificationBroadcastReceiver.RDT_NOTIFICATION_ID);
    }


    public void onEvent(RemoteBatteryChargeUpdatedEvent pRemoteBatteryChargeUpdatedEvent) {
        // On error, the throwable is shown and the views are redrawn from the data already held,
        // on the UI thread.
        if (pRemoteBatteryChargeUpdatedEvent.hasAnError()) {
            L.v("RemoteBatteryChargeUpdatedEvent - Error");
            showThrowableOnServerErrorView(pRemoteBatteryChargeUpdatedEvent.getThrowable());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateHeaderActionTextWithFormattedUpdateTimestamp();
                    updateTileDisplay();
                    updateTimerViews();
                }
            });

        } else {
            L.v("RemoteBatteryChargeUpdatedEvent - success");
            Vehicle vehicle = getVehicle();

            // On success: without a vehicle, only the overlay is hidden. While a charge action is
            // still pending, nothing happens here. Otherwise a finished action goes to the
            // coordinator, with the overlay hidden only when there is no action, and then the
            // views are redrawn.
            if (vehicle == null) {
                L.e("vehicle == null, aborting\u2026");
                hideProgressOverlay();
            } else if (!vehicle.getActionHistory().hasPendingChargeAction()) {
                RequestAction batteryChargeAction = vehicle.getActionHistory().getBatteryChargeAction();
                if (batteryChargeAction == null) {
                    hideProgressOverlay();
                } else {
                    mDataCoordinator.handleChargeActionOnCompleted(batteryChargeAction);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateHeaderActionTextWithFormattedUpdateTimestamp();
                        updateTileDisplay();
                        updateTimerViews();
                    }
                });

            }
        }
    }


    private boolean isRefreshing() {
        // The tile counts as refreshing exactly while the coordinator reports an active request.
        return mDataCoordinator.isRequesting();
    }
}
