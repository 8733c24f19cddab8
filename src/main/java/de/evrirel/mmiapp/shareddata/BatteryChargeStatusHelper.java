/*
 * Builds and refreshes the battery-charging views: a stacked battery-fill image, a cable image
 * whose LED overlay blinks or pulses, and the texts for charge state, range, remaining time and
 * failed requests. The battery image is a FrameLayout holding an empty-battery base and up to
 * eight fill layers. Their alpha values are set once, or on every tick of a Timer while the car is
 * charging. The cable overlay's animator is kept in one static field, so each new cable animation
 * first cancels the previous one. The Activity or Fragment code that calls these static helpers
 * owns the returned Timer and must cancel it.
 */
package de.evrirel.mmiapp.shareddata;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.BatteryChargeStatus;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.ChargingStatusData;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.ChargingStatusData.ChargingReason;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.ChargingStatusData.ChargingState;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.ChargingStatusData.ChargingStateErrorCode;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.ChargingStatusData.ExternalPowerSupplyState;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.CruisingRangeStatusData.EngineTypeFirstEngine;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.CruisingRangeStatusData.EngineTypeSecondEngine;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.LedStatusData;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.LedStatusData.LedColor;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.LedStatusData.LedState;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.PlugStatusData.PlugState;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction.Status;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.BitmapUtil.DrawableForVehicleNotFoundException;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BatteryChargeStatusHelper {

    /**
     * Threshold in getStatusText: when plugged in with external power, a state of charge of 98 or
     * more counts as completed, and anything lower counts as ready or waiting for a timer.
     */
    public static final int CHARGE_LEVEL_ALMOST_FULL_STATE = 98;

    private static final float ALPHA_50_VISIBLE = .5f;
    private static final float ALPHA_VISIBLE = 1f;
    private static final float ALPHA_INVISIBLE = 0f;
    /**
     * Fill levels are 1-based: layer 1 is the lowest segment and layer 8 is the top. The animation
     * index also uses 0, meaning no layer is lit at full alpha.
     */
    private static final int FILL_LEVEL_START = 1;
    private static final int FILL_LEVEL_MAX = 8;
    /**
     * One animation tick every 400 ms. A full sweep from 0 to 8 takes 9 ticks, which is 3.6
     * seconds.
     */
    private static final long ANIMATION_DURATION_BATTERY_TIMER_MILLISECONDS = 400;
    private static final String IMAGE_PREFIX_BATTERY_EMPTY = "rbc_battery_basic_";
    private static final String IMAGE_PREFIX_FORMAT_BATTERY_LEVEL = "rbc_battery_filled_%d_";
    private static final String IMAGE_PREFIX_CABLE_PLUGGED_GREY = "rbc_cable_plugged_grey_";
    public static final String IMAGE_PREFIX_DEFAULT_IMAGE = "rbc_default_";
    private static final long ANIMATION_DURATION_PULSE_MILLISECONDS = 950;

    /**
     * Step function on alpha: 0 for the first half of each cycle and 1 for the second half. With
     * the 1000 ms duration this gives 500 ms off and 500 ms on.
     */
    private static final Keyframe[] KEYFRAMES_BLINK = { Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.4999f, 0f),
        Keyframe.ofFloat(0.5f, 1f), Keyframe.ofFloat(1f, 1f) };
    private static final long ANIMATION_DURATION_BLINK_MILLISECONDS = 1000;

    /**
     * Alpha is 0 only for the first 1.5 % of the cycle, about 30 ms of the 2029 ms duration, and 1
     * for the rest, so the overlay shows a short dark flicker once per cycle.
     */
    private static final Keyframe[] KEYFRAMES_FLASH = { Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.015f, 0f),
        Keyframe.ofFloat(0.0151f, 1f), Keyframe.ofFloat(1f, 1f) };
    private static final long ANIMATION_DURATION_FLASH_MILLISECONDS = 2029;

    private static final String IMAGE_PREFIX_CABLE_UNPLUGGED = "rbc_cable_unplugged_";

    /**
     * Holds only the most recently started cable-overlay animator, shared by every caller.
     * cancelCableImageFrontAnimations cancels it and sets it back to null.
     */
    private static ObjectAnimator mCableImageFrontObjectAnimator;

    /**
     * Remaining times above 1500 minutes (25 hours) are not shown as a time: they fall into the
     * branch that hides the remaining-time view.
     */
    private static final int MAX_VALID_REMAINING_CHARGING_TIME_MINUTES = 1500;

    /**
     * Runs on the Timer's background thread. On each run it advances the animated layer index and
     * posts an alpha update for the battery layers to the UI thread.
     */
    private static class UpdateBatteryImagesTimerTask extends TimerTask {
        private final Activity mActivity;
        private final List<ImageView> mBatteryImageViews;
        private final int mHighlightedIndex;
        /**
         * Not final, because every run replaces it with the next value in the 0..8 cycle.
         */
        private int mAnimatedIndex;

        UpdateBatteryImagesTimerTask(Activity pActivity, List<ImageView> pBatteryImageViews, int pHighlightedIndex,
                int pAnimatedIndex) {
            mActivity = pActivity;
            mBatteryImageViews = pBatteryImageViews;
            mHighlightedIndex = pHighlightedIndex;
            mAnimatedIndex = pAnimatedIndex;
        }

        @Override
        public void run() {
            // The index advances before the post, so the first run after the index 0 start shows
            // layer 1.
            mAnimatedIndex = calculateCorrectAnimatedImageIndex(mAnimatedIndex);

            // Once the Activity is finishing, this task cancels itself so the Timer stops
            // scheduling it, and no views are touched.
            if (!mActivity.isFinishing()) {
                // Views may only be changed on the UI thread, and this method runs on the Timer
                // thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateBatteryLayeredImageViews(mBatteryImageViews, mHighlightedIndex, mAnimatedIndex);
                    }
                });
            } else {
                L.v("Activity is finishing. Cancel!");
                cancel();
            }
        }
    }

    /**
     * @param pBatteryImageFrameLayout the container to put the image views into
     * @return timer object if charging state is charging, else null if charging state is not charging
     */
    public static Timer initBatteryImageLayoutAndReturnAnimationTimer(Activity pActivity,
            FrameLayout pBatteryImageFrameLayout, Vehicle pVehicle, BatteryChargeStatus pBatteryChargeStatus) {
        // Clears the layers from any previous call, so repeated calls do not stack images.
        pBatteryImageFrameLayout.removeAllViews();

        int stateOfCharge = pBatteryChargeStatus.getBatteryStatusData().getStateOfCharge();

        int highlightedFillLevel;

        // Maps the percentage to a 1..8 fill level. For example, 37 gives 3 and 38 gives 4. 0,
        // negative values and values above 100 give 0, which highlights no layer.
        if (stateOfCharge > 0 && stateOfCharge < 10) {
            highlightedFillLevel = 1;
        } else if (stateOfCharge >= 10 && stateOfCharge < 25) {
            highlightedFillLevel = 2;
        } else if (stateOfCharge >= 25 && stateOfCharge < 38) {
            highlightedFillLevel = 3;
        } else if (stateOfCharge >= 38 && stateOfCharge < 50) {
            highlightedFillLevel = 4;
        } else if (stateOfCharge >= 50 && stateOfCharge < 63) {
            highlightedFillLevel = 5;
        } else if (stateOfCharge >= 63 && stateOfCharge < 75) {
            highlightedFillLevel = 6;
        } else if (stateOfCharge >= 75 && stateOfCharge < 88) {
            highlightedFillLevel = 7;
        } else if (stateOfCharge >= 88 && stateOfCharge <= 100) {
            highlightedFillLevel = 8;
        } else {
            highlightedFillLevel = 0;
        }

        // One LayoutParams instance is shared by the base image and every fill layer, so all of
        // them are centered and the same size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int)pActivity.getResources().getDimension(R.dimen.rbc_fragment_car_image_width),
                (int)pActivity.getResources().getDimension(R.dimen.rbc_fragment_car_image_height));
        layoutParams.gravity = Gravity.CENTER;

        Context context = pBatteryImageFrameLayout.getContext();

        // Add image of empty battery
        ImageView emptyBatteryImageView = new ImageView(context);
        emptyBatteryImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        emptyBatteryImageView.setLayoutParams(layoutParams);
        pBatteryImageFrameLayout.addView(emptyBatteryImageView);

        // If the vehicle has no empty-battery drawable, the catch below hides the base, no fill
        // layers are added, and null is returned.
        try {
            emptyBatteryImageView.setImageDrawable(BitmapUtil.getDrawableForVehicle(context, IMAGE_PREFIX_BATTERY_EMPTY, pVehicle));
            emptyBatteryImageView.setVisibility(View.VISIBLE);

            // if battery images for current vehicle are valid add all battery layer views
            List<ImageView> imageViewList = new ArrayList<>();

            for (int imageIndex = FILL_LEVEL_START; imageIndex <= FILL_LEVEL_MAX; imageIndex++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                // The images need to be added to a temporary list to be available for the animation of the first layer
                imageViewList.add(imageView);
                pBatteryImageFrameLayout.addView(imageView);

                // Stops at the first fill level without a drawable. That view is already in the
                // list and the layout, but it is GONE, so the list can hold fewer than eight
                // views.
                try {
                    // A null Locale means no localization is applied to the number. For example,
                    // level 3 gives the prefix rbc_battery_filled_3_.
                    String prefix = String.format((Locale) null, IMAGE_PREFIX_FORMAT_BATTERY_LEVEL, imageIndex);
                    imageView.setImageDrawable(BitmapUtil.getDrawableForVehicle(context, prefix, pVehicle));
                    imageView.setVisibility(View.VISIBLE);
                } catch (DrawableForVehicleNotFoundException dfvnfe) {
                    imageView.setVisibility(View.GONE);
                    break;
                }

            }

            // Only in the CHARGING state is a repeating task started. The caller receives the
            // Timer and must cancel it.
            if (ChargingState.CHARGING == pBatteryChargeStatus.getChargingStatusData().getChargingState()) {
                Timer anim_timer = new Timer();
                // Starts at index 0 and first runs at the time given by DateUtils.newToday(), then
                // repeats every 400 ms at a fixed rate.
                anim_timer.scheduleAtFixedRate(new UpdateBatteryImagesTimerTask(pActivity, imageViewList,
                        highlightedFillLevel, 0), DateUtils.newToday(), ANIMATION_DURATION_BATTERY_TIMER_MILLISECONDS);
                return anim_timer;
            } else {
                // Static display with animated index 0: layers up to the highlighted level get
                // half alpha and the rest are invisible.
                updateBatteryLayeredImageViews(imageViewList, highlightedFillLevel, 0);
            }

        } catch (DrawableForVehicleNotFoundException dfvnfe) {
            emptyBatteryImageView.setVisibility(View.GONE);
        }
        // Reached when the car is not charging or when the empty-battery drawable is missing.
        return null;
    }

    /**
     * Converts minutes to milliseconds for the shared time-span formatter.
     */
    private static String getRemainingChargingTimeText(int remainingTimeInMinutes) {

        // The long literal keeps the product from overflowing an int. For example, 90 minutes
        // gives 5,400,000 ms.
        long remainingTimeMillis = remainingTimeInMinutes * 60000L;
        String formattedTime = DateUtils.formatTimeSpanForDisplay(remainingTimeMillis);

        L.d("returning formatted time from %d: %s", remainingTimeInMinutes , formattedTime);

        return formattedTime;
    }

    /**
     * Chooses one status string. The plug state is checked first, then the charging state together
     * with the external power state and the state of charge. The order of the branches decides
     * which text wins when several could match.
     */
    public static String getStatusText(Context pContext, BatteryChargeStatus pChargeStatus, final Vehicle vehicle) {

        String text = null;
        // Any plug state other than CONNECTED, including unknown ones, is reported as not
        // connected.
        if (pChargeStatus.getPlugStatusData().getPlugState() != PlugState.CONNECTED) {
            text = pContext.getString(R.string.rbc_state_not_connected);
        } else {
            ChargingStatusData chargingStatusData = pChargeStatus.getChargingStatusData();
            if (chargingStatusData.getChargingState() == ChargingState.CHARGING) {
                ChargingReason chargingReason = chargingStatusData.getChargingReason();
                // A charging session started by a departure timer is shown differently from
                // immediate charging.
                if (isTimerChargingActive(chargingReason, vehicle)) {
                    text = pContext.getString(R.string.rbc_state_charging_timer_based);
                } else {
                    text = pContext.getString(R.string.rbc_state_charging_now);
                }
            } else if (chargingStatusData.getChargingState() == ChargingState.OFF
                    && chargingStatusData.getExternalPowerSupplyState() == ExternalPowerSupplyState.UNAVAILABLE) {
                // OFF with the power supply UNAVAILABLE is checked before the two OFF branches
                // below, so it takes precedence over them.
                text = pContext.getString(R.string.rbc_state_power_supply_unavailable);
            } else if ((chargingStatusData.getChargingState() == ChargingState.OFF || chargingStatusData
                    .getChargingState() == ChargingState.COMPLETED)
                    && (chargingStatusData.getExternalPowerSupplyState() == ExternalPowerSupplyState.AVAILABLE || chargingStatusData
                            .getExternalPowerSupplyState() == ExternalPowerSupplyState.STATION_CONNECTED)
                    && pChargeStatus.getBatteryStatusData().getStateOfCharge() >= CHARGE_LEVEL_ALMOST_FULL_STATE) {
                // Example: OFF or COMPLETED, with power AVAILABLE, at 98 % gives completed.
                // COMPLETED at 97 % matches none of these branches and gets null from the final
                // else.
                text = pContext.getString(R.string.rbc_state_completed);
            } else if (chargingStatusData.getChargingState() == ChargingState.OFF
                    && (chargingStatusData.getExternalPowerSupplyState() == ExternalPowerSupplyState.AVAILABLE || chargingStatusData
                            .getExternalPowerSupplyState() == ExternalPowerSupplyState.STATION_CONNECTED)
                    && pChargeStatus.getBatteryStatusData().getStateOfCharge() < CHARGE_LEVEL_ALMOST_FULL_STATE) {
                // TODO distinguish between "ready" and "charging started"
                if (isTimerProgrammed(pChargeStatus)) {
                    // Below 98 % with power present, the text shows whether the car is waiting for
                    // a programmed departure timer or is simply ready.
                    text = pContext.getString(R.string.rbc_state_waiting_for_timer);
                } else {
                    text = pContext.getString(R.string.rbc_state_ready);
                }
            } else if (chargingStatusData.getChargingState() == ChargingState.ERROR) {
                ChargingStateErrorCode chargingStateErrorCode = chargingStatusData.getChargingStateErrorCode();
                // Only some error codes have a text here. Any other code gives an empty string,
                // unlike the null returned for states that no branch matches.
                switch (chargingStateErrorCode) {
                case FAILED_EXT_POWER:
                    text = pContext.getString(R.string.rbc_state_power_supply_unavailable);
                    break;
                case FAILED_PLUG_NOT_CONNECTED:
                    text = pContext.getString(R.string.rbc_state_not_connected);
                    break;
                case FAILED_CONTROL_DEVICE:
                    text = pContext.getString(R.string.rbc_state_failed_control_device);
                    break;
                case FAILED_NO_PARKING_POS:
                    text = pContext.getString(R.string.rbc_state_failed_parking_pos);
                    break;
                case FAILED_PLUG_AUTO_LOCK:
                    text = pContext.getString(R.string.rbc_state_failed_plug_autolock);
                    break;
                default:
                    text = "";
                    break;
                }
            } else {
                // Null when plugged in but no branch matches, for example COMPLETED below 98 % or
                // CONSERVATION_CHARGING.
                text = null;
            }
        }
        return text;
    }

    /**
     * TIMER_1 and TIMER_2 always count as timer charging. TIMER_4 counts only when the vehicle's
     * isA3Phev() returns true.
     */
    public static boolean isTimerChargingActive(ChargingReason chargingReason, final Vehicle vehicle) {
        return chargingReason == ChargingReason.TIMER_1 || chargingReason == ChargingReason.TIMER_2
                || (vehicle.isA3Phev() && chargingReason == ChargingReason.TIMER_4);
    }

    /**
     * Returns the current electric cruising range as a String containing the value in the respective unit,
     * without the unit itself.
     */
    public static String getCruisingRangeText(Context pContext, BatteryChargeStatus pChargeStatus) {
        // Despite its name, this variable holds the secondary engine's range when only the second
        // engine is electric. It stays 0 when neither engine is electric, which is then formatted
        // as 0.
        int primaryEngineRangeKilometers = 0;

        if (pChargeStatus.getCruisingRangeStatusData().getEngineTypeFirstEngine() == EngineTypeFirstEngine.TYPE_IS_ELECTRIC) {
            primaryEngineRangeKilometers = pChargeStatus.getCruisingRangeStatusData().getPrimaryEngineRange();
        } else if (pChargeStatus.getCruisingRangeStatusData().getEngineTypeSecondEngine() == EngineTypeSecondEngine.TYPE_IS_ELECTRIC) {
            primaryEngineRangeKilometers = pChargeStatus.getCruisingRangeStatusData().getSecondaryEngineRange();
        }

        // The range arrives in kilometers and is converted to meters, because the formatter
        // chooses the user's distance unit itself. The result has no unit and no decimals.
        return AudiMeasurementsUtil.getDistanceStringForCurrentMeasurementUnit(pContext,
                MeasurementUnitsUtil.convertKilometerToMeter(primaryEngineRangeKilometers),
                MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA);
    }

    /**
     * Fills the cable images and the remaining-time views from the plug state. When plugged in,
     * the LED state drives the cable overlay and the charging state chooses between a time, the
     * conservation-charging label or hidden views. When unplugged, it shows the unplugged cable.
     * The description and unit views are optional and may be null.
     */
    public static void setCableAndRemainingChargingTimeText(Context pContext, Vehicle pVehicle,
            BatteryChargeStatus pChargeStatus, ImageView pCableImageBack, ImageView pCableImageFront,
            View pRemainingChargeTimeContainer, TextView pRemainingChargeTimeText,
            TextView pRemainingChargeTimeDescription, TextView pRemainingChargingTimeUnit,
            boolean pAddRemainingTimeUnit) {

        // Reset first, because the conservation branch sets the unit to INVISIBLE and a later call
        // must show it again.
        if (pRemainingChargingTimeUnit != null) {
            pRemainingChargingTimeUnit.setVisibility(View.VISIBLE);
        }
        if (pChargeStatus.getPlugStatusData().getPlugState() == PlugState.CONNECTED) {
            pRemainingChargeTimeContainer.setVisibility(View.VISIBLE);
            setCableImage(pCableImageBack, pCableImageFront, pVehicle, pChargeStatus.getLedStatusData());
            boolean isChargeTimeDescriptionViewAvailable = pRemainingChargeTimeDescription != null;

            int remainingChargingTime = pChargeStatus.getBatteryStatusData().getRemainingChargingTime();

            pRemainingChargeTimeText.setVisibility(View.VISIBLE);

            // A time is shown only while CHARGING and for at most 1500 minutes. A CHARGING state
            // with a larger value goes to the final else and is hidden.
            if (pChargeStatus.getChargingStatusData().getChargingState() == ChargingState.CHARGING
                    && remainingChargingTime <= MAX_VALID_REMAINING_CHARGING_TIME_MINUTES) {
                String remainingChargingTimeString = getRemainingChargingTimeText(remainingChargingTime);
                // Some layouts have no separate unit view, so the hour unit is appended to the
                // text with a space.
                if (pAddRemainingTimeUnit) {
                    pRemainingChargeTimeText.setText(StringUtil.concatStringsWithWhitespace(remainingChargingTimeString,
                                    pContext.getString(R.string.aaf_unit_hour)));
                } else {
                    pRemainingChargeTimeText.setText(remainingChargingTimeString);
                }
                if (isChargeTimeDescriptionViewAvailable) {
                    pRemainingChargeTimeDescription.setText(pContext.getString(R.string.rbc_detail_remaining_charge_time));
                }
            } else if (pChargeStatus.getChargingStatusData().getChargingState() == ChargingState.CONSERVATION_CHARGING) {
                if (isChargeTimeDescriptionViewAvailable) {
                    pRemainingChargeTimeDescription.setText(pContext.getString(R.string.rbc_conservation_charging));
                    // When a description view exists, it carries the conservation label and the
                    // time text is emptied. Otherwise the label goes into the time text itself.
                    pRemainingChargeTimeText.setText(null);
                } else {
                    pRemainingChargeTimeText.setText(pContext.getString(R.string.rbc_conservation_charging));
                }
                if(pRemainingChargingTimeUnit != null) {
                    // INVISIBLE rather than GONE, so the unit keeps its space in the layout.
                    pRemainingChargingTimeUnit.setVisibility(View.INVISIBLE);
                }
            } else {
                // With a description view, the whole container is hidden. Without one, only the
                // time text is hidden.
                if (isChargeTimeDescriptionViewAvailable) {
                    pRemainingChargeTimeContainer.setVisibility(View.GONE);
                } else {
                    pRemainingChargeTimeText.setVisibility(View.GONE);
                }
            }
        } else {
            // Unplugged
            pRemainingChargeTimeContainer.setVisibility(View.GONE);
            // The front overlay is hidden and its animation stopped, so it does not keep running
            // over the unplugged image.
            pCableImageFront.setVisibility(View.GONE);
            cancelCableImageFrontAnimations(pCableImageFront);
            try {
                pCableImageBack.setImageDrawable(BitmapUtil.getDrawableForVehicle(pCableImageBack.getContext(),
                        IMAGE_PREFIX_CABLE_UNPLUGGED, pVehicle));
                pCableImageBack.setVisibility(View.VISIBLE);
                // Even when unplugged, the back image is tinted by the LED color, or has its tint
                // cleared.
                setColorFilterIfNeeded(pCableImageBack, pChargeStatus.getLedStatusData().getLedColor());
            } catch (DrawableForVehicleNotFoundException dfvnfe) {
                pCableImageBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both cable images get the same plugged-grey drawable, with a fixed resource as fallback. The
     * back image carries the color tint, and the front copy is animated in alpha on top of it to
     * show the LED state.
     */
    private static void setCableImage(ImageView pCableImageBack, ImageView pCableImageFront, Vehicle vehicle,
            LedStatusData pLedStatusData) {

        BitmapUtil.setDrawableForVehicle(pCableImageBack.getContext(), IMAGE_PREFIX_CABLE_PLUGGED_GREY, vehicle,
                pCableImageBack, R.drawable.rbc_cable_plugged_grey_4mb);
        BitmapUtil.setDrawableForVehicle(pCableImageFront.getContext(), IMAGE_PREFIX_CABLE_PLUGGED_GREY, vehicle,
                pCableImageFront, R.drawable.rbc_cable_plugged_grey_4mb);

        // Any previous animator is cancelled before a new one may start, so two animators never
        // drive the same view.
        cancelCableImageFrontAnimations(pCableImageFront);

        ObjectAnimator objectAnimator;
        switch (pLedStatusData.getLedState()) {
        // These states do not animate, so the overlay is hidden and only the tinted back image is
        // visible.
        case OFF:
        case INVALID:
        case UNSUPPORTED:
        case PERMANENT_ON:
            pCableImageFront.setVisibility(View.GONE);
            break;

        // Fades alpha from 0 to 1 over 950 ms and back again, so one full pulse takes 1900 ms.
        case PULSE:
            pCableImageFront.setVisibility(View.VISIBLE);
            objectAnimator = new ObjectAnimator();
            objectAnimator.setDuration(ANIMATION_DURATION_PULSE_MILLISECONDS);
            objectAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", ALPHA_INVISIBLE, ALPHA_VISIBLE));
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setTarget(pCableImageFront);
            objectAnimator.start();

            mCableImageFrontObjectAnimator = objectAnimator;
            break;

        // Both states use the same repeating keyframe animator and differ only in their keyframes
        // and duration.
        case BLINK:
        case FLASH:
            pCableImageFront.setVisibility(View.VISIBLE);
            objectAnimator = new ObjectAnimator();

            Keyframe[] keyframes;
            if (LedState.BLINK == pLedStatusData.getLedState()) {
                keyframes = KEYFRAMES_BLINK;
                objectAnimator.setDuration(ANIMATION_DURATION_BLINK_MILLISECONDS);
            } else {
                keyframes = KEYFRAMES_FLASH;
                objectAnimator.setDuration(ANIMATION_DURATION_FLASH_MILLISECONDS);
            }

            // Alpha jumps at the keyframes instead of fading, because each pair of keyframes is
            // only 0.0001 apart.
            PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe("alpha", keyframes);

            objectAnimator.setValues(propertyValuesHolder);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.setTarget(pCableImageFront);
            objectAnimator.start();

            mCableImageFrontObjectAnimator = objectAnimator;
            break;
        }
        // The back image is tinted in every LED state, including the non-animated ones.
        setColorFilterIfNeeded(pCableImageBack, pLedStatusData.getLedColor());
    }

    /**
     * clearAnimation only stops view animations, so the stored ObjectAnimator has to be cancelled
     * on its own.
     */
    private static void cancelCableImageFrontAnimations(ImageView pCableImageFront) {
        L.v("cancelCableImageFrontAnimations()");
        pCableImageFront.clearAnimation();

        if (mCableImageFrontObjectAnimator != null) {
            mCableImageFrontObjectAnimator.cancel();
        }
        mCableImageFrontObjectAnimator = null;
    }

    /**
     * Turns a failed request into a user message. A numeric error code is mapped to a charging
     * error code first, and any code without a dedicated text falls back to a message based on the
     * request's status.
     */
    public static String getErrorMessageForFailedOperation(Context pContext, RequestAction pAction) {

        String errorMessage;
        String errorCode = pAction.getErrorCode();
        L.d("getErrorMessageForFailedOperation() - error code is %s", errorCode);

        // A null or non-numeric error code goes directly to the status-based message.
        if (errorCode != null && StringUtil.isNumeric(errorCode)) {
            int code = Integer.parseInt(errorCode);
            ChargingStateErrorCode chargingStateErrorCode = ChargingStateErrorCode.fromValue(code);
            switch (chargingStateErrorCode) {
            case GENERIC_1:
            case GENERIC_2:
            case GENERIC_3:
            case GENERIC_4:
                errorMessage = pContext.getString(R.string.rbc_state_failed);
                break;
            case CLAMP_15:
                errorMessage = pContext.getString(R.string.rbc_state_failed_ignition_on);
                break;
            case FAILED_CONSERVATION_CHARGING:
                errorMessage = pContext.getString(R.string.rbc_state_failed_conservation_charging);
                break;
            case FAILED_EXT_POWER:
                errorMessage = pContext.getString(R.string.rbc_state_power_supply_unavailable);
                break;
            case FAILED_PLUG_NOT_CONNECTED:
                errorMessage = pContext.getString(R.string.rbc_state_not_connected);
                break;
            case FAILED_CONTROL_DEVICE:
                errorMessage = pContext.getString(R.string.rbc_state_failed_control_device);
                break;
            case FAILED_NO_PARKING_POS:
                errorMessage = pContext.getString(R.string.rbc_state_failed_parking_pos);
                break;
            case FAILED_PLUG_AUTO_LOCK:
                errorMessage = pContext.getString(R.string.rbc_state_failed_plug_autolock);
                break;
            default:
                errorMessage = getErrorMessageForFailedAction(pContext, pAction);
                break;
            }
        } else {
            errorMessage = getErrorMessageForFailedAction(pContext, pAction);
        }

        return errorMessage;
    }

    /**
     * Uses the status of the request. For the delayed, unfetched and error statuses, the string
     * family depends on whether the action type equals RBC. Any other status gives a generic
     * message.
     */
    private static String getErrorMessageForFailedAction(Context pContext, RequestAction pAction) {
        L.v("getErrorMessageForFailedAction()");
        String errorMessage;
        Status status = pAction.getStatus();
        switch (status) {
        case PHEV_DELAYED:
        case PHEV_FAILED_DELAYED:
            errorMessage = "RBC".equals(pAction.getType()) ? pContext.getString(R.string.rbc_error_action_delayed)
                    : pContext.getString(R.string.phev_rdt_error_action_delayed);
            break;
        case PHEV_UNFETCHED:
            errorMessage = "RBC".equals(pAction.getType()) ? pContext.getString(R.string.rbc_error_action_unfetched)
                    : pContext.getString(R.string.phev_rdt_error_action_unfetched);
            break;
        case PHEV_ERROR:
            errorMessage = "RBC".equals(pAction.getType()) ? pContext.getString(R.string.rbc_error_action_error)
                    : pContext.getString(R.string.phev_rdt_error_action_error);
            break;
        default:
            errorMessage = pContext.getString(R.string.rpc_error_generic);
            break;
        }
        return errorMessage;
    }

    /**
     * A timer counts as programmed when TimerUtils finds a next programmed timer among the
     * status's timers.
     */
    public static boolean isTimerProgrammed(BatteryChargeStatus pBatteryChargeStatus) {
        DepartureTimer nextProgrammedTimer = TimerUtils.getNextProgrammedTimer(pBatteryChargeStatus.getTimers());
        return nextProgrammedTimer != null;
    }

    /**
     * The list is 0-based but the levels are 1-based, so level n is element n-1. Example:
     * highlighted 5 and animated 3 give layers 1–3 at full alpha, 4–5 at half alpha and 6–8
     * invisible.
     */
    private static void updateBatteryLayeredImageViews(List<ImageView> pBatteryImageViews, int pHighlightedFillLevel,
            int pAnimatedImageIndex) {

        // Bounded by the list size, because the list can be shorter than eight when a fill
        // drawable was missing.
        for (int imageIndex = FILL_LEVEL_START; imageIndex <= pBatteryImageViews.size(); imageIndex++) {
            ImageView imageView = pBatteryImageViews.get(imageIndex - 1);

            if (imageIndex <= pAnimatedImageIndex) {
                imageView.setAlpha(ALPHA_VISIBLE);
            } else {
                if (imageIndex <= pHighlightedFillLevel) {
                    imageView.setAlpha(ALPHA_50_VISIBLE);
                } else {
                    imageView.setAlpha(ALPHA_INVISIBLE);
                }
            }
        }
    }

    /**
     * @return the next animated image index so that values from 0 to FILL_LEVEL_MAX are returned in a looping
     *         manner.
     */
    private static int calculateCorrectAnimatedImageIndex(int pLastAnimatedImageIndex) {
        // Example: 7 gives 8, and 8 gives (9 % 9) = 0, which restarts the sweep.
        return (pLastAnimatedImageIndex + 1) % (FILL_LEVEL_MAX + 1);
    }

    private static void setColorFilterIfNeeded(ImageView pImageView, LedColor pLedColor) {

        // -1 marks an LED color without a tint.
        int colorId = -1;
        switch (pLedColor) {
        case YELLOW:
            colorId = R.color.charging_yellow;
            break;
        case GREEN:
            colorId = R.color.charging_green;
            break;
        case RED:
            colorId = R.color.charging_red;
            break;
        default:
            // Do nothing;
            break;
        }

        L.v("setColorFilterIfNeeded(): Setting colorID = %d for led color = %s", colorId, pLedColor);
        // Colors without a mapping clear the filter, so a tint from an earlier call does not
        // remain on the reused view.
        if (colorId != -1) {
            pImageView.setColorFilter(ContextCompat.getColor(pImageView.getContext(), colorId));
        } else {
            pImageView.clearColorFilter();
        }
    }

    /**
     * A null vehicle counts as allowed. Otherwise the operation list must allow
     * timerprogramming_v1 with G_STATUS.
     */
    public static boolean areBatteryChargeTimerAllowed(final Vehicle vehicle) {
        return vehicle == null || vehicle.getOperationList().hasOperationAndIsAllowed("timerprogramming_v1", "G_STATUS");
    }

    /**
     * A null vehicle counts as allowed. Otherwise either the P_START or the P_START_NOSET
     * operation under rbatterycharge_v1 must be allowed.
     */
    public static boolean isDirectChargingAllowed(Vehicle vehicle) {
        return vehicle == null || vehicle.getOperationList().hasOneOfTheOperationsAndIsAllowed(
                        "rbatterycharge_v1", "P_START", "P_START_NOSET");
    }
}
