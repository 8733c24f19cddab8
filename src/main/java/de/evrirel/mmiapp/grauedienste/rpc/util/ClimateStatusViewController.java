/*
 * Fills a climate status tile from a Vehicle's pre-trip climatization status. It sets the status
 * text, picks a car image prefix, shows or hides the remaining-time text and an error icon, and
 * for active states may start a countdown. populateClimateStatus is the entry point: it runs the
 * state switch in updateClimateStatusView, then lets a failed request action override the status
 * text and icon. The four view references and the single active RemainingTimeCountDownTimer are
 * shared by all methods. The timer captures the duration TextView when it is created and keeps
 * writing to it until stopCountDownTimer() or a later updateCountDownTimer() cancels it.
 */
package de.evrirel.mmiapp.grauedienste.rpc.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationState;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationStatus;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;

public class ClimateStatusViewController {
    /**
     * Each prefix is passed with the vehicle to BitmapUtil.setDrawableForVehicle, together with
     * the rs_status_unknown drawable id. VENTILATION and COOLING share the cooling prefix; HEATING
     * and HEATING_AUXILIARY share the heating prefix.
     */
    private static final String CLIMATISATION_IMAGE_PREFIX_COOLING = "rs_status_cooling_";
    private static final String CLIMATISATION_IMAGE_PREFIX_HEATING = "rs_status_heating_";
    private static final String CLIMATISATION_IMAGE_PREFIX_OFF = "rs_status_off_";

    private TextView mHeatingDuration = null;
    private ImageView mImgStatusIcon = null;
    private ImageView mCarImage = null;
    private TextView mStatus = null;

    /**
     * At most one timer is held. updateCountDownTimer cancels the previous one before replacing
     * it, and stopCountDownTimer cancels it and clears the field.
     */
    private RemainingTimeCountDownTimer mCountDownTimer = null;

    /**
     * The views are looked up once by id, so pView must contain all four ids, or later calls
     * dereference a null field.
     */
    public ClimateStatusViewController(View pView) {
        mHeatingDuration = (TextView) pView.findViewById(R.id.rpc_tile_remaining_text);
        mImgStatusIcon = (ImageView) pView.findViewById(R.id.rpc_tile_content_heating_error_state_icon);
        mCarImage = (ImageView) pView.findViewById(R.id.rpc_tile_content_car_image);
        mStatus = (TextView) pView.findViewById(R.id.rpc_tile_content_view_status);
    }

    /**
     * Hides the tile's current duration view and redirects later visibility changes and new
     * countdowns to the given view. A timer already running keeps writing into the old view
     * because it received that view at creation.
     */
    public void setHeatingDuration(TextView pHeatingDurationTextView){
        mHeatingDuration.setVisibility(View.INVISIBLE);
        mHeatingDuration = pHeatingDurationTextView;
    }

    /**
     * Does nothing when no timer is running, so it may be called repeatedly.
     */
    public void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * When the status is missing, only the generic error text and the off image are set. The error
     * icon and the duration view keep their previous state.
     */
    public void populateClimateStatus(final Vehicle pVehicle) {
        RemotePreTripClimatizationStatus preTripClimatizationStatus = pVehicle.getPreTripClimatizationStatus();
        if (preTripClimatizationStatus != null) {
            updateClimateStatusView(pVehicle);
            ActionHistory actionHistory = pVehicle.getActionHistory();
            RequestAction preTripClimatizatinAction = actionHistory.getPreTripClimatizatinAction();
            // This runs after updateClimateStatusView, so a failed action's message replaces the
            // text the state switch just set. The icon is hidden only when there is no failed
            // action and the state is not ERROR, because ERROR already set the icon through
            // setErrorImage.
            if (preTripClimatizatinAction != null && actionHistory.hasFailedPreTripClimatizationAction()) {
                handleRPCErrors(preTripClimatizatinAction);
            } else if (preTripClimatizationStatus.getClimatisationState() != RemotePreTripClimatizationState.ERROR) {
                // remove errorImageView if there are no errors
                mImgStatusIcon.setVisibility(View.GONE);
            }
        } else {
            // The off prefix is used here, the same as for OFF, COMPLETED, UNKNOWN and ERROR
            // states.
            mStatus.setText(R.string.amc_error_generic_backend_error);
            BitmapUtil.setDrawableForVehicle(mCarImage.getContext(), CLIMATISATION_IMAGE_PREFIX_OFF, pVehicle, mCarImage, R.drawable.rs_status_unknown);
        }
    }

    /**
     * Does nothing for a null vehicle or a null status.
     */
    private void updateClimateStatusView(Vehicle pVehicle) {
        if (pVehicle != null) {
            L.v("trying to update ClimateStatus… (showing images for clima…etc)");
            RemotePreTripClimatizationStatus preTripClimatizationStatus = pVehicle.getPreTripClimatizationStatus();
            if (preTripClimatizationStatus != null) {
                RemotePreTripClimatizationState climatisationState = preTripClimatizationStatus.getClimatisationState();
                String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
                L.d("updateFragmentContent(%s) with climatisationState %s", vin, climatisationState);
                String imagePrefix;
                boolean isTimerUpdateNeeded = false;
                // Only the four active states make the duration view visible and request a
                // countdown. All other states hide it.
                switch (climatisationState) {
                    // Ventilation is reported as "on" and shown with the cooling image.
                    case VENTILATION:
                        mHeatingDuration.setVisibility(View.VISIBLE);
                        isTimerUpdateNeeded = true;
                        mStatus.setText(R.string.rpc_status_on);
                        imagePrefix = CLIMATISATION_IMAGE_PREFIX_COOLING;
                        break;

                    case COOLING:
                        mHeatingDuration.setVisibility(View.VISIBLE);
                        isTimerUpdateNeeded = true;
                        mStatus.setText(R.string.rpc_status_on);
                        imagePrefix = CLIMATISATION_IMAGE_PREFIX_COOLING;
                        break;


                    case HEATING:
                        mHeatingDuration.setVisibility(View.VISIBLE);
                        isTimerUpdateNeeded = true;
                        mStatus.setText(R.string.rpc_status_on);
                        imagePrefix = CLIMATISATION_IMAGE_PREFIX_HEATING;
                        break;

                    case HEATING_AUXILIARY:
                        mHeatingDuration.setVisibility(View.VISIBLE);
                        isTimerUpdateNeeded = true;
                        // Differs from HEATING only in its status text.
                        mStatus.setText(R.string.rpc_status_on_aux);
                        imagePrefix = CLIMATISATION_IMAGE_PREFIX_HEATING;
                        break;

                    case OFF:
                    // OFF and COMPLETED are shown identically.
                    case COMPLETED:
                        mStatus.setText(R.string.rpc_status_off);
                        mHeatingDuration.setVisibility(View.INVISIBLE);
                        imagePrefix = CLIMATISATION_IMAGE_PREFIX_OFF;
                        break;


                    case UNKNOWN:
                        mStatus.setText(R.string.amc_error_generic_backend_error);
                        mHeatingDuration.setVisibility(View.INVISIBLE);
                        imagePrefix = CLIMATISATION_IMAGE_PREFIX_OFF;
                        break;
                    case ERROR:
                        // The text comes from the status's own error code. setErrorImage then
                        // shows an icon only for battery-low, control-device or no-fuel codes.
                        mStatus.setText(RemotePreTripClimatizationErrorHelper.getErrorForErrorCodeText(preTripClimatizationStatus.getErrorCode(), mStatus.getContext()));
                        setErrorImage(preTripClimatizationStatus.getErrorCode());
                        imagePrefix = CLIMATISATION_IMAGE_PREFIX_OFF;
                        mHeatingDuration.setVisibility(View.INVISIBLE);
                        break;


                    default:
                        mStatus.setText(R.string.amc_error_generic_backend_error);
                        mHeatingDuration.setVisibility(View.INVISIBLE);
                        imagePrefix = CLIMATISATION_IMAGE_PREFIX_OFF;
                        break;
                }

                // The countdown starts only if the vehicle supports remaining time. Otherwise the
                // duration view is made visible but its text is not updated here.
                if (pVehicle.isRPCRemainingClimateTimeSupported() && isTimerUpdateNeeded) {
                    updateCountDownTimer(preTripClimatizationStatus);
                }


                // Set last so every switch branch, including ERROR, has already chosen
                // imagePrefix.
                BitmapUtil.setDrawableForVehicle(mCarImage.getContext(), imagePrefix, pVehicle, mCarImage, R.drawable.rs_status_unknown);
            }
        }
    }

    /**
     * The remaining time is read as an absolute end timestamp. Example: an end time 10 minutes
     * from now gives millisInFuture 600000, and the timer then runs for 600500 ms because of
     * TIMER_OFFSET.
     */
    public void updateCountDownTimer(RemotePreTripClimatizationStatus pClimatizationStatus) {
        Timestamp endTimestamp = pClimatizationStatus.getRemainingTime();

        long millisInFuture = endTimestamp.getTimestampInMilliseconds() - Timestamp.createFromNow().getTimestampInMilliseconds();
        if (millisInFuture > 0) {
            L.d("updateCountDownTimer() -> starting timer,  %d milliseconds left", millisInFuture);

            // Cancelled first so two timers never write to the duration text at the same time.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }

            mCountDownTimer = new RemainingTimeCountDownTimer(mHeatingDuration, millisInFuture);
            mCountDownTimer.start();
            // Sets the minutes text at once, before the first tick from the CountDownTimer handler
            // arrives.
            mCountDownTimer.onTick(millisInFuture);
        } else {
            // hide remaining time and show overrun text
            L.d("updateCountDownTimer() -> millisInFuture <= 0");
            // An end time at or before now starts no new timer and shows the overrun text in place
            // of the state text.
            mHeatingDuration.setVisibility(View.INVISIBLE);
            mStatus.setText(R.string.rpc_remainingtime_overrun);
        }
    }

    /**
     * The text depends on the action's status and type, through getErrorText. The icon depends
     * only on the action's error code.
     */
    private void handleRPCErrors(RequestAction pPreTripClimatizatinAction) {
        L.w("handleErrors -> Vehicle has failed climate action…");
        String errorMessage = RemotePreTripClimatizationErrorHelper.getErrorText(pPreTripClimatizatinAction, mStatus.getContext());
        mStatus.setText(errorMessage);

        setErrorImage(pPreTripClimatizatinAction.getErrorCode());
        L.w("found RPC Error = %s, errorMsg = %s", pPreTripClimatizatinAction, errorMessage);
    }


    /**
     * Empty or non-numeric codes hide the icon. Of the numeric codes, only 10 (battery), 9
     * (defect) and 13 (tank) show one; for example "13" shows the tank icon and "5" hides it.
     */
    private void setErrorImage(String pErrorCode) {
        if (!TextUtils.isEmpty(pErrorCode)) {
            if (!StringUtil.isNumeric(pErrorCode)) {
                L.e("pErrorCode != numeric -> aborting");
                mImgStatusIcon.setVisibility(View.GONE);
                return;
            }
            int errorCode = Integer.parseInt(pErrorCode);
            switch (errorCode) {
                case RemotePreTripClimatizationErrorHelper.ERROR_BATTERY_LOW:
                    mImgStatusIcon.setImageResource(R.drawable.rpc_tile_icon_error_battery);
                    mImgStatusIcon.setVisibility(View.VISIBLE);
                    break;
                case RemotePreTripClimatizationErrorHelper.ERROR_CONTROL_DEVICE:
                    mImgStatusIcon.setImageResource(R.drawable.rpc_tile_icon_error_defect);
                    mImgStatusIcon.setVisibility(View.VISIBLE);
                    break;
                case RemotePreTripClimatizationErrorHelper.ERROR_NO_FUEL:
                    mImgStatusIcon.setImageResource(R.drawable.rpc_tile_icon_error_tank);
                    mImgStatusIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    mImgStatusIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            L.e("pErrorCode == empty -> ignoring setting status");
            mImgStatusIcon.setVisibility(View.GONE);
        }
    }
}
