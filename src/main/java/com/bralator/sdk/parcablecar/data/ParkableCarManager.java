/*
 * Keeps parked-car records in a local store and keeps the selected vehicle's location in step with
 * them. Writes and deletes are submitted to the ConcurrencyManager. Each calls the blocking DAO
 * methods, may ask the geocoder to fill in the stored row's address lines afterwards, and then
 * calls updateParcableCarPosition. That method reads all rows again and picks one with
 * findParkableCar, matching by VIN, then by BSSID on a whitelisted Wi-Fi, then by the default-VIN
 * row. It then sets the vehicle's location and posts an UpdateCarFinderEvent. Dependencies arrive
 * by field injection, so no method may run before injection.
 */
package com.bralator.sdk.parcablecar.data;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.event.UpdateCarFinderEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.location.VehicleLocation;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.parcablecar.data.model.ParkableCar;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.async.asynctask.SimpleAsyncTask;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ExceptionUtil;
import de.ixmevex.utility.util.IOUtils;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.util.LocationHelper;
import de.ixmevex.reachability.ReachabilityManager;
import de.ixmevex.reachability.WifiWhitelistManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Scoped once per object graph, so every caller shares this instance and its injected DAO and
 * managers.
 */
@Singleton
public class ParkableCarManager {

    @Inject
    CarFinderDao mCarFinderDao;

    @Inject
    ConcurrencyManager mConcurrencyManager;

    @Inject
    AALGeocoder mGeocoder;

    @Inject
    AccountManager mAccountManager;

    @Inject
    WifiWhitelistManager mWifiWhiteListManager;

    @Inject
    ReachabilityManager mReachabilityManager;

    @Inject
    Context context;

    /**
     * Adds a {@link ParkableCar} to the {@link CarFinderDao}.
     *
     * @param pParkableCar the {@link ParkableCar}.
     * @param pCallback    will be called when running the Asynctask is done.
     */
    public void addParkableCar(final ParkableCar pParkableCar, IAsyncCallback<Void> pCallback) {
        L.d("Added Parkposition: " + pParkableCar.toString());
        // The work runs as a SimpleAsyncTask on the ConcurrencyManager; pCallback is handed to the
        // task, which receives run's null result or its exception.
        mConcurrencyManager.submit(new SimpleAsyncTask<Void>(pCallback) {

            @Override
            protected Void run() throws Exception {

                // Existence is checked by VIN alone, so a second add for the same VIN overwrites
                // that car's row instead of adding one.
                boolean exists = mCarFinderDao.hasParkableCarWithVinBlocking(pParkableCar.getVin().getIdentifier());

                Location parkingPositionLegacy = pParkableCar.getParkingPosition();

                long rowId;
                // An existing row is overwritten in place. Either way the row gets the car's known
                // address, or null addresses when it has none, which the geocoding step below can
                // fill in later.
                String[] knownAddress = pParkableCar.getAddress();
                // Only the first two entries are read; a non-null array shorter than two throws
                // here, and the exception fails the task.
                String address1 = knownAddress != null ? knownAddress[0] : null;
                String address2 = knownAddress != null ? knownAddress[1] : null;
                if (exists) {
                    mCarFinderDao.updateParkableCarBlocking(pParkableCar.getBssid(), parkingPositionLegacy.getLatitude(),
                            parkingPositionLegacy.getLongitude(), pParkableCar.getAccuracy(),
                            pParkableCar.getParkingTime(), pParkableCar.getVin().getIdentifier(), address1, address2);
                    // The update call's result is not used as a row id, so the id is looked up by
                    // BSSID and VIN for the geocoding step.
                    rowId = mCarFinderDao.getRowId(pParkableCar.getBssid(), pParkableCar.getVin().getIdentifier());

                } else {
                    // The value returned by the insert is taken as the new row id.
                    rowId = mCarFinderDao.insertParkableCarBlocking(pParkableCar.getBssid(), parkingPositionLegacy.getLatitude(),
                            parkingPositionLegacy.getLongitude(), pParkableCar.getAccuracy(),
                            pParkableCar.getParkingTime(), pParkableCar.getVin().getIdentifier(), address1, address2);
                }

                // If geocoding data is missing, try to get it
                if (pParkableCar.getAddress() == null) {
                    final Location parkingPosition = pParkableCar.getParkingPosition();
                    // The copy is needed because the anonymous callback can only capture
                    // effectively final locals.
                    final long finalRowId = rowId;
                    // The resolved address arrives through the callback, possibly after this task
                    // has returned. The address write may therefore land after
                    // updateParcableCarPosition has already read the row.
                    mGeocoder.getAddressForLocation(LocationHelper.newToLegacy(parkingPosition), new IAsyncCallback<ResolvedAddress>() {
                        @Override
                        public void onSuccess(ResolvedAddress pResult) {
                            if (pResult != null) {
                                String[] formattedLines = pResult.getFormattedMultiAddressLines(2);
                                // Two lines are stored only for a complete result, and a single
                                // line is stored with an empty second line. Any other shape, such
                                // as two lines from an incomplete result, leaves the row's null
                                // addresses as they are.
                                if (formattedLines != null && formattedLines.length == 2 && pResult.isComplete()) {
                                    mCarFinderDao.updateAddress(finalRowId, formattedLines[0], formattedLines[1]);
                                } else if (formattedLines != null && formattedLines.length == 1) {
                                    mCarFinderDao.updateAddress(finalRowId, formattedLines[0], "");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception pException) {
                            // A failed lookup is only logged, and the task itself still succeeds.
                            L.e(pException, "onFailure()");
                        }
                    });
                }

                // make sure the vehicle location gets updated
                updateParcableCarPosition();

                return null;
            }
        });
    }

    /**
     * Update the {@link ParkableCar} in the {@link CarFinderDao}.
     *
     * @param pParkableCar the {@link ParkableCar}.
     * @param pCallback    will be called when running the Asynctask is done.
     */
    public void updateParkPosition(final ParkableCar pParkableCar, final Location pParkPosition,
                                   final int pParkingTimeSeconds, IAsyncCallback<Boolean> pCallback) {
        L.d("Update Park position: " + pParkableCar.toString());
        mConcurrencyManager.submit(new SimpleAsyncTask<Boolean>(pCallback) {

            @Override
            protected Boolean run() throws Exception {

                // address can be null
                if (pParkableCar.getAddress() == null) {
                    // The passed-in car is changed in place, so the caller's object reports this
                    // two-null array from getAddress afterwards.
                    String[] address = {null, null};
                    pParkableCar.setAddress(address);
                }

                // Stores the given position and parking time, not the car's own. The address
                // written is the car's current one, which the geocoding below may replace.
                int result = mCarFinderDao.updateParkLocationBlocking(pParkableCar.getBssid(), pParkPosition.getLatitude(),
                        pParkPosition.getLongitude(), pParkableCar.getAccuracy(), pParkingTimeSeconds, pParkableCar.getVin().getIdentifier(),
                        pParkableCar.getAddress()[0], pParkableCar.getAddress()[1]);

                final long rowId = mCarFinderDao.getRowId(pParkableCar.getBssid(), pParkableCar.getVin().getIdentifier());

                // resolve the address of the new park position
                mGeocoder.getAddressForLocation(LocationHelper.newToLegacy(pParkPosition), new IAsyncCallback<ResolvedAddress>() {
                    @Override
                    public void onSuccess(ResolvedAddress pResult) {
                        if (pResult != null) {
                            String[] formattedLines = pResult.getFormattedMultiAddressLines(2);
                            // Unlike addParkableCar, geocoding always runs here because the stored
                            // address belongs to the old position. The two checks are separate
                            // ifs, but no single array length satisfies both.
                            if (formattedLines != null && formattedLines.length == 2 && pResult.isComplete()) {
                                mCarFinderDao.updateAddress(rowId, formattedLines[0], formattedLines[1]);
                            }
                            if (formattedLines != null && formattedLines.length == 1) {
                                mCarFinderDao.updateAddress(rowId, formattedLines[0], "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception pException) {
                        L.e(pException, "onFailure()");
                    }
                });

                // make sure the vehicle location gets updated
                updateParcableCarPosition();

                // Only a DAO count of exactly 1 yields true; zero or several updated rows give
                // false. Geocoding and the position refresh run either way.
                return result == 1;
            }
        });
    }

    /**
     * Get all {@link ParkableCar} from the {@link CarFinderDao}.
     *
     * @param pAsyncCallback will be called when running the Asynctask is done.
     */
    public void getAllParkableCars(IAsyncCallback<List<ParkableCar>> pAsyncCallback) {

        mConcurrencyManager.submit(new SimpleAsyncTask<List<ParkableCar>>(pAsyncCallback) {
            @Override
            protected List<ParkableCar> run() throws Exception {
                // Copies the blocking result into a new list before the task hands it to the
                // callback.
                return new ArrayList<>(getAllParkableCarsBlocking());
            }
        });
    }

    /**
     * Get all {@link ParkableCar} from the {@link CarFinderDao}.
     *
     * @return a list of all {@link ParkableCar}
     */
    public List<ParkableCar> getAllParkableCarsBlocking() {
        List<ParkableCar> resultList = new ArrayList<>();
        // A null cursor or one with no rows gives an empty list.
        Cursor parkableCarsCursor = mCarFinderDao.getParkableCarsCursorBlocking();
        if (parkableCarsCursor != null) {
            try {
                if (parkableCarsCursor.moveToFirst()) {
                    do {
                        // Indexes are looked up again for every row. getColumnIndexOrThrow throws
                        // IllegalArgumentException for a missing column, which ends the read
                        // through the catch below.
                        int bssIdColumnIndex = parkableCarsCursor.getColumnIndexOrThrow("bssid");
                        int latitudeE6ColumnIndex = parkableCarsCursor.getColumnIndexOrThrow("latitudeE6");
                        int longitudeE6ColumnIndex = parkableCarsCursor.getColumnIndexOrThrow("longitudeE6");
                        int accuracyColumnIndex = parkableCarsCursor.getColumnIndexOrThrow("accuracy");
                        int parkingTimeColumnIndex = parkableCarsCursor.getColumnIndexOrThrow("parkingTime");
                        int vinColumnIndex = parkableCarsCursor.getColumnIndexOrThrow("vin");
                        int address1Index = parkableCarsCursor.getColumnIndexOrThrow("address1");
                        int address2Index = parkableCarsCursor.getColumnIndexOrThrow("address2");

                        String bssid = parkableCarsCursor.getString(bssIdColumnIndex);

                        // The provider string is empty because the Location only carries stored
                        // coordinates.
                        Location location = new Location("");
                        location.setLatitude(parkableCarsCursor.getDouble(latitudeE6ColumnIndex));
                        location.setLongitude(parkableCarsCursor.getDouble(longitudeE6ColumnIndex));
                        Float accuracy = parkableCarsCursor.getFloat(accuracyColumnIndex);
                        Integer parkingTime = parkableCarsCursor.getInt(parkingTimeColumnIndex);
                        VehicleIdentificationNumber vin = new VehicleIdentificationNumber(parkableCarsCursor.getString(vinColumnIndex));

                        // A NULL address column comes back from getString as null, so ParkableCar
                        // can receive null entries.
                        String[] address = new String[2];
                        address[0] = parkableCarsCursor.getString(address1Index);
                        address[1] = parkableCarsCursor.getString(address2Index);

                        ParkableCar parkableCar = new ParkableCar(bssid, location, accuracy, parkingTime, vin, address);
                        resultList.add(parkableCar);

                    } while (parkableCarsCursor.moveToNext());
                }
            } catch (Throwable e) {
                // On any failure the cursor is closed and the same exception is rethrown. Java's
                // precise rethrow allows this without a throws clause, because the try block
                // throws only unchecked exceptions.
                IOUtils.closeSilently(parkableCarsCursor);
                throw e;
            }
        }
        // Reached only on the success path, since the catch rethrows after closing.
        IOUtils.closeSilently(parkableCarsCursor);
        return resultList;
    }

    /**
     * Has {@link CarFinderDao} a {@link ParkableCar} with this BSSID
     *
     * @param pBssid of the {@link ParkableCar}.
     * @return true, if {@link CarFinderDao} has a {@link ParkableCar}
     */
    public boolean hasParkableCar(String pBssid) {
        // Calls the DAO directly on the caller's thread, with no task around it, unlike the other
        // reads and writes.
        return mCarFinderDao.hasParkableCarWithBssidBlocking(pBssid);
    }

    /**
     * Delete {@link ParkableCar} with this BSSID from the {@link CarFinderDao}.
     *
     * @param pBssid the BSSID of {@link ParkableCar}.
     */
    public AsyncTask<Void, Void, Void> deleteParkableCar(final String pBssid) {
        // The log runs before the null check, so a null BSSID is logged as "null" and then
        // rejected.
        L.d("Deleted Parkposition with BSSID: " + pBssid);
        ExceptionUtil.throwExceptionIfNull(pBssid, "pBssid");
        // Returns the AsyncTask from submit, which lets callers wait on or cancel the delete.
        return mConcurrencyManager.submit(new Runnable() {
            @Override
            public void run() {
                mCarFinderDao.deleteParkableCarBlocking(pBssid);

                // make sure the vehicle location gets updated
                updateParcableCarPosition();
            }
        });
    }

    /**
     * Delete {@link ParkableCar} from the {@link CarFinderDao}.
     *
     * @param pParkableCar {@link ParkableCar}.
     */
    public AsyncTask<Void, Void, Void> deleteParkableCar(final ParkableCar pParkableCar) {
        // toString runs before the null check, so a null car throws NullPointerException here,
        // before throwExceptionIfNull is reached.
        L.d("Deleted Parkposition: " + pParkableCar.toString());
        ExceptionUtil.throwExceptionIfNull(pParkableCar, "pParkableCar");
        return mConcurrencyManager.submit(new Runnable() {
            @Override
            public void run() {
                // Deletes by BSSID through the no-VIN call, then by the car's VIN identifier; both
                // complete before the position refresh.
                mCarFinderDao.deleteParkableCarWithNoVinBlocking(pParkableCar.getBssid());
                mCarFinderDao.deleteParkableCarForVinBlocking(pParkableCar.getVin().getIdentifier());

                // make sure the vehicle location gets updated
                updateParcableCarPosition();
            }
        });
    }

    /**
     * Three passes, each taking the first match in list order. The first matches the VIN. Failing
     * that, it matches the BSSID, but only on a whitelisted network with a non-empty BSSID. Last,
     * it takes the row whose VIN is DEFAULT_VIN. A null or empty list gives null. Example: rows [A
     * with VIN X, B with BSSID b1], pVin Y, pBssid b1 and pIsMibWifi true; pass one finds nothing
     * and pass two returns B.
     */
    public static ParkableCar findParkableCar(List<ParkableCar> pAllParkableCars, final String pBssid, boolean pIsMibWifi, final VehicleIdentificationNumber pVin) {

        ParkableCar candidate = null;

        if (pAllParkableCars != null && !pAllParkableCars.isEmpty()) {

            // 1. search by VIN
            for (ParkableCar parkableCar : pAllParkableCars) {
                // pVin is the receiver, so a null pVin throws as soon as the list is non-empty;
                // matching depends on VehicleIdentificationNumber.equals.
                if (pVin.equals(parkableCar.getVin())) {
                    candidate = parkableCar;
                    break;
                }
            }

            // 2. if we are in MIB mode and have not found one by VIN, try to find one by BSSID
            if (candidate == null && !TextUtils.isEmpty(pBssid) && pIsMibWifi) {
                for (ParkableCar parkableCar : pAllParkableCars) {
                    if (pBssid.equals(parkableCar.getBssid())) {
                        candidate = parkableCar;
                        break;
                    }
                }
            }

            // 3. if we still have not found one, search by default string "default_vin"
            if (candidate == null) {
                for (ParkableCar parkableCar : pAllParkableCars) {
                    if (parkableCar.getVin().getIdentifier().equals(CarFinderDataScheme.ParkableCar.DEFAULT_VIN)) {
                        candidate = parkableCar;
                        break;
                    }
                }
            }

        }

        return candidate;
    }

    /**
     * Returns the connected Wi-Fi's BSSID only when the current network is whitelisted, and null
     * otherwise.
     */
    public static String getValidBssid(final Context pContext,
                                WifiWhitelistManager pWifiWhiteListManager,
                                ReachabilityManager pReachabilityManager) {
        if (pWifiWhiteListManager.isCurrentWifiMMIEnabled(pContext)) {
            return ReachabilityManager.getWifiBssidIfConnected(pContext);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when no vehicle is selected. The BSSID and whitelist flag are captured on the
     * calling thread; the row lookup happens later in a separate task.
     */
    public void updateParcableCarPosition() {
        final Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);

        // extract BSSID from current Wifi, may be null if not (yet) connected
        final String bssid = ReachabilityManager.getWifiBssidIfConnected(context);

        // The check runs even for a null BSSID; findParkableCar uses the flag only when the BSSID
        // is non-empty.
        final boolean isMibWifi = mWifiWhiteListManager.isWlanInMMIEnabledWifiList(bssid);

        if (selectedVehicle != null) {
            final VehicleIdentificationNumber vin = selectedVehicle.getVehicleIdentificationNumber();

            // The rows are read in a new task, so the read comes after the calling write's DAO
            // calls but possibly before a pending geocoder address update.
            getAllParkableCars(new IAsyncCallback<List<ParkableCar>>() {
                @Override
                public void onSuccess(List<ParkableCar> pResult) {
                    ParkableCar parkableCar = findParkableCar(pResult, bssid, isMibWifi, vin);

                    // No match sets a VehicleLocation built with no arguments in place of any
                    // previous location.
                    if (parkableCar == null) {
                        // update parkable car position unknown case
                        selectedVehicle.setLocation(new VehicleLocation());
                    } else {
                        // update parkable car position
                        AALLocation aalLocation = LocationHelper.newToLegacy(parkableCar.getParkingPosition());
                        // The factor of 1000 turns stored seconds into milliseconds, for example
                        // 1,700,000 s into 1,700,000,000 ms. The long literal keeps the product
                        // from overflowing int once times pass about 2,147,483 s.
                        VehicleLocation location = new VehicleLocation(aalLocation.getLatitudeE6(), aalLocation.getLongitudeE6(),
                                new Timestamp(parkableCar.getParkingTime() * 1000L));
                        selectedVehicle.setLocation(location);
                    }

                    // Posted whether or not a match was found, so listeners are notified after
                    // every refresh.
                    EventManager.post(new UpdateCarFinderEvent());
                }

                @Override
                public void onFailure(Exception pException) {
                    L.w(pException, "onFailure()");
                    // Failure resets the location the same way as the no-match case, and the event
                    // carries the exception.
                    selectedVehicle.setLocation(new VehicleLocation());
                    EventManager.post(new UpdateCarFinderEvent(pException));
                }
            });
        }
    }

}
