/*
 * Shows the selected vehicle's parked position on a map screen and lets the user start walking
 * navigation to it. Each request for the car position or for navigation rebuilds a ParkableCar
 * from the vehicle currently selected in mAccountManager, so nothing is cached between calls. A
 * missing vehicle, a missing location or invalid coordinates all end in null, which leaves the
 * position empty and skips navigation. The park time is read on its own path from the same
 * vehicle, and tracking events fire on resume and on the navigation click.
 */
package de.evrirel.mmiapp.carfinder;

import android.location.Location;

import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.location.VehicleLocation;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.parcablecar.data.model.ParkableCar;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.carfinder.generic.CarFinderGenericActivity;
import de.evrirel.mmiapp.carfinder.tracking.CarfinderTrackingHandler;
import de.evrirel.mmiapp.util.LocationHelper;

public class CarFinderActivity extends CarFinderGenericActivity {
    @Override
    protected void onResume() {
        super.onResume();

        // Runs after the superclass has resumed, so the map-view event is tracked each time the
        // screen comes back to the foreground, not only on first creation.
        CarfinderTrackingHandler.getInstance().trackEnterMapView(this);
    }

    /**
     * Builds the parkable car from the location of the selected vehicle.
     *
     * @return the parkable car, or null if no valid location is available
     */
    @Override
    protected ParkableCar getCurrentParkableCar() {
        Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (selectedVehicle != null) {
            VehicleLocation vehicleLocation = selectedVehicle.getLocation();
            if (vehicleLocation != null) {
                // The location is built from the integer E6 coordinates as they are; the log below
                // prints them through the non-E6 accessors.
                AALLocation carLocation = new AALLocation(vehicleLocation.getLatitudeE6(), vehicleLocation.getLongitudeE6());
                if (carLocation.isValid()) {
                    L.d("valid parkable car location: %f, %f", carLocation.getLatitudeAsNonE6Value(),
                            carLocation.getLongitudeAsNonE6Value());
                    // The parking timestamp is turned from milliseconds into whole seconds and
                    // cast to int, so 1500000000123 ms becomes 1500000000; the leftover 123 ms are
                    // dropped by integer division.
                    return new ParkableCar("DEFAULT", LocationHelper.legacyToNew(carLocation), 0.0f,
                            (int) (vehicleLocation.getParkingTimeStamp().getTimestampInMilliseconds() / 1000),
                            selectedVehicle.getVehicleIdentificationNumber());
                } else {
                    L.d("vehicle location is not valid, can't get parkable car");
                }
            } else {
                L.d("vehicle location is null, can't get parkable car");
            }
        } else {
            L.d("selected vehicle is null, can't get parkable car");
        }

        return null;
    }

    @Override
    protected Location getCarPosition() {
        Location carPosition = null;

        // Rebuilt on every call from the current selection, so a change of the selected vehicle
        // shows up here at once.
        ParkableCar parkableCar = getCurrentParkableCar();
        if (parkableCar != null) {
            carPosition = parkableCar.getParkingPosition();
        } else {
            L.d("current parkable car is null, can't get car position");
        }

        return carPosition;
    }

    @Override
    protected long getParkTimeMillis() {
        // -1 is what callers get when there is no selected vehicle or it has no location.
        long parkTimeMillis = -1;

        Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (selectedVehicle != null && selectedVehicle.getLocation() != null) {
            L.d("park time in millis: %d", selectedVehicle.getLocation().getParkingTimeStamp().getTimestampInMilliseconds());
            parkTimeMillis = selectedVehicle.getLocation().getParkingTimeStamp().getTimestampInMilliseconds();
        } else {
            if (selectedVehicle == null) {
                L.d("selected vehicle is null");
            } else if (selectedVehicle.getLocation() == null) {
                L.d("location of selected vehicle is null");
            }
        }
        return parkTimeMillis;
    }

    @Override
    protected void onNavigationToCarClicked() {
        L.d("onNavigationToCarClicked()");

        // The tap is tracked before the null check, so it is recorded even when no navigation
        // follows.
        CarfinderTrackingHandler.getInstance().trackStartNavigationFromDetailView(this);

        ParkableCar parkableCar = getCurrentParkableCar();
        if (parkableCar != null) {
            // Starts navigation for a pedestrian to the parking position of the freshly built car.
            startNavigationIntentForPedestrian(parkableCar.getParkingPosition());
        } else {
            L.d("can't navigate to car, parkable car is null");
        }
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.cf_tile_title);
    }
}
