/*
 * Shows the service status of the selected vehicle of the selected account: distance and days
 * until the next service and the next oil service, the oil level, and the refill range section in
 * mAdBlueLayout. onCreate inflates the layout and caches views in doFindViewsById, then
 * loadVehicleAndDisplayDataIfPossible reads the vehicle and calls displayVehicleData, which
 * derives overdue flags and fills a first and a second slot.
 * VehicleStatusHelper.shouldShowOilService decides which service goes first; without oil info only
 * the regular service is shown. All four setup helpers follow one rule: null shows "--", a
 * positive value is hidden while its pair is overdue, and any other value is formatted. onResume
 * and onPause toggle notification 5 while the screen is in front.
 */
package de.evrirel.mmiapp.grauedienste.vsr.service;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.status.StatusItem;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.shareddata.VehicleStatusHelper;
import de.evrirel.mmiapp.shareddata.VsrLevelIndicatorView;

import javax.inject.Inject;

/**
 * This activity shows the service information of the vehicle vsr included in the vehicle status.
 */
public class VehicleStatusReportServiceInformationActivity extends BaseAppCompatTransitonActivity {

    /**
     * Put in front of the range text when the value is capped at
     * ADBLUE_MAX_ACCURACY_IN_KILOMETERS, so a capped reading reads as "> " followed by the
     * formatted cap.
     */
    private static final String GREATER_THAN_PREFIX = "> ";

    /**
     * Upper bound for the displayed refill range; larger values are shown as this number with
     * GREATER_THAN_PREFIX, e.g. 3000 becomes "> " plus the formatted 2400.
     */
    private static final int ADBLUE_MAX_ACCURACY_IN_KILOMETERS = 2400;

    private TextView mFirstServicePrefix;
    private View mFirstServiceDaysContainer;
    private TextView mFirstServiceDays;
    private TextView mFirstServiceDaysUnit;
    private View mFirstServiceDistanceContainer;
    private TextView mFirstServiceDistance;
    private TextView mFirstServiceDistanceUnit;
    private TextView mSecondServicePrefix;
    private View mSecondServiceDaysContainer;
    private TextView mSecondServiceDays;
    private TextView mSecondServiceDaysUnit;
    private View mSecondServiceDistanceContainer;
    private TextView mSecondServiceDistance;
    private TextView mSecondServiceDistanceUnit;
    private TextView mOilLevelText;
    private View mOilLayout;
    private View mOilLevelLayout;
    private VsrLevelIndicatorView mOilLevelIndicatorView;
    private View mOilLevelCriticalWarningLayout;
    private TextView mOilLevelWarningText;
    private ImageView mImgCarIcon;

    private View mAdBlueLayout;
    private TextView mAdBlueText;
    private View mAdBlueRangeContainer;
    private TextView mAdBlueRangeValue;
    private TextView mAdBlueRangeUnit;

    /**
     * Set only in loadVehicleAndDisplayDataIfPossible and read by displayVehicleData and
     * handleAndSetOilLevel; stays null when no account or vehicle is selected, and then no vehicle
     * data is shown.
     */
    private Vehicle mVehicle;

    /**
     * Filled by the inject adapter through direct field assignment, so it must not be private.
     */
    @Inject
    protected NotificationDisplayManager mNotificationDisplayManager;

    /**
     * Read in onCreate, so it must already be injected when onCreate runs.
     */
    @Inject
    protected AccountManager mAccountManager;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        L.d("onCreate(): pSavedInstanceState = %s", pSavedInstanceState);
        super.onCreate(pSavedInstanceState);
        // The layout has to be set before doFindViewsById, which would otherwise find no views,
        // and the views have to be cached before loading, because the display code writes to the
        // fields directly.
        setContentView(R.layout.vsr_service_information_activity);

        doFindViewsById();

        loadVehicleAndDisplayDataIfPossible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes 5 to suppress that notification while this screen is in front; onPause passes the
        // same 5 to setNotificationToShow, so the two calls must stay paired.
        mNotificationDisplayManager.setNotificationNotToShow(5);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNotificationDisplayManager.setNotificationToShow(5);
    }

    private void doFindViewsById() {

        mImgCarIcon = (ImageView) findViewById(R.id.vsr_service_information_car_image);
        // setTransitionName exists only from API level 21, so older devices skip naming the
        // shared-element view.
        if (Build.VERSION.SDK_INT >= 21) {
            mImgCarIcon.setTransitionName("ANIMATION_SHOWN_IMAGE");
        }

        mFirstServicePrefix = (TextView) findViewById(R.id.vsr_service_first_info_label);

        mFirstServiceDistanceContainer = findViewById(R.id.vsr_service_info_first_container_distance);
        mFirstServiceDistance = (TextView) findViewById(R.id.vsr_service_info_first_distance_value);
        mFirstServiceDistanceUnit = (TextView) findViewById(R.id.vsr_service_info_first_distance_unit);

        mFirstServiceDaysContainer = findViewById(R.id.vsr_service_info_first_container_days);
        mFirstServiceDays = (TextView) findViewById(R.id.vsr_service_info_first_days_value);
        mFirstServiceDaysUnit = (TextView) findViewById(R.id.vsr_service_info_first_days_unit);

        mSecondServicePrefix = (TextView) findViewById(R.id.vsr_service_second_info_label);

        mSecondServiceDistanceContainer = findViewById(R.id.vsr_service_info_second_container_distance);
        mSecondServiceDistance = (TextView) findViewById(R.id.vsr_service_info_second_distance_value);
        mSecondServiceDistanceUnit = (TextView) findViewById(R.id.vsr_service_info_second_distance_unit);

        mSecondServiceDaysContainer = findViewById(R.id.vsr_service_info_second_container_days);
        mSecondServiceDays = (TextView) findViewById(R.id.vsr_service_info_second_days_value);
        mSecondServiceDaysUnit = (TextView) findViewById(R.id.vsr_service_info_second_days_unit);

        mOilLevelText = (TextView) findViewById(R.id.vsr_service_oil_level_text);
        mOilLayout = findViewById(R.id.vsr_service_oil_level_layout);
        mOilLevelLayout = findViewById(R.id.vsr_service_oil_level_inner_layout);
        // The indicator and the warning text are looked up inside mOilLayout rather than in the
        // whole activity, so they must be children of that layout.
        mOilLevelIndicatorView = (VsrLevelIndicatorView) mOilLayout.findViewById(R.id.vsr_service_vehicle_data_fuel_level_filling);
        mOilLevelCriticalWarningLayout = findViewById(R.id.vsr_service_oil_level_critical_warning_layout);
        mOilLevelWarningText = (TextView) mOilLayout.findViewById(R.id.vsr_service_oil_level_warning_text);
        mAdBlueLayout = findViewById(R.id.vsr_service_adblue_container);
        mAdBlueText = (TextView) findViewById(R.id.vsr_service_adblue_text);
        mAdBlueRangeContainer = findViewById(R.id.vsr_service_adblue_range_container);
        mAdBlueRangeValue = (TextView) findViewById(R.id.vsr_service_adblue_range_value);
        mAdBlueRangeUnit = (TextView) findViewById(R.id.vsr_service_adblue_range_unit);

    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.vsr_service_title);
    }

    /**
     * Touches no view when there is no selected account or no selected vehicle, which leaves the
     * layout's defaults on screen.
     */
    private void loadVehicleAndDisplayDataIfPossible() {
        Account selectedAccount = mAccountManager.getSelectedAccount();
        if (selectedAccount != null) {
            mVehicle = selectedAccount.getSelectedVehicle();
            if (mVehicle != null) {
                // Picks the car image for this vehicle using the "vsr_tile_car_image_" prefix,
                // with vsr_tile_car_image_unknown as the fallback drawable.
                BitmapUtil.setDrawableForVehicle(this, "vsr_tile_car_image_", mVehicle, mImgCarIcon, R.drawable.vsr_tile_car_image_unknown);
                displayVehicleData();
            }
        }
    }

    private void displayVehicleData() {
        if (mVehicle != null) {
            L.d("displayVehicleData(%s)", mVehicle.getVehicleIdentificationNumber().getIdentifier());

            // When getStatus returns null, no service slot and no refill section is filled; the
            // else branch below only resets the oil indicator, and the distance units are still
            // set after it.
            VehicleStatus vehicleStatus = mVehicle.getStatus();

            if (vehicleStatus != null) {
                Integer nextServiceInDays = vehicleStatus.getServiceStatus().getNextServiceInDays();

                Integer nextServiceInKM = vehicleStatus.getServiceStatus().getNextServiceInKM();

                Integer nextOilServiceInDays = vehicleStatus.getServiceStatus().getNextOilServiceInDays();

                Integer nextOilServiceInKM = vehicleStatus.getServiceStatus().getNextOilServiceInKM();

                // A service counts as overdue when either of its values is negative; a null value
                // never counts. For example, days -3 and km 500 give true, which later hides the
                // positive km field and leaves only the days.
                boolean serviceDaysOrDistanceOverdue = (nextServiceInDays != null && nextServiceInDays < 0) ||
                                                        (nextServiceInKM != null && nextServiceInKM < 0);

                boolean oilServiceDaysOrDistanceOverdue = (nextOilServiceInDays != null && nextOilServiceInDays < 0) ||
                                                            (nextOilServiceInKM != null && nextOilServiceInKM < 0);

                Integer adBlueRangeInKM = vehicleStatus.getServiceStatus().getAdBlueRangeInKM();
                // Runs before the oil-support check, so the refill section is updated for every
                // vehicle that has a status.
                handleAndSetAdBlueRange(adBlueRangeInKM);

                // True puts the oil service in the first slot and the regular service in the
                // second; the helper decides this from the whole service status.
                boolean isOilServiceFirst = VehicleStatusHelper.shouldShowOilService(vehicleStatus.getServiceStatus());

                logValues(nextOilServiceInDays, nextOilServiceInKM, nextServiceInDays, nextServiceInKM, isOilServiceFirst, adBlueRangeInKM);

                // oil info not supported
                if (!mVehicle.isOilInfoSupported()) {
                    L.d("oil info is not supported");
                    // Without oil info the first slot always shows the regular service; the
                    // boolean is false here, as in every regular-service call, and true in the
                    // oil-service calls.
                    mFirstServicePrefix.setText(VehicleStatusHelper.getServiceStatusString(this, false, nextServiceInDays, nextServiceInKM));
                    setupServiceDistance(serviceDaysOrDistanceOverdue, nextServiceInKM, mFirstServiceDistanceContainer, mFirstServiceDistance, mFirstServiceDistanceUnit);
                    // In this branch setNextSomethingInDaysUnitString is not called for the first
                    // slot, so its days unit keeps the text it already has.
                    setupServiceDays(serviceDaysOrDistanceOverdue, nextServiceInDays, mFirstServiceDaysContainer, mFirstServiceDays, mFirstServiceDaysUnit);

                    // Only the second prefix, the days value, the days unit and the distance value
                    // are hidden here; the second distance unit is hidden after the branch.
                    mSecondServicePrefix.setVisibility(View.GONE);
                    mSecondServiceDays.setVisibility(View.GONE);
                    mSecondServiceDistance.setVisibility(View.GONE);
                    mSecondServiceDaysUnit.setVisibility(View.GONE);

                    mOilLayout.setVisibility(View.GONE);
                    mOilLevelText.setVisibility(View.GONE);
                }
                // 'Usual' car (oil info is supported, but it's *not* an A3 PHEV)
                else {
                    L.d("'Usual Car' -> *NO* A3 Phev");

                    if (isOilServiceFirst) {

                        // first info is Oil Service
                        mFirstServicePrefix.setText(VehicleStatusHelper.getServiceStatusString(this, true, nextOilServiceInDays, nextOilServiceInKM));
                        setupOilServiceDistance(oilServiceDaysOrDistanceOverdue, nextOilServiceInKM, mFirstServiceDistanceContainer, mFirstServiceDistance, mFirstServiceDistanceUnit);
                        setupOilServiceDays(oilServiceDaysOrDistanceOverdue, nextOilServiceInDays, mFirstServiceDaysContainer, mFirstServiceDays, mFirstServiceDaysUnit);
                        // Called after setupOilServiceDays, so this unit text replaces whatever
                        // the view held; the setup helpers only change the unit view's visibility.
                        setNextSomethingInDaysUnitString(mFirstServiceDaysUnit, nextOilServiceInDays);

                        // second info is Service
                        mSecondServicePrefix.setText(VehicleStatusHelper.getServiceStatusString(this, false, nextServiceInDays, nextServiceInKM));
                        setupServiceDistance(serviceDaysOrDistanceOverdue, nextServiceInKM, mSecondServiceDistanceContainer, mSecondServiceDistance, mSecondServiceDistanceUnit);
                        setupServiceDays(serviceDaysOrDistanceOverdue, nextServiceInDays, mSecondServiceDaysContainer, mSecondServiceDays, mSecondServiceDaysUnit);

                    }
                    else {

                        // first info is Service
                        mFirstServicePrefix.setText(VehicleStatusHelper.getServiceStatusString(this, false, nextServiceInDays, nextServiceInKM));
                        setupServiceDistance(serviceDaysOrDistanceOverdue, nextServiceInKM, mFirstServiceDistanceContainer, mFirstServiceDistance, mFirstServiceDistanceUnit);
                        setupServiceDays(serviceDaysOrDistanceOverdue, nextServiceInDays, mFirstServiceDaysContainer, mFirstServiceDays, mFirstServiceDaysUnit);
                        setNextSomethingInDaysUnitString(mFirstServiceDaysUnit, nextServiceInDays);

                        // second info is Oil Service
                        mSecondServicePrefix.setText(VehicleStatusHelper.getServiceStatusString(this, true, nextOilServiceInDays, nextOilServiceInKM));
                        setupOilServiceDistance(oilServiceDaysOrDistanceOverdue, nextOilServiceInKM, mSecondServiceDistanceContainer, mSecondServiceDistance, mSecondServiceDistanceUnit);
                        setupOilServiceDays(oilServiceDaysOrDistanceOverdue, nextOilServiceInDays, mSecondServiceDaysContainer, mSecondServiceDays, mSecondServiceDaysUnit);
                        setNextSomethingInDaysUnitString(mSecondServiceDaysUnit, nextOilServiceInDays);

                    }

                    // The oil level and the critical warning are updated only for vehicles with
                    // oil info.
                    handleAndSetOilLevel(vehicleStatus);
                }

            }
            else {
                mOilLevelIndicatorView.setOilLevel(0);
                mOilLevelWarningText.setVisibility(View.GONE);
            }

            // Set after the branches, so the first distance unit always carries the current
            // measurement unit, even when a setup helper hid it.
            mFirstServiceDistanceUnit.setText(MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(this));

            // Without oil info the second slot has no distance, so its unit is hidden instead of
            // given text.
            if (!mVehicle.isOilInfoSupported()) {
                mSecondServiceDistanceUnit.setVisibility(View.GONE);
            } else {
                mSecondServiceDistanceUnit.setText(MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(this));
            }

        }
    }

    /**
     * Null shows "--" and hides the unit. A positive distance while the service is overdue hides
     * the whole distance block, so only the overdue days appear. Any other value (zero, negative,
     * or positive and not overdue) is formatted by
     * VehicleStatusHelper.getSomethingInKilometersAsString and the unit is shown. For example,
     * overdue with 120 km is hidden, while -50 km is shown.
     */
    private void setupServiceDistance(final boolean pServiceDaysOrDistanceOverdue, final Integer pDistance, final View pDistanceContainer,
                                            final TextView pServiceDistance, final TextView pServiceDistanceUnit) {

        if (pDistance == null) {
            pDistanceContainer.setVisibility(View.VISIBLE);

            pServiceDistance.setVisibility(View.VISIBLE);
            pServiceDistance.setText("--");
            pServiceDistanceUnit.setVisibility(View.GONE);
        }
        else if (pServiceDaysOrDistanceOverdue && pDistance > 0) {
            pDistanceContainer.setVisibility(View.GONE);
            pServiceDistance.setVisibility(View.GONE);
            pServiceDistanceUnit.setVisibility(View.GONE);
        }
        else {
            pDistanceContainer.setVisibility(View.VISIBLE);
            pServiceDistance.setText(VehicleStatusHelper.getSomethingInKilometersAsString(this, pDistance));
            pServiceDistanceUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same three-way rule as setupServiceDistance, applied to days, with the number
     * passed through VehicleStatusHelper.getServiceInDays before it is shown.
     */
    private void setupServiceDays(final boolean pServiceDaysOrDistanceOverdue, final Integer pDays, final View pDaysContainer,
                                            final TextView pServiceDays, final TextView pServiceDaysUnit) {

        if (pDays == null) {
            pDaysContainer.setVisibility(View.VISIBLE);


            pServiceDays.setVisibility(View.VISIBLE);
            pServiceDays.setText("--");
            pServiceDaysUnit.setVisibility(View.GONE);
        }
        else if (pServiceDaysOrDistanceOverdue && pDays > 0) {
            pDaysContainer.setVisibility(View.GONE);
            pServiceDays.setVisibility(View.GONE);
            pServiceDaysUnit.setVisibility(View.GONE);
        }
        else {
            pDaysContainer.setVisibility(View.VISIBLE);
            pServiceDays.setText(String.valueOf(VehicleStatusHelper.getServiceInDays(pDays)));
            pServiceDaysUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same rule as setupServiceDistance, fed with the oil service distance and overdue
     * flag.
     */
    private void setupOilServiceDistance(final boolean pOilServiceDaysOrDistanceOverdue, final Integer pOilDistance, final View pOilDistanceContainer,
                                            final TextView pOilServiceDistance, final TextView pOilServiceDistanceUnit) {

        if (pOilDistance == null) {
            pOilDistanceContainer.setVisibility(View.VISIBLE);

            pOilServiceDistance.setVisibility(View.VISIBLE);
            pOilServiceDistance.setText("--");
            pOilServiceDistanceUnit.setVisibility(View.GONE);
        }
        else if (pOilServiceDaysOrDistanceOverdue && pOilDistance > 0) {
            pOilDistanceContainer.setVisibility(View.GONE);
            pOilServiceDistance.setVisibility(View.GONE);
            pOilServiceDistanceUnit.setVisibility(View.GONE);
        }
        else {
            pOilDistanceContainer.setVisibility(View.VISIBLE);
            pOilServiceDistance.setText(VehicleStatusHelper.getSomethingInKilometersAsString(this, pOilDistance));
            pOilServiceDistanceUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same rule as setupServiceDays, fed with the oil service days and overdue flag.
     */
    private void setupOilServiceDays(final boolean pOilServiceDaysOrDistanceOverdue, final Integer pOilDays, final View pOilDaysContainer,
                                            final TextView pOilServiceDays, final TextView pOilServiceDaysUnit) {

        if (pOilDays == null) {
            pOilDaysContainer.setVisibility(View.VISIBLE);

            pOilServiceDays.setVisibility(View.VISIBLE);
            pOilServiceDays.setText("--");
            pOilServiceDaysUnit.setVisibility(View.GONE);
        }
        else if (pOilServiceDaysOrDistanceOverdue && pOilDays > 0) {
            pOilDaysContainer.setVisibility(View.GONE);
            pOilServiceDays.setVisibility(View.GONE);
            pOilServiceDaysUnit.setVisibility(View.GONE);
        }
        else {
            pOilDaysContainer.setVisibility(View.VISIBLE);
            pOilServiceDays.setText(String.valueOf(VehicleStatusHelper.getServiceInDays(pOilDays)));
            pOilServiceDaysUnit.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Null hides the whole refill section. Zero or below shows the overdue and warning texts
     * joined by StringUtil.NEWLINE and hides the range row. A positive value shows the due text
     * and the range, capped at ADBLUE_MAX_ACCURACY_IN_KILOMETERS: 800 shows the formatted 800, and
     * 3000 shows "> " plus the formatted 2400.
     */
    private void handleAndSetAdBlueRange(final Integer pAdBlueRangeInKM) {

        if (pAdBlueRangeInKM == null) {
            mAdBlueLayout.setVisibility(View.GONE);
        } else {

            mAdBlueLayout.setVisibility(View.VISIBLE);

            int nextAdBlueRefillInKM = pAdBlueRangeInKM;
            // the adblue range is <= 0 -> Refill is needed immediately
            if (nextAdBlueRefillInKM <= 0) {
                String adBlueWarningText = getString(R.string.vsr_service_adblue_overdue) + StringUtil.NEWLINE +
                                            getString(R.string.vsr_service_adblue_warning);
                mAdBlueText.setText(adBlueWarningText);
                mAdBlueRangeContainer.setVisibility(View.GONE);
            }
            else {
                // AdBlue service required in some distance
                mAdBlueText.setText(R.string.vsr_service_adblue_due);

                StringBuilder nextAdBlueServiceDistance = new StringBuilder();
                if (Math.abs(nextAdBlueRefillInKM) > ADBLUE_MAX_ACCURACY_IN_KILOMETERS) {
                    nextAdBlueRefillInKM = ADBLUE_MAX_ACCURACY_IN_KILOMETERS;
                    nextAdBlueServiceDistance.append(GREATER_THAN_PREFIX);
                }

                // The possibly capped number is formatted by VehicleStatusHelper.getAdBlueDistance
                // and appended after any prefix, and the unit comes from the current measurement
                // unit.
                nextAdBlueServiceDistance.append(VehicleStatusHelper.getAdBlueDistance(this, nextAdBlueRefillInKM));
                mAdBlueRangeValue.setText(nextAdBlueServiceDistance.toString());
                mAdBlueRangeUnit.setText(MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(this));
            }
        }
    }

    /**
     * Sets the indicator from the vehicle, then shows or hides the limit warning text, then
     * chooses between the indicator and the critical layout.
     */
    private void handleAndSetOilLevel(final VehicleStatus pVehicleStatus) {
        // OIL LEVEL
        VehicleStatusHelper.setCurrentOilLevelPercentage(mOilLevelIndicatorView, mVehicle);

        float currentOilPercentage = VehicleStatusHelper.getCurrentOilLevelPercentage(mVehicle);
        L.d("handleAndSetOilLevel(): Current Oil Level Percentage: %s", currentOilPercentage);
        // Only the exact bounds count: 0 or 100 shows the warning, while 99.5 does not.
        boolean isCurrentOilLevelPercentageLimitReached = currentOilPercentage == 0 || currentOilPercentage == 100;

        // INVISIBLE rather than GONE keeps the warning text's space, so the layout does not shift
        // when the text appears.
        mOilLevelWarningText.setVisibility(isCurrentOilLevelPercentageLimitReached ? View.VISIBLE : View.INVISIBLE);

        // OIL CRITICAL
        StatusItem minOilWarningStatusItem = pVehicleStatus.getOilStatus().getMinOilWarning();
        // The level is critical when the minimum-oil status item exists, has a value, and that
        // value is any string other than "0". For example, "1" is critical, while "0", a null
        // value or a missing item is not.
        boolean isOilLevelCritical = (minOilWarningStatusItem != null && minOilWarningStatusItem.getValue() != null) ? !minOilWarningStatusItem.getValue().equals("0") : false;
        // A critical level swaps the indicator for the warning layout, so only one of the two is
        // visible at a time.
        if (isOilLevelCritical) {
            L.d("handleAndSetOilLevel(): The oil level is critical - show warning icon instead of oil level indicator!");
            mOilLevelLayout.setVisibility(View.GONE);
            mOilLevelCriticalWarningLayout.setVisibility(View.VISIBLE);

        }
        else {
            L.d("handleAndSetOilLevel(): The oil level is not critical - show oil level indicator.");
            mOilLevelLayout.setVisibility(View.VISIBLE);
            mOilLevelCriticalWarningLayout.setVisibility(View.GONE);
        }
    }

    private void logValues(final Integer pNextOilServiceInDays, final Integer pNextOilServiceInKm, final Integer pNextServiceInDays, final Integer pNextServiceInKm, boolean pIsOilServiceFirst, final Integer pAdBlueRangeInKm) {
        L.d("Received Data from VehicleStatus");
        L.v("nextOilServiceInDays: " + pNextOilServiceInDays);
        L.v("nextOilServiceInKm: " + pNextOilServiceInKm);
        L.v("nextServiceInDays: " + pNextServiceInDays);
        L.v("nextServiceInKm: " + pNextServiceInKm);
        L.v("isOilServiceFirst: " + pIsOilServiceFirst);
        L.v("AdBlue range in km: " + pAdBlueRangeInKm);
    }

    /**
     * Null writes "--". Otherwise the days go through VehicleStatusHelper.getServiceInDays: a
     * result above zero selects the vsr_service_days plural form for that count (e.g. 1 or 14),
     * and zero or below uses the plain vsr_service_days string.
     */
    private void setNextSomethingInDaysUnitString(final TextView pNextSomethingUnitTextView, final Integer pNextSomethingInDays) {
        if (pNextSomethingInDays != null) {
            String daysUnitString;
            int nextPositiveSomething = VehicleStatusHelper.getServiceInDays(pNextSomethingInDays);
            if (nextPositiveSomething > 0) {
                daysUnitString = getResources().getQuantityString(R.plurals.vsr_service_days, nextPositiveSomething);
            } else {
                daysUnitString = getResources().getString(R.string.vsr_service_days);
            }
            pNextSomethingUnitTextView.setText(daysUnitString);
        } else {
            pNextSomethingUnitTextView.setText("--");
        }
    }

}
