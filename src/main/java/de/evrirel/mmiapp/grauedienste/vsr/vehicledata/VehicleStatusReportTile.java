/*
 * Renders a vehicle status summary onto a tile: range with a drive-dependent icon, mileage, car
 * image, lock icon and an info line. bindViewHolderContent inflates the tile body and caches its
 * views in fields. displayVehicleData, and the operation-completed event through
 * displayVehicleDataIfNeeded, then push the vehicle's status into showVehicleStatusOnTile. That
 * method fans out to setDriveInformation, setMileage and setLockImage, which write into those
 * cached views. Clicking the ready content opens VehicleStatusReportActivity with shared-element
 * transitions for the title and the car image.
 */
package de.evrirel.mmiapp.grauedienste.vsr.vehicledata;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.status.BodyStatus;
import com.bralator.sdk.backendconnector.vehicle.status.DriveInformation;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.vsr.tile.BaseVehicleStatusReportTile;
import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;
import de.evrirel.mmiapp.shareddata.VehicleStatusHelper;
import de.evrirel.mmiapp.shareddata.widget.CarComponentView;

/**
 * Vehicle Status Report Tile for MMI
 *
 * @see BaseVehicleStatusReportTile
 */
public class VehicleStatusReportTile extends BaseVehicleStatusReportTile {

    /**
     * The view fields below are assigned only in bindViewHolderContent and stay null until it has
     * run, while all display methods write to them, so displayVehicleData checks isBound() before
     * showing anything.
     */
    private CarComponentView mCarImageComponent;

    private TextView mInfoView;

    private TextView mMileage;
    private TextView mMileageUnit;

    private TextView mRange;

    private TextView mRangeUnit;

    private ImageView mFuelImage;

    private ImageView mLockImage;

    @Override
    protected void showVehicleStatusOnTile(VehicleStatus pVehicleStatus) {
        // With a null status, only the info line is hidden and range and mileage are reset to
        // "--"; the car image, fuel and lock icons and the unit labels keep whatever they showed
        // before.
        if (pVehicleStatus != null) {
            setDriveInformation(pVehicleStatus);
            setMileage(pVehicleStatus);
            Vehicle vehicle = getVehicle();
            // The car image is updated only when a vehicle is known, but setLockImage still runs
            // with a null vehicle and then hides the lock icon.
            if (vehicle != null) {
                mCarImageComponent.updateComponents(vehicle);
            }
            setLockImage(pVehicleStatus,vehicle);
            // The info line's text is set inside setLockImage; here only its visibility is
            // decided, from both the status and the vehicle.
            mInfoView.setVisibility(VehicleStatusHelper.getVisibilityOfInfoText(pVehicleStatus, vehicle) ? View.VISIBLE : View.GONE);
        } else {
            mInfoView.setVisibility(View.GONE);
            mRange.setText("--");
            mMileage.setText("--");
        }
    }

    /**
     * Sets the info text as a side effect, then hides the lock icon when there is no vehicle or
     * its operation list has the service "rlu_v1", and otherwise shows the locked or unlocked
     * drawable according to the body status.
     */
    private void setLockImage(VehicleStatus pVehicleStatus, Vehicle pVehicle) {
        BodyStatus bodyStatus = pVehicleStatus.getBodyStatus();
        mInfoView.setText(VehicleStatusHelper.getVehicleDataStatusStringResourceId(pVehicle));
        // The null test comes first so that getOperationList is never called on a missing vehicle.
        if (pVehicle == null || pVehicle.getOperationList().hasService("rlu_v1")) {
            mLockImage.setVisibility(View.GONE);
        } else {
            if (bodyStatus.isLocked()) {
                mLockImage.setImageResource(R.drawable.rlu_tile_locked);
            } else {
                mLockImage.setImageResource(R.drawable.rlu_tile_unlocked);
            }
            mLockImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks both the range value and the fuel icon from the engine types. Primary type 3 uses the
     * primary range with the electric icon. Otherwise, secondary type 3 uses the total range with
     * the combined icon if electric range is supported, and the primary range with the dispenser
     * icon if not. Primary type 7 uses the total range with the CNG icon. Anything else uses the
     * total range with the dispenser icon.
     */
    private void setDriveInformation(VehicleStatus pVehicleStatus) {
        DriveInformation primaryDrive = pVehicleStatus.getPrimaryDrive();
        DriveInformation secondaryDrive = pVehicleStatus.getSecondaryDrive();
        Integer range;

        // engine type 3: electric, engine type 7: CNG
        if (primaryDrive.getEngineType() == 3) {
            range = primaryDrive.getRange();
            mFuelImage.setImageResource(R.drawable.vsr_status_tile_range_electric);
        } else {
            if (secondaryDrive.getEngineType() == 3) {
                Vehicle vehicle = getVehicle();
                // A null vehicle counts as unsupported and falls through to the primary range with
                // the dispenser icon.
                if (vehicle != null && vehicle.isVSRElectricRangeSupportedWithDefaultTrue()) {
                    range = pVehicleStatus.getTotalRangeInKilometers();
                    mFuelImage.setImageResource(R.drawable.vsr_status_tile_range_combined);
                } else {
                    range = primaryDrive.getRange();
                    mFuelImage.setImageResource(R.drawable.vsr_data_status_tile_fuel_dispenser_distance);
                }
            } else {
                if (primaryDrive.getEngineType() == 7) {
                    range = pVehicleStatus.getTotalRangeInKilometers();
                    mFuelImage.setImageResource(R.drawable.vsr_fuel_cng_range_tile);
                } else {
                    mFuelImage.setImageResource(R.drawable.vsr_data_status_tile_fuel_dispenser_distance);
                    range = pVehicleStatus.getTotalRangeInKilometers();
                }
            }
        }

        // Null or negative ranges show "--", while zero is still formatted. Example: range 350 is
        // converted to 350000 meters and formatted in the current measurement unit, with no unit
        // text and no decimals.
        if (range != null && range >= 0) {
            mRange.setText(AudiMeasurementsUtil.getDistanceStringForCurrentMeasurementUnit(getActivity(),
                    MeasurementUnitsUtil.convertKilometerToMeter(range),
                    MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA));
        } else {
            mRange.setText("--");
        }
        // The unit label is refreshed on every call, even when the value shows "--", so it follows
        // measurement-unit changes.
        mRangeUnit.setText(MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(getActivity()));
    }

    /**
     * Same pattern as the range: totalKilometers > -1 is the integer form of >= 0, so 0 km is
     * shown and null or negative values give "--".
     */
    private void setMileage(VehicleStatus pVehicleStatus) {
        Integer totalKilometers = pVehicleStatus.getTotalKilometers();
        if (totalKilometers != null && totalKilometers > -1) {
            mMileage.setText(AudiMeasurementsUtil.getDistanceStringForCurrentMeasurementUnit(getActivity(),
                    MeasurementUnitsUtil.convertKilometerToMeter(totalKilometers),
                    MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA));
        } else {
            mMileage.setText("--");
        }
        mMileageUnit.setText(MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(getActivity()));
    }

    /**
     * Wakes the vehicle only when it is known and does not support warning messages; with no
     * vehicle the answer is false.
     */
    @Override
    protected boolean shouldWakeUpVehicleForUpdate() {
        Vehicle vehicle = getVehicle();
        boolean wakeUpForWarningMessages = vehicle != null && !vehicle.areWarningMessagesSupported();
        return wakeUpForWarningMessages;
    }

    @Override
    protected boolean shouldReactOnBackendCompleteRequests() {
        return true;
    }

    /**
     * Only completions of "rlu_v1" or "statusreport_v1" trigger a redisplay; every other operation
     * is ignored.
     */
    public void onEvent(OperationCompletedEvent pOperation) {
        if (pOperation.getOperation().equals("rlu_v1") || pOperation.getOperation().equals("statusreport_v1")) {
            displayVehicleDataIfNeeded();
        }
    }

    public void onEvent(VehicleStatusDataCoordinator.UpdateVsrEvent pUpdateVsrEvent) {
        L.v("onUpdateVsrEvent() - UpdateVsrEvent: %s", pUpdateVsrEvent);
        // common conformance according to base class
        updateVsrEventOccurred(pUpdateVsrEvent);
    }

    public void onEvent(OnErrorClickEvent pVsrOnErrorClickEvent) {
        L.v("onVsrOnErrorClickEvent() - onVsrOnErrorClickEvent: %s", pVsrOnErrorClickEvent);
        onErrorClickEventOccurred(pVsrOnErrorClickEvent);
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.vsr_status_title);
    }

    /**
     * The base class binds first; the content is inflated without attaching it to the holder, so
     * the explicit addView at the end is what puts it on screen.
     */
    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);
        View contentView = pLocalInflater.inflate(R.layout.vsr_vehicle_data_tile_content_view, pViewHolder.mSpecificTileContentHolder, false);
        mInfoView = (TextView) contentView.findViewById(R.id.vsr_tile_content_view_status);

        mRange = (TextView) contentView.findViewById(R.id.vsr_vehicle_data_tile_info_view_range_value);
        mRangeUnit = (TextView) contentView.findViewById(R.id.vsr_vehicle_data_tile_info_view_range_unit);

        mMileage = (TextView) contentView.findViewById(R.id.vsr_vehicle_data_tile_info_view_mileage_value);
        mMileageUnit = (TextView) contentView.findViewById(R.id.vsr_vehicle_data_tile_info_view_mileage_unit);

        mCarImageComponent = (CarComponentView) contentView.findViewById(R.id.vsr_vehicle_data_tile_content_view_car_component_image);
        mFuelImage = (ImageView) contentView.findViewById(R.id.vsr_vehicle_data_tile_content_fuel_dispenser_distance_icon);
        mLockImage = (ImageView) contentView.findViewById(R.id.vsr_tile_lock_status);
        pViewHolder.mSpecificTileContentHolder.addView(contentView);
    }

    /**
     * This tile offers no action views in any of the three action slots.
     */
    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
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
        // Without a bound holder, neither the title view nor the car view used for the transition
        // is available, so the click is dropped.
        if (isBound()) {
            Intent intent = new Intent(getActivity(), VehicleStatusReportActivity.class);
            // The transition names pair the tile title and the car image with
            // "ANIMATION_TOOLBAR_TITLE" and "ANIMATION_CAR_BODY", which the opened activity must
            // use for the shared elements to animate.
            ActivityOptionsCompat transitionAnimationOptions = this.getAnimationOptions(
                    new Pair<View, String>(currentTileViewHolder.mTileTitle, "ANIMATION_TOOLBAR_TITLE"),
                    new Pair<View, String>(mCarImageComponent, "ANIMATION_CAR_BODY"));
            startActivityWithOptions(intent, transitionAnimationOptions);
        } else {
            L.e("currentTileViewHolder == null, aborting click…");
        }
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_CarTheme_Evo;
    }

    /**
     * Taps on the progress overlay behave like taps on the content.
     */
    @Override
    public View.OnClickListener getProgressOnClickListener() {
        return this.getContentViewOnClickListener();
    }

    @Override
    public void displayVehicleData(Vehicle pVehicle) {
        // Both guards are needed: showVehicleStatusOnTile touches the bound views and reads the
        // vehicle's status.
        if (isBound() && pVehicle != null) {
            showVehicleStatusOnTile(pVehicle.getStatus());
        }
    }
}
