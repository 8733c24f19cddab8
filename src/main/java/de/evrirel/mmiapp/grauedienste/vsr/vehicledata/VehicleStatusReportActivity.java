/*
 * Shows the selected vehicle's last reported status: door, window, light and hood states with ok
 * or warning icons, mileage, fuel level and range, battery charge and a secondary range row.
 * onCreate inflates the layout, caches the views in initViews and draws once; later
 * OperationCompletedEvent deliveries for two operation names redraw. Each draw reads the vehicle
 * from the injected account manager, keeps it in mVehicle and posts displayVehicleData to the UI
 * thread. That method toggles the placeholder against the data container and then fills values and
 * units. While the screen is resumed, the status-report push notification is suppressed.
 */
package de.evrirel.mmiapp.grauedienste.vsr.vehicledata;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;
import de.evrirel.mmiapp.shareddata.VehicleDriveInformation;
import de.evrirel.mmiapp.shareddata.widget.CarComponentView;
import de.evrirel.mmiapp.shareddata.widget.FuelLevelView;

import javax.inject.Inject;

public class VehicleStatusReportActivity extends BaseAppCompatTransitonActivity {

    /**
     * The name which reference the car when animations are needed with shared view
     * elements.
     */
    public static final String ANIMATION_CAR_BODY = "ANIMATION_CAR_BODY";

    // ****************************************
    // VIEWS
    // ****************************************
    private CarComponentView mCarComponentView;
    private TextView mDoorStatusText;
    private ImageView mDoorStatusIcon;
    private TextView mWindowStatusText;
    private ImageView mWindowStatusIcon;
    private TextView mLightStatusText;
    private ImageView mLightStatusIcon;
    private TextView mHoodStatusText;
    private ImageView mHoodStatusIcon;
    private TextView mFuelLevelPercent;
    private TextView mMileageValue;
    private TextView mMileageUnit;
    private TextView mFuelRangeValue;
    private TextView mFuelRangeUnit;
    private FuelLevelView mFuelLevelView;
    private TextView mSecondaryRangeValue;
    private TextView mSecondaryRangeUnit;
    private FuelLevelView mBatteryLevelView;
    private TextView mBatteryLevelValue;
    private TextView mSecondaryRangeLabel;
    private View mBatteryLevelLayout;
    private View mFuelRangeLayout;
    private View mFuelLevelLayout;
    private View mSecondaryRangeLayout;
    private View mLayCarInfos;
    private ImageView mSecondaryRangeImage;
    private TextView mTxtNoDataView;

    /**
     * Vehicle last read by displayVehicleDataIfNeeded; every display method reads it, so it must
     * be set before displayVehicleData runs.
     */
    private Vehicle mVehicle;

    /**
     * Set by member injection; the draw path and the resume and pause hooks dereference these
     * fields, so injection must be done before they run.
     */
    @Inject
    protected AccountManager mAccountManager;
    @Inject
    protected NotificationDisplayManager mNotificationDisplayManager;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        L.d("onCreate(): pSavedInstanceState = %s", pSavedInstanceState);
        super.onCreate(pSavedInstanceState);

        // Views can only be looked up after setContentView. initViews must finish before the first
        // draw, because displayVehicleData writes to the cached fields directly.
        setContentView(R.layout.vsr_vehicle_data_activity);
        initViews();

        // setTransitionName exists only from API 21, so older devices skip naming the shared car
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCarComponentView.setTransitionName(ANIMATION_CAR_BODY);
        }

        displayVehicleDataIfNeeded();
    }

    private void initViews() {
        mCarComponentView = (CarComponentView) findViewById(R.id.vsr_vehicle_data_car_image);
        mTxtNoDataView = (TextView) findViewById(R.id.vsr_vehicle_info_placeholder);
        mLayCarInfos = findViewById(R.id.vsr_vehicle_data_container);

        mDoorStatusText = (TextView) findViewById(R.id.vsr_vehicle_data_door_state_text);
        mDoorStatusIcon = (ImageView) findViewById(R.id.vsr_vehicle_data_door_state_icon);

        mWindowStatusText = (TextView) findViewById(R.id.vsr_vehicle_data_window_state_text);
        mWindowStatusIcon = (ImageView) findViewById(R.id.vsr_vehicle_data_window_state_icon);

        mLightStatusText = (TextView) findViewById(R.id.vsr_vehicle_data_light_state_text);
        mLightStatusIcon = (ImageView) findViewById(R.id.vsr_vehicle_data_light_state_icon);

        mHoodStatusText = (TextView) findViewById(R.id.vsr_vehicle_data_hood_state_text);
        mHoodStatusIcon = (ImageView) findViewById(R.id.vsr_vehicle_data_hood_state_icon);

        mFuelLevelPercent = (TextView) findViewById(R.id.vsr_vehicle_info_fuel_state_value);
        mFuelRangeValue = (TextView) findViewById(R.id.vsr_vehicle_info_fuel_range_value);
        mFuelRangeUnit = (TextView) findViewById(R.id.vsr_vehicle_info_fuel_range_unit);

        mMileageValue = (TextView) findViewById(R.id.vsr_vehicle_info_mileage_value);
        mMileageUnit = (TextView) findViewById(R.id.vsr_vehicle_info_mileage_unit);

        mFuelLevelView = (FuelLevelView) findViewById(R.id.vsr_vehicle_info_fuel_state_icon);

        mSecondaryRangeValue =
                (TextView) findViewById(R.id.vsr_vehicle_info_secondary_range_value);
        mSecondaryRangeUnit = (TextView) findViewById(R.id.vsr_vehicle_info_secondary_range_unit);

        mBatteryLevelView =
                (FuelLevelView) findViewById(R.id.vsr_vehicle_info_battery_state_icon);
        mBatteryLevelValue =
                (TextView) findViewById(R.id.vsr_vehicle_info_battery_state_level_value);
        mSecondaryRangeLayout = findViewById(R.id.vsr_vehicle_info_secondary_range);
        mSecondaryRangeImage = (ImageView) findViewById(R.id.vsr_vehicle_info_secondary_range_icon);
        mSecondaryRangeLabel = (TextView) findViewById(R.id.vsr_vehicle_info_secondary_range_text);
        mBatteryLevelLayout = findViewById(R.id.vsr_vehicle_info_battery_state);
        mFuelRangeLayout = findViewById(R.id.vsr_vehicle_info_fuel_range);
        mFuelLevelLayout = findViewById(R.id.vsr_vehicle_info_fuel_state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the status-report notification from showing while this screen is in front; onPause
        // turns it back on, so the two calls must stay paired.
        mNotificationDisplayManager.setNotificationNotToShow(AbstractPushNotificationBroadcastReceiver.VSR_NOTIFICATION_ID);
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.vsr_status_title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNotificationDisplayManager.setNotificationToShow(AbstractPushNotificationBroadcastReceiver.VSR_NOTIFICATION_ID);
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }

    /**
     * Redraws only for the two listed operation names and ignores other completed operations;
     * getOperation() is expected to be non-null, since equals is called on it.
     */
    public void onEvent(OperationCompletedEvent pOperation) {
        if (pOperation.getOperation().equals("rlu_v1")
                || pOperation.getOperation().equals("statusreport_v1")) {
            displayVehicleDataIfNeeded();
        }
    }

    /**
     * With no selected vehicle nothing changes, and mVehicle and the views keep their previous
     * contents. runOnUiThread lets this be called from the event path as well as from onCreate;
     * when already on the UI thread it draws at once.
     */
    private void displayVehicleDataIfNeeded() {
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicle != null) {
            mVehicle = vehicle;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayVehicleData();
                }
            });
        }
    }

    /**
     * With no status the placeholder shows and the data container hides; updateValueTextViews then
     * does nothing for null, so only the unit labels are refreshed.
     */
    private void displayVehicleData() {
        final VehicleStatus status = mVehicle.getStatus();
        if (status != null) {
            mTxtNoDataView.setVisibility(View.GONE);
            mLayCarInfos.setVisibility(View.VISIBLE);
            mCarComponentView.updateComponents(mVehicle);
            updateStatusViews(status);
        } else {
            mTxtNoDataView.setVisibility(View.VISIBLE);
            mLayCarInfos.setVisibility(View.GONE);
        }
        updateValueTextViews(status);
        updateTextViewUnits();
    }

    /**
     * Sets row visibilities and numbers from a VehicleDriveInformation built from the status.
     * Later steps overwrite visibilities set by earlier ones, so order matters. The secondary
     * range row ends up shown only for an energy drive of engine type 3 on a vehicle that supports
     * electric range, or for the engine type 7 branch below. The battery row ends up following
     * whether an energy drive exists.
     */
    private void updateValueTextViews(VehicleStatus pStatus) {

        if (pStatus != null) {
            VehicleDriveInformation vehicleDriveInformation = new VehicleDriveInformation(pStatus);

            if (vehicleDriveInformation.getEnergyDrive() != null) {
                mSecondaryRangeLayout.setVisibility(View.VISIBLE);

                // A negative range is shown as 0.
                if (vehicleDriveInformation.getEnergyDrive().getRange() >= 0) {
                    updateTextViewDistances(mSecondaryRangeValue,
                            vehicleDriveInformation.getEnergyDrive().getRange());
                } else {
                    updateTextViewDistances(mSecondaryRangeValue, 0);
                }

                // engine type 3: electric drive
                if (vehicleDriveInformation.getEnergyDrive().getEngineType() == 3
                        && mVehicle.isVSRElectricRangeSupportedWithDefaultTrue()) {

                    mSecondaryRangeLayout.setVisibility(View.VISIBLE);
                } else {
                    mSecondaryRangeLayout.setVisibility(View.GONE);
                }
            } else {
                mSecondaryRangeLayout.setVisibility(View.GONE);
            }

            // Example: a charge of 80 shows "80" and fills the gauge to 80, and -1 shows "0" with
            // an empty gauge. Null hides the battery row, but the energy-drive check below sets
            // its visibility again.
            Integer chargeLevel = pStatus.getStateOfCharge();

            if (chargeLevel != null) {
                if (chargeLevel >= 0) {
                    updateTextViewIntValue(mBatteryLevelValue, chargeLevel);
                    mBatteryLevelView.setLevel(chargeLevel);
                } else {
                    updateTextViewIntValue(mBatteryLevelValue, 0);
                    mBatteryLevelView.setLevel(0);
                }
            } else {
                mBatteryLevelLayout.setVisibility(View.GONE);
            }

            boolean isElectricRangeVisible = vehicleDriveInformation.getEnergyDrive() != null;
            if (isElectricRangeVisible) {
                mBatteryLevelLayout.setVisibility(View.VISIBLE);
            } else {
                mBatteryLevelLayout.setVisibility(View.GONE);
            }

            // check if we have A3Phev to set the fuel level view visibility
            if (!mVehicle.isA3Phev()) {
                // getPrimaryDrive() is used without a null check, so a primary drive is assumed
                // present whenever this branch runs.
                int engineType = vehicleDriveInformation.getPrimaryDrive().getEngineType();
                // engine type 7: CNG drive
                if (engineType == 7) {
                    // For engine type 7 the battery and fuel-percentage rows are hidden. The
                    // secondary range row gets its own label and icon and shows the primary
                    // drive's range, while the fuel range row shows the secondary drive's range.
                    mBatteryLevelLayout.setVisibility(View.GONE);
                    mFuelLevelLayout.setVisibility(View.GONE); //remove percentage of CNG
                    mSecondaryRangeLayout.setVisibility(View.VISIBLE);
                    mSecondaryRangeLabel.setText(R.string.vsr_status_range_cng);
                    mSecondaryRangeImage.setImageResource(R.drawable.vsr_fuel_cng_range_subscreen);
                    updateTextViewDistances(mSecondaryRangeValue, vehicleDriveInformation.getPrimaryDrive().getRange());

                    mFuelRangeLayout.setVisibility(View.VISIBLE);
                    updateTextViewDistances(mFuelRangeValue, vehicleDriveInformation.getSecondaryDrive().getRange());
                } else {
                    // Fuel range source, in order: the primary drive's range, when the energy
                    // drive is the same object as the secondary drive and that range is not
                    // negative; otherwise the status total range, when there is no energy drive
                    // and it is not negative; otherwise 0. The first test also holds when both
                    // drives are null. Example: no energy drive, secondary drive null, primary
                    // range -1 and total 450 km. The first case fails on -1, so 450 is shown.
                    if (vehicleDriveInformation.getEnergyDrive() == vehicleDriveInformation.getSecondaryDrive()
                            && vehicleDriveInformation.getPrimaryDrive().getRange() >= 0) {
                        updateTextViewDistances(mFuelRangeValue,
                                vehicleDriveInformation.getPrimaryDrive().getRange());
                    } else if (vehicleDriveInformation.getEnergyDrive() == null
                            && pStatus.getTotalRangeInKilometers() != null
                            && pStatus.getTotalRangeInKilometers() >= 0) {
                        updateTextViewDistances(mFuelRangeValue, pStatus.getTotalRangeInKilometers());
                    } else {
                        updateTextViewDistances(mFuelRangeValue, 0);
                    }

                    // Null or negative fuel percentage shows "0" with an empty gauge; otherwise
                    // the same percentage drives both the text and the gauge.
                    if (pStatus.getFuelLevelInPercent() != null && pStatus.getFuelLevelInPercent() >= 0) {
                        updateTextViewIntValue(mFuelLevelPercent,
                                pStatus.getFuelLevelInPercent());
                        mFuelLevelView.setLevel(pStatus.getFuelLevelInPercent());
                    } else {
                        updateTextViewIntValue(mFuelLevelPercent, 0);
                        mFuelLevelView.setLevel(0);
                    }
                }
            } else {
                // In this branch both fuel rows are hidden, leaving only the battery and secondary
                // range rows as set above.
                mFuelRangeLayout.setVisibility(View.GONE);
                mFuelLevelLayout.setVisibility(View.GONE);
            }
            // Mileage is set whichever branch ran; a null or negative total shows as 0.
            updateTextViewDistances(mMileageValue, pStatus.getTotalKilometers());
        }
    }

    /**
     * Each body-status flag picks the ok or not-ok text and the checkmark or warning icon.
     * getBodyStatus() is called without a null check, so it is expected whenever a status exists.
     */
    private void updateStatusViews(VehicleStatus pStatus) {
        updateTextViewStatus(mDoorStatusText,
                mDoorStatusIcon,
                pStatus.getBodyStatus().areAllDoorsClosed(),
                getString(R.string.vsr_status_doors_closed),
                getString(R.string.vsr_status_doors_open));

        updateTextViewStatus(mWindowStatusText,
                mWindowStatusIcon,
                pStatus.getBodyStatus().areAllWindowsClosed(),
                getString(R.string.vsr_status_windows_closed),
                getString(R.string.vsr_status_windows_open));

        updateTextViewStatus(mLightStatusText,
                mLightStatusIcon,
                pStatus.getBodyStatus().areLightsOff(),
                getString(R.string.vsr_status_lights_off),
                getString(R.string.vsr_status_lights_on));

        updateTextViewStatus(mHoodStatusText,
                mHoodStatusIcon,
                pStatus.getBodyStatus().isEngineHoodClosed(),
                getString(R.string.vsr_status_hood_closed),
                getString(R.string.vsr_status_hood_open));
    }

    /**
     * A true flag gives the ok text with the checkmark icon; false gives the not-ok text with the
     * warning icon.
     */
    private void updateTextViewStatus(TextView pTextViewStatus, ImageView pStatusIcon,
            boolean pIsStatusOk, String pStatusOkText, String pStatusNotOkText) {

        pTextViewStatus.setText(!pIsStatusOk ? pStatusNotOkText : pStatusOkText);
        pStatusIcon.setImageResource(pIsStatusOk ? R.drawable.vsr_vehicle_data_checkmark
                : R.drawable.vsr_vehicle_data_warning);
    }

    /**
     * Negative values render as "0": for example, -5 gives "0" and 42 gives "42".
     */
    private void updateTextViewIntValue(TextView pTextView, int pValue) {
        pTextView.setText(pValue >= 0 ? String.valueOf(pValue) : String.valueOf(0));

    }

    /**
     * Always makes the view visible, converts kilometres to metres and has the measurement helper
     * format the value in the user's current unit, with no unit text and no decimals. Null or
     * negative input formats 0. Example: 120 km is passed on as 120000 m, and the helper renders
     * it in the current unit.
     */
    private void updateTextViewDistances(TextView pTextView, Integer pKilometers) {
        pTextView.setVisibility(View.VISIBLE);
        String text;
        if (pKilometers != null && pKilometers >= 0) {
            text = AudiMeasurementsUtil
                    .getDistanceStringForCurrentMeasurementUnit(this,
                            MeasurementUnitsUtil.convertKilometerToMeter(pKilometers),
                            MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA);
        } else {
            text = AudiMeasurementsUtil.getDistanceStringForCurrentMeasurementUnit(this, 0.0F,
                    MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA);
        }
        pTextView.setText(text);
    }

    /**
     * Unit labels are set separately because the values are formatted without units. All three
     * rows use the same current distance unit, and this runs even when there is no status.
     */
    private void updateTextViewUnits() {
        mFuelRangeUnit
                .setText(MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(this));
        mMileageUnit.setText(MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(this));
        mSecondaryRangeUnit.setText(MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(this));
    }
}
