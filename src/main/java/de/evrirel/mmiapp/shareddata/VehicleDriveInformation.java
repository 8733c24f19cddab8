/*
 * Wraps a vehicle status's primary and secondary drives and picks one of them as the energy drive
 * once, at construction. Type 3 is tested on both drives before type 7 is tested on the primary,
 * so primary 7 with secondary 3 yields the secondary drive. If neither rule matches,
 * getEnergyDrive returns null.
 */
package de.evrirel.mmiapp.shareddata;

import com.bralator.sdk.backendconnector.vehicle.status.DriveInformation;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;

public class VehicleDriveInformation {
    private final DriveInformation mPrimaryDrive;
    private final DriveInformation mSecondaryDrive;
    private DriveInformation mEnergyDrive;

    /**
     * Both drives are dereferenced without checks, so the status must supply a non-null primary
     * and secondary drive.
     */
    public VehicleDriveInformation(VehicleStatus pVehicleStatus) {
        mPrimaryDrive = pVehicleStatus.getPrimaryDrive();
        mSecondaryDrive = pVehicleStatus.getSecondaryDrive();
        // prefer a drive of engine type 3, otherwise a primary drive of engine type 7
        if (mPrimaryDrive.getEngineType() == 3) {
            mEnergyDrive = mPrimaryDrive;
        } else if (mSecondaryDrive.getEngineType() == 3) {
            mEnergyDrive = mSecondaryDrive;
        } else if (mPrimaryDrive.getEngineType() == 7) {
            mEnergyDrive = mPrimaryDrive;
        } else {
            mEnergyDrive = null;
        }
    }

    public DriveInformation getPrimaryDrive() {
        return mPrimaryDrive;
    }

    public DriveInformation getSecondaryDrive() {
        return mSecondaryDrive;
    }

    public DriveInformation getEnergyDrive() {
        return mEnergyDrive;
    }
}
