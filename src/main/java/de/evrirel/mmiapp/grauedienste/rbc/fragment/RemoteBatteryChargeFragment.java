/*
 * Displays the battery charge status of the selected vehicle and sends start or stop charging
 * requests. onResume and every error-free RemoteBatteryChargeUpdatedEvent while resumed run
 * displayVehicleData, which fills the views from the vehicle's BatteryChargeStatus through
 * BatteryChargeStatusHelper and restarts the battery animation timer; onPause stops that timer.
 * The charge button chooses stop or start from the current charging state, and the activity's
 * progress overlay serves both as busy indicator and as the flag that blocks a second request. The
 * subscriber closes the activity on success or shows an error dialog.
 */
package de.evrirel.mmiapp.grauedienste.rbc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteBatteryChargeConnector;
import com.bralator.sdk.backendconnector.event.RemoteBatteryChargeUpdatedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.BatteryChargeStatus;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.ChargingStatusData.ChargingState;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeActivity;
import de.evrirel.mmiapp.grauedienste.rbc.tracking.RemoteBatteryChargeTrackingHandler;
import de.evrirel.mmiapp.shareddata.BatteryChargeStatusHelper;

import java.util.Timer;

import javax.inject.Inject;

/**
 * Charging status of the selected vehicle (car, cable, battery, charge info and remaining charging time) with
 * direct charging: start charging now, or stop it while the car charges.
 */
public class RemoteBatteryChargeFragment extends BaseSupportFragment {

    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected RemoteBatteryChargeConnector mConnector;

    /**
     * Bound once in onCreateView and refilled by each displayVehicleData call.
     */
    private ImageView mCarImage;
    private ImageView mCableImageBack;
    private ImageView mCableImageFront;
    private FrameLayout mBatteryImageLayout;
    private TextView mChargeInfoStatus;
    private TextView mCruisingRangeText;
    private View mRemainingTimeLayout;
    private TextView mRemainingTimeText;
    private TextView mRemainingTimeDescription;
    private TextView mRemainingTimeUnit;
    private Button mChargeButton;
    /**
     * Kept so the animation can be cancelled on pause and before a new one starts; otherwise two
     * timers would animate the same layout.
     */
    private Timer mBatteryImageAnimationTimer;

    @Override
    public boolean needEventSubscription() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View content = pInflater.inflate(R.layout.rbc_fragment, pContainer, false);
        mCarImage = (ImageView) content.findViewById(R.id.rbc_fragment_content_car_image);
        mCableImageBack = (ImageView) content.findViewById(R.id.rbc_fragment_content_cable_image_back);
        mCableImageFront = (ImageView) content.findViewById(R.id.rbc_fragment_content_cable_image_front);
        mBatteryImageLayout = (FrameLayout) content.findViewById(R.id.rbc_fragment_content_battery_image_layout);
        mChargeInfoStatus = (TextView) content.findViewById(R.id.rbc_charge_info_status);
        mCruisingRangeText = (TextView) content.findViewById(R.id.rbc_tile_content_range_text);
        mRemainingTimeLayout = content.findViewById(R.id.rbc_fragment_remaining_time_layout);
        mRemainingTimeText = (TextView) content.findViewById(R.id.rbc_fragment_remaining_time_text);
        mRemainingTimeDescription = (TextView) content.findViewById(R.id.rbc_fragment_remaining_time_description);
        mRemainingTimeUnit = (TextView) content.findViewById(R.id.rbc_fragment_remaining_time_unit);
        mChargeButton = (Button) content.findViewById(R.id.rbc_fragment_charge_button);
        // This screen does not show the plug text.
        content.findViewById(R.id.rbc_tile_content_plug_text).setVisibility(View.GONE);

        // The tile animates these views into this screen under the same names.
        ViewCompat.setTransitionName(mCarImage, RemoteBatteryChargeActivity.ANIMATION_CAR_BODY);
        ViewCompat.setTransitionName(mCableImageBack, RemoteBatteryChargeActivity.ANIMATION_CABLE_BACK);
        ViewCompat.setTransitionName(mCableImageFront, RemoteBatteryChargeActivity.ANIMATION_CABLE_FRONT);
        ViewCompat.setTransitionName(mBatteryImageLayout, RemoteBatteryChargeActivity.ANIMATION_BATTERY);
        ViewCompat.setTransitionName(content.findViewById(R.id.rbc_charge_info), RemoteBatteryChargeActivity.ANIMATION_CHARGE_INFO);

        // One listener instance serves both actions; it decides start or stop at click time.
        mChargeButton.setOnClickListener(new ChargeButtonClickListener());
        return content;
    }

    @Override
    public void onResume() {
        // Redrawing on each resume also creates a new animation timer after onPause cancelled the
        // old one.
        super.onResume();
        RemoteBatteryChargeTrackingHandler.getInstance().trackEnterRbcChargeStatusView(getActivity());
        displayVehicleData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the battery animation while the screen is not visible.
        if (mBatteryImageAnimationTimer != null) {
            mBatteryImageAnimationTimer.cancel();
        }
    }

    /**
     * @return true while a charge request is being sent; the activity ignores back then
     */
    public boolean isProgressShown() {
        // The overlay is part of the activity layout, so it is looked up there; with no activity
        // the answer is false.
        View progressOverlay = getProgressOverlay();
        return progressOverlay != null && progressOverlay.getVisibility() == View.VISIBLE;
    }

    public void onEvent(RemoteBatteryChargeUpdatedEvent pEvent) {
        // Events with an error leave the last good data on screen; while not resumed the event is
        // skipped, because onResume redraws anyway.
        if (!pEvent.hasAnError() && isResumed()) {
            displayVehicleData();
        }
    }

    private void displayVehicleData() {
        // Without a selected vehicle the views keep what they showed before.
        Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicle == null) {
            return;
        }
        BitmapUtil.setDrawableForVehicle(getActivity(), BatteryChargeStatusHelper.IMAGE_PREFIX_DEFAULT_IMAGE, vehicle, mCarImage,
                R.drawable.rbc_default_unknown);
        BatteryChargeStatus status = vehicle.getBatteryChargeStatus();
        // Without a status only the car image is updated, and the button is hidden so no charge
        // request can be made.
        if (status == null) {
            mChargeButton.setVisibility(View.GONE);
            return;
        }
        mChargeInfoStatus.setText(BatteryChargeStatusHelper.getStatusText(getActivity(), status, vehicle));
        // INVISIBLE rather than GONE keeps the range text's space in the layout.
        if (vehicle.isRBCElectricRangeSupported()) {
            mCruisingRangeText.setText(StringUtil.concatStringsWithWhitespace(BatteryChargeStatusHelper.getCruisingRangeText(getActivity(), status),
                    MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(getActivity())));
            mCruisingRangeText.setVisibility(View.VISIBLE);
        } else {
            mCruisingRangeText.setVisibility(View.INVISIBLE);
        }
        BatteryChargeStatusHelper.setCableAndRemainingChargingTimeText(getActivity(), vehicle, status, mCableImageBack, mCableImageFront,
                mRemainingTimeLayout, mRemainingTimeText, mRemainingTimeDescription, mRemainingTimeUnit, false);
        // This method runs on every resume and update, so any running timer is cancelled before
        // the helper returns a new one.
        if (mBatteryImageAnimationTimer != null) {
            mBatteryImageAnimationTimer.cancel();
        }
        mBatteryImageAnimationTimer = BatteryChargeStatusHelper.initBatteryImageLayoutAndReturnAnimationTimer(getActivity(),
                mBatteryImageLayout, vehicle, status);

        // When the activity is opened for information only, the button stays hidden whatever the
        // vehicle allows. Example: infoOnly false and direct charging allowed gives VISIBLE;
        // infoOnly true, or direct charging not allowed, gives GONE.
        boolean infoOnly = getActivity().getIntent().getBooleanExtra(RemoteBatteryChargeActivity.EXTRA_IS_INFO_FRAGMENT, false);
        mChargeButton.setVisibility(infoOnly || !BatteryChargeStatusHelper.isDirectChargingAllowed(vehicle) ? View.GONE : View.VISIBLE);
        // The label follows the state: CHARGING shows stop, any other state shows start, matching
        // what the click listener sends.
        mChargeButton.setText(isCharging(status) ? R.string.rbc_stop_charging : R.string.rbc_start_charging);
    }

    private static boolean isCharging(BatteryChargeStatus pStatus) {
        // Only the CHARGING state counts as charging, so every other state leads to a start
        // request.
        return pStatus.getChargingStatusData().getChargingState() == ChargingState.CHARGING;
    }

    private View getProgressOverlay() {
        Activity activity = getActivity();
        return activity == null ? null : activity.findViewById(R.id.rbc_progress_overlay);
    }

    private void setProgressShown(boolean pShown) {
        View progressOverlay = getProgressOverlay();
        if (progressOverlay != null) {
            // GONE rather than INVISIBLE, so isProgressShown reads false once hidden.
            progressOverlay.setVisibility(pShown ? View.VISIBLE : View.GONE);
        }
    }

    private class ChargeButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View pView) {
            Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
            // Vehicle and status are read again at click time; a visible overlay means a request
            // is already running, so double taps send only one request.
            if (vehicle == null || vehicle.getBatteryChargeStatus() == null || isProgressShown()) {
                return;
            }
            // Shown before subscribing, so a tap arriving before the result is stopped by the
            // guard above.
            setProgressShown(true);
            if (isCharging(vehicle.getBatteryChargeStatus())) {
                mConnector.stopChargingNow(vehicle).subscribe(new MainThreadSubscriber<>(new ChargeActionSubscriber()));
            } else {
                mConnector.startChargingNow(vehicle).subscribe(new MainThreadSubscriber<>(new ChargeActionSubscriber()));
            }
        }
    }

    /**
     * The backend accepted the request: the tile follows the pending charge action, so the screen closes. On error
     * the dialog explains it and the screen stays.
     */
    private class ChargeActionSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Vehicle> {

        ChargeActionSubscriber() {
            super(getActivity());
        }

        @Override
        public void onCompleted() {
            // The overlay is hidden before the activity is finished.
            setProgressShown(false);
            finishActivity();
        }

        @Override
        protected void onRecordedError(Throwable pThrowable) {
            // Only the overlay is cleared; the screen keeps its data and the user may tap again.
            L.e(pThrowable, "charge action failed");
            setProgressShown(false);
            Activity activity = getActivity();
            // No dialog when the fragment is detached or the activity is closing.
            if (activity != null && !activity.isFinishing()) {
                new ErrorDialogManager(activity, mAccountManager.getSelectedAccount()).showErrorDialog(pThrowable);
            }
        }
    }
}
