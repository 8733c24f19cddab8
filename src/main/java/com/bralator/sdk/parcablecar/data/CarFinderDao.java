package com.bralator.sdk.parcablecar.data;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralator.sdk.parcablecar.data.CarFinderDataScheme.ParkableCar;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ExceptionUtil;
import de.ixmevex.utility.util.IOUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stores the current parked car location in a local database.
 *
 * This data access object is deliberately annotated with @Singleton to ensure the usage of
 * a single instance only.
 *
 */
@Singleton
public class CarFinderDao extends SQLiteOpenHelper {

    /**
     * Raising this version makes onUpgrade run on existing installs. Only the step from 3 keeps
     * data.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "CarFinder";
    private static final String TMP_NAME = "tmpCarFinder";

    /**
     * This is the BSSID value used when deleting rows that lack a real BSSID.
     */
    public static final String DEFAULT_BSSID = "DEFAULT";


    @Inject
    public CarFinderDao(final Application pApplication) {
        // Every instance opens the same "CarFinder" database file. This is why the class is bound
        // as a singleton.
        super(pApplication, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase pDb) {
        StringBuilder createBuilder = new StringBuilder("CREATE TABLE ");
        createBuilder.append(ParkableCar.TABLE_NAME).append("(");
        // _id is declared INTEGER PRIMARY KEY, so it becomes the SQLite row ID. It is the ID that
        // getRowId and updateAddress use.
        createBuilder.append(ParkableCar.ID).append(" INTEGER PRIMARY KEY,");
        createBuilder.append(ParkableCar.BSSID).append(" TEXT,");
        // The "E6" columns are declared REAL and store whatever Double value callers pass in. The
        // code applies no scaling.
        createBuilder.append(ParkableCar.LATITUDE_E6).append(" REAL NOT NULL,");
        createBuilder.append(ParkableCar.LONGITUDE_E6).append(" REAL NOT NULL,");
        createBuilder.append(ParkableCar.ACCURACY).append(" REAL NOT NULL,");
        createBuilder.append(ParkableCar.PARKING_TIME).append(" INTEGER NOT NULL,");
        createBuilder.append(ParkableCar.VIN).append(" TEXT NOT NULL,");
        createBuilder.append(ParkableCar.ADDRESS1).append(" TEXT,");
        createBuilder.append(ParkableCar.ADDRESS2).append(" TEXT);");

        pDb.execSQL(createBuilder.toString());
    }

    @Override
    public void onUpgrade(final SQLiteDatabase pDb, final int pOldVersion, final int pNewVersion) {
        // Only a database at version 3 is migrated in place. Any other old version, including
        // every downgrade, drops the table and recreates it empty, so the stored parking location
        // is lost.
        if ((pOldVersion == 3) && (pNewVersion > 3)) {
            // if old version = 3: alter table and add column
            StringBuilder renameQuery = new StringBuilder("ALTER TABLE ");
            renameQuery.append(ParkableCar.TABLE_NAME);
            renameQuery.append(" RENAME TO ").append(TMP_NAME).append(";");
            pDb.execSQL(renameQuery.toString());

            // The added VIN column needs a default because it is NOT NULL, and existing rows have
            // no value for it. Rows carrying DEFAULT_VIN are the ones
            // deleteParkableCarWithNoVinBlocking targets.
            StringBuilder insertQuery = new StringBuilder("ALTER TABLE ");
            insertQuery.append(TMP_NAME);
            insertQuery.append(" ADD COLUMN ").append(ParkableCar.VIN);
            insertQuery.append(" TEXT NOT NULL DEFAULT ").append(ParkableCar.DEFAULT_VIN);
            pDb.execSQL(insertQuery.toString());

            // The old table was renamed away first, so onCreate can create a fresh table under the
            // same name. Doing it the other way round would fail because the name is still taken.
            onCreate(pDb);

            // Copies the old rows into the new table, with the VIN filled from the column added
            // above. Address1 and address2 are not copied, so migrated rows have both set to null.
            StringBuilder copyQuery = new StringBuilder("INSERT INTO ").append(ParkableCar.TABLE_NAME);
            copyQuery.append("(").append(ParkableCar.ID).append(",");
            copyQuery.append(ParkableCar.BSSID).append(",");
            copyQuery.append(ParkableCar.LATITUDE_E6).append(",");
            copyQuery.append(ParkableCar.LONGITUDE_E6).append(",");
            copyQuery.append(ParkableCar.ACCURACY).append(",");
            copyQuery.append(ParkableCar.PARKING_TIME).append(",");
            copyQuery.append(ParkableCar.VIN).append(")");
            copyQuery.append(" SELECT ");
            copyQuery.append(ParkableCar.ID).append(",");
            copyQuery.append(ParkableCar.BSSID).append(",");
            copyQuery.append(ParkableCar.LATITUDE_E6).append(",");
            copyQuery.append(ParkableCar.LONGITUDE_E6).append(",");
            copyQuery.append(ParkableCar.ACCURACY).append(",");
            copyQuery.append(ParkableCar.PARKING_TIME).append(",");
            copyQuery.append(ParkableCar.VIN);
            copyQuery.append(" FROM ").append(TMP_NAME).append(";");
            L.d("SQL: copy tabelle: " + copyQuery.toString());

            pDb.execSQL(copyQuery.toString());
            // The temporary table is dropped only after the copy, so the old rows are still
            // available while they are read.
            pDb.execSQL("DROP TABLE IF EXISTS " + TMP_NAME);
        } else {
            pDb.execSQL("DROP TABLE IF EXISTS " + ParkableCar.TABLE_NAME);
            onCreate(pDb);
        }
    }

    @Override
    public void onDowngrade(final SQLiteDatabase pDb, final int pOldVersion, final int pNewVersion) {
        // Handled the same way as an upgrade.
        onUpgrade(pDb, pOldVersion, pNewVersion);
    }

    /**
     * Inserts a car location into the local database.
     *
     * @param pLatitudeE6
     *         The latitude.
     * @param pLongitudeE6
     *         The longitude.
     * @param pAccuracy
     *         The accuracy.
     * @param pParkingTime
     *         The parking time.
     * @param pAddress1
     *         The address1.
     * @param pAddress2
     *         The address2.
     * @return The row ID of the newly inserted row, or -1 if an error occurred.
     */
    public long insertParkableCarBlocking(final String pBssid, final Double pLatitudeE6,
            final Double pLongitudeE6, final Float pAccuracy, final Integer pParkingTime,
            final String pVin, final String pAddress1, final String pAddress2) {
        // The location, accuracy, time and VIN must be non-null because their columns are NOT
        // NULL. BSSID and both addresses may be null.
        ExceptionUtil.throwExceptionIfNull(pLatitudeE6, "pLatitudeE6");
        ExceptionUtil.throwExceptionIfNull(pLongitudeE6, "pLongitudeE6");
        ExceptionUtil.throwExceptionIfNull(pAccuracy, "pAccuracy");
        ExceptionUtil.throwExceptionIfNull(pParkingTime, "pParkingTime");
        ExceptionUtil.throwExceptionIfNull(pVin, "pVin");

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ParkableCar.BSSID, pBssid);
        values.put(ParkableCar.LATITUDE_E6, pLatitudeE6);
        values.put(ParkableCar.LONGITUDE_E6, pLongitudeE6);
        values.put(ParkableCar.ACCURACY, pAccuracy);
        values.put(ParkableCar.PARKING_TIME, pParkingTime);
        values.put(ParkableCar.VIN, pVin);
        values.put(ParkableCar.ADDRESS1, pAddress1);
        values.put(ParkableCar.ADDRESS2, pAddress2);

        // No ID is supplied, so SQLite assigns the next row ID to the INTEGER PRIMARY KEY column.
        // SQLiteDatabase.insert returns -1 instead of throwing when the insert fails.
        final long rowID = db.insert(ParkableCar.TABLE_NAME, null, values);
        L.v("rowId: " + rowID);
        return rowID;
    }

    /**
     * Updates a parked car location.
     *
     * @param pBssid
     *         The unique identifier of the BSSID.
     * @param pLatitudeE6
     *         The latitude.
     * @param pLongitudeE6
     *         The longitude.
     * @param pAccuracy
     *         The accuracy.
     * @param pParkingTime
     *         The parking time.
     * @param pAddress1
     *         The address1.
     * @param pAddress2
     *         The address2.
     * @return The number of affected rows.
     */
    public int updateParkableCarBlocking(final String pBssid, final Double pLatitudeE6,
                                   final Double pLongitudeE6, final Float pAccuracy,
                                   final Integer pParkingTime, final String pVin,
                                         final String pAddress1, final String pAddress2) {
        ExceptionUtil.throwExceptionIfNull(pLatitudeE6, "pLatitudeE6");
        ExceptionUtil.throwExceptionIfNull(pLongitudeE6, "pLongitudeE6");
        ExceptionUtil.throwExceptionIfNull(pAccuracy, "pAccuracy");
        ExceptionUtil.throwExceptionIfNull(pParkingTime, "pParkingTime");

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ParkableCar.BSSID, pBssid);
        values.put(ParkableCar.LATITUDE_E6, pLatitudeE6);
        values.put(ParkableCar.LONGITUDE_E6, pLongitudeE6);
        values.put(ParkableCar.ACCURACY, pAccuracy);
        values.put(ParkableCar.PARKING_TIME, pParkingTime);
        if (pVin != null) {
            values.put(ParkableCar.VIN, pVin);
        }
        values.put(ParkableCar.ADDRESS1, pAddress1);
        values.put(ParkableCar.ADDRESS2, pAddress2);

        StringBuilder selection = new StringBuilder();
        String[] selectionArgs;

        // With no VIN, the row is found by BSSID instead. A null BSSID is passed as the text
        // "null", so it does not match rows whose BSSID is SQL NULL.
        if (pVin == null) {
            // If the car finder feature is disabled or the connected device
            // doesn't provide its VIN, we need to take care that stored location data
            // without valid VIN can be deleted first (only store single car data).
            // For this use case the BSSID is matched instead of the VIN.
            selection.append(ParkableCar.BSSID).append("=?");
            selectionArgs = new String[]{String.valueOf(pBssid)};
        } else {
            selection.append(ParkableCar.VIN).append("=?");
            selectionArgs = new String[]{String.valueOf(pVin)};
        }

        int affectedRows = db.update(ParkableCar.TABLE_NAME, values, selection.toString(),
                selectionArgs);

        return affectedRows;
    }

    /**
     * Updates the car position only.
     *
     * @param pBssid
     *         The unique identifier of the BSSID.
     * @param pLatitudeE6
     *         The latitude.
     * @param pLongitudeE6
     *         The longitude.
     * @param pAccuracy
     *         The accuracy.
     * @param pParkingTime
     *         The parking time.
     * @param pAddress1
     *         The address1.
     * @param pAddress2
     *         The address2.
     * @return The number of affected rows.
     */
    public int updateParkLocationBlocking(final String pBssid, final Double pLatitudeE6,
            final Double pLongitudeE6, final Float pAccuracy, final Integer pParkingTime,
            final String pVin, final String pAddress1, final String pAddress2) {
        ExceptionUtil.throwExceptionIfNull(pLatitudeE6, "pLatitudeE6");
        ExceptionUtil.throwExceptionIfNull(pLongitudeE6, "pLongitudeE6");
        ExceptionUtil.throwExceptionIfNull(pAccuracy, "pAccuracy");

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ParkableCar.LATITUDE_E6, pLatitudeE6);
        values.put(ParkableCar.LONGITUDE_E6, pLongitudeE6);
        values.put(ParkableCar.ACCURACY, pAccuracy);
        if (pVin != null) {
            values.put(ParkableCar.VIN, pVin);
        }
        values.put(ParkableCar.ADDRESS1, pAddress1);
        values.put(ParkableCar.ADDRESS2, pAddress2);

        // A null parking time leaves the stored time unchanged. The BSSID is never written here,
        // so it also keeps its stored value.
        if (pParkingTime != null) {
            values.put(ParkableCar.PARKING_TIME, pParkingTime);
        }

        StringBuilder selection = new StringBuilder();
        String[] selectionArgs;

        // The row is found by VIN when one is given and by BSSID otherwise, the same rule as in
        // updateParkableCarBlocking.
        if (pVin == null) {
            // If the car finder feature is disabled or the connected device
            // doesn't provide its VIN, we need to take care that stored location data
            // without valid VIN can be deleted first (only store single car data).
            // For this use case the BSSID is matched instead of the VIN.
            selection.append(ParkableCar.BSSID).append("=?");
            selectionArgs = new String[]{String.valueOf(pBssid)};
        } else {
            selection.append(ParkableCar.VIN).append("=?");
            selectionArgs = new String[]{String.valueOf(pVin)};
        }

        int affectedRows = db.update(ParkableCar.TABLE_NAME, values, selection.toString(),
                selectionArgs);

        return affectedRows;
    }

    /**
     * Updates the addresses in the location DB for a given ID.
     *
     * @param id
     *         The unique row identifier.
     * @param pAddress1
     *         The address1.
     * @param pAddress2
     *         The address2.
     * @return The number of affected rows.
     */
    public int updateAddress(final long id, final String pAddress1, final String pAddress2) {
        ExceptionUtil.throwExceptionIfNull(id, "id");

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // ID is written with the same value used in the selection, so the row keeps its ID. Only
        // the two address columns actually change.
        values.put(ParkableCar.ID, id);
        values.put(ParkableCar.ADDRESS1, pAddress1);
        values.put(ParkableCar.ADDRESS2, pAddress2);

        StringBuilder selection = new StringBuilder();
        selection.append(ParkableCar.ID).append("=?");
        String[] selectionArgs = {String.valueOf(id)};

        int affectedRows = db.update(ParkableCar.TABLE_NAME, values, selection.toString(),
                selectionArgs);

        return affectedRows;
    }

    /**
     * Checks if a parked car with a specific BSSID exists.
     *
     * @param pBssid
     *         The BSSID.
     * @return <code>true</code> if there is already a parked car with that BSSID exists. Otherwise
     * <code>false</code>.
     */
    public boolean hasParkableCarWithBssidBlocking(final String pBssid) {
        ExceptionUtil.throwExceptionIfNull(pBssid, "pBssid");

        this.getReadableDatabase();
        String[] projection = new String[]{ParkableCar.BSSID};
        StringBuilder selection = new StringBuilder();
        selection.append(ParkableCar.BSSID).append("=?");
        String[] selectionArgs = {String.valueOf(pBssid)};

        return existsRow(projection, selection.toString(), selectionArgs);
    }

    /**
     * Checks if a parked car with a specific vin exists.
     *
     * @param pVin
     *         The vin.
     * @return <code>true</code> if there is already a parked car with that vin exists.
     * Otherwise <code>false</code>.
     */
    public boolean hasParkableCarWithVinBlocking(final String pVin) {
        ExceptionUtil.throwExceptionIfNull(pVin, "pVin");

        final String[] projection = new String[]{ParkableCar.VIN};
        final StringBuilder selection = new StringBuilder();
        selection.append(ParkableCar.VIN).append("=?");
        final String[] selectionArgs = {String.valueOf(pVin)};

        return existsRow(projection, selection.toString(), selectionArgs);
    }

    private boolean existsRow(final String[] pProjection, final String pSelection,
            final String[] pSelectionArgs) {
        Cursor car = getCursor(pProjection, pSelection, pSelectionArgs);
        boolean returnValue = false;

        if (car != null) {
            // Returns true when at least one row matches. No match gives false.
            if (car.getCount() > 0) {
                returnValue = true;
            }

            car.close();
        }
        return returnValue;
    }

    private Cursor getCursor(final String[] pProjection, final String pSelection,
            final String[] pSelectionArgs) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.query(ParkableCar.TABLE_NAME, pProjection, pSelection, pSelectionArgs,
                null, null, null);
        // The cursor is moved to its first row before it is handed out. Callers read columns
        // directly, without calling moveToFirst themselves.
        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     * Returns the current parked car location.
     *
     * @return A Cursor or <code>null</code>.
     */
    public Cursor getParkableCarsCursorBlocking() {
        final String[] projection =
                {ParkableCar.ID, ParkableCar.BSSID, ParkableCar.LATITUDE_E6,
                        ParkableCar.LONGITUDE_E6, ParkableCar.ACCURACY, ParkableCar.PARKING_TIME,
                        ParkableCar.VIN, ParkableCar.ADDRESS1, ParkableCar.ADDRESS2};

        return getCursor(projection, null, null);
    }

    /**
     * Returns the unique row identifier in the Database.
     *
     * @param pBssid
     *         The BSSID.
     * @param pVin The VIN.
     * @return The row ID or -1.
     */
    public long getRowId(final String pBssid, final String pVin) {
        final String[] projection = new String[]{ParkableCar.ID};
        final StringBuilder selection = new StringBuilder();

        String[] selectionArgs;
        // The row is chosen by VIN when one is given and by BSSID otherwise, matching the update
        // methods. The first matching row's ID is returned.
        if (pVin == null) {
            // If the car finder feature is disabled or the connected device
            // doesn't provide its VIN, we need to take care that stored location data
            // without valid VIN can be deleted first (only store single car data).
            // For this use case the BSSID is matched instead of the VIN.
            selection.append(ParkableCar.BSSID).append("=?");
            selectionArgs = new String[]{String.valueOf(pBssid)};
        } else {
            selection.append(ParkableCar.VIN).append("=?");
            selectionArgs = new String[]{String.valueOf(pVin)};
        }
        // The cursor is closed on every path, including when reading the column throws. The result
        // stays -1 if the query returned no cursor or no row.
        Cursor car = null;
        long returnValue = -1;
        try {
            car = getCursor(projection, selection.toString(), selectionArgs);
            if (car != null && car.moveToFirst()) {
                returnValue = car.getLong(0);
            }
        } finally {
            IOUtils.closeSilently(car);
        }
        return returnValue;
    }

    /**
     * Deletes the last car location.
     *
     * @param pBssid
     *         The BSSID.
     * @return The number of affected rows.
     */
    public int deleteParkableCarBlocking(final String pBssid) {
        // Deletes every row with this BSSID, whatever its VIN.
        ExceptionUtil.throwExceptionIfNull(pBssid, "pBssid");

        SQLiteDatabase db = this.getWritableDatabase();
        StringBuilder selection = new StringBuilder();
        selection.append(ParkableCar.BSSID).append("=?");
        String[] selectionArgs = {String.valueOf(pBssid)};

        return db.delete(ParkableCar.TABLE_NAME, selection.toString(), selectionArgs);
    }

    /**
     * Deletes the last car location with no vin provided.
     * <p>
     * If the car finder feature is disabled or the connected device
     * doesn't provide its VIN, we need to take care that stored location data
     * without valid VIN can be deleted first (only store single car data).
     * For this use case the BSSID is matched instead of the VIN.
     *
     * @param pBssid
     *         The BSSID.
     * @return The number of affected rows.
     */
    public int deleteParkableCarWithNoVinBlocking(final String pBssid) {
        // A null BSSID falls back to DEFAULT_BSSID. Only rows matching both this BSSID and
        // DEFAULT_VIN are deleted, so rows with a real VIN are never removed here.
        String bssid = pBssid;
        if (bssid == null) {
            bssid = DEFAULT_BSSID;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        StringBuilder selection = new StringBuilder();
        selection.append(ParkableCar.BSSID).append("=?");
        selection.append(" AND ").append(ParkableCar.VIN).append("=?");
        String[] selectionArgs = {String.valueOf(bssid), String.valueOf(ParkableCar.DEFAULT_VIN)};

        return db.delete(ParkableCar.TABLE_NAME, selection.toString(), selectionArgs);
    }

    /**
     * Deletes the car location for specified vin.
     *
     * @param pVin The vin of the car.
     * @return The number of affected rows.
     */
    public int deleteParkableCarForVinBlocking(final String pVin) {
        // Deletes every row with this VIN, whatever its BSSID.
        ExceptionUtil.throwExceptionIfNull(pVin, "pVin");

        final SQLiteDatabase db = this.getWritableDatabase();
        final StringBuilder selection = new StringBuilder();
        selection.append(ParkableCar.VIN).append("=?");
        final String[] selectionArgs = {String.valueOf(pVin)};

        return db.delete(ParkableCar.TABLE_NAME, selection.toString(), selectionArgs);
    }
}
