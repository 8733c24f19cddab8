/*
 * Stores recent device locations in a SQLite table and answers two lookups: the newest fix, and
 * the most accurate fix within a time and accuracy window. addLocation inserts a row. A trigger
 * created along with the table then prunes old rows after each insert, so callers never delete
 * rows themselves. Reads go through selectLocation, which runs a one-row query and rebuilds a
 * Location from the columns, returning null when nothing matches or the row cannot be read.
 * getInstance hands out one shared helper, and a schema version change drops and rebuilds the
 * table, discarding the stored history.
 */
package de.ixmevex.locationkit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import de.ixmevex.geokit.Coordinate;
import de.ixmevex.geokit.exception.InvalidCoordinateException;
import de.ixmevex.locationkit.LocationUtil;
import de.ixmevex.logger.L;

public class LocationHistoryDao extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "LocationHistory";

    private static final int DATABASE_VERSION = 1;
    /**
     * Once the row count exceeds this after an insert, the trigger cuts the table back to
     * LOCATIONS_NUMBER_TO_KEEP rows.
     */
    private static final int LOCATIONS_NUMBER_LIMIT = 100;
    private static final int LOCATIONS_NUMBER_TO_KEEP = 50;

    private static final String TRIGGER_ADD_LOCATIONS_NAME = "addLocationsTrigger";

    /**
     * Declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid; the trigger SQL spells "_id"
     * literally and must keep matching this name.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_LATITUDE = "latitude";
    private static final String COLUMN_LONGITUDE = "longitude";
    private static final String COLUMN_ACCURACY = "accuracy";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_BEARING = "bearing";

    /**
     * These type fragments carry surrounding spaces so they can be appended straight after a
     * column name without extra separators.
     */
    private static final String COLUMN_INTEGER = " INTEGER ";
    private static final String COLUMN_REAL = " REAL ";
    private static final String COLUMN_PRIMARY_KEY = " PRIMARY KEY ";
    private static final String COLUMN_NOT_NULL = " NOT NULL ";

    private static LocationHistoryDao instance;

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public static synchronized LocationHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHistoryDao(context);
        }

        return instance;
    }

    private LocationHistoryDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createLocationsTable(db);
    }

    /**
     * The table takes the database's name, so DATABASE_NAME serves as the table name in every
     * query and in the trigger.
     */
    private void createLocationsTable(SQLiteDatabase db) {
        StringBuilder createStatement = new StringBuilder();
        createStatement.append("CREATE TABLE ").append(DATABASE_NAME).append("(");
        createStatement.append(COLUMN_ID).append(COLUMN_INTEGER).append(COLUMN_PRIMARY_KEY)
                .append(", ");
        createStatement.append(COLUMN_LATITUDE).append(COLUMN_REAL).append(COLUMN_NOT_NULL)
                .append(", ");
        createStatement.append(COLUMN_LONGITUDE).append(COLUMN_REAL).append(COLUMN_NOT_NULL)
                .append(", ");
        createStatement.append(COLUMN_ACCURACY).append(COLUMN_REAL).append(COLUMN_NOT_NULL)
                .append(", ");
        createStatement.append(COLUMN_TIME).append(COLUMN_INTEGER).append(COLUMN_NOT_NULL)
                .append(", ");
        createStatement.append(COLUMN_BEARING).append(COLUMN_REAL).append(COLUMN_NOT_NULL);
        createStatement.append(");");

        L.v("Create table with statement %s", createStatement.toString());

        db.execSQL(createStatement.toString());

        // Keeps only the most recent entries once the limit is exceeded.
        String createTriggerStatement = "CREATE TRIGGER IF NOT EXISTS "
                + LocationHistoryDao.TRIGGER_ADD_LOCATIONS_NAME + " AFTER INSERT ON " + DATABASE_NAME
                + " WHEN (SELECT COUNT() FROM " + DATABASE_NAME + ")>" + LOCATIONS_NUMBER_LIMIT + " "
                + "BEGIN "
                + "DELETE FROM " + DATABASE_NAME + " WHERE _id NOT IN ( SELECT _id FROM "
                + DATABASE_NAME + " ORDER BY " + LocationHistoryDao.COLUMN_TIME + " DESC LIMIT "
                + LOCATIONS_NUMBER_TO_KEEP + ");"
                + " END";

        L.v("Create trigger with statement %s", createTriggerStatement);

        // With a limit of 100 and 50 kept, the 101st insert makes the count 101 and the WHEN
        // clause true, so the 51 rows with the oldest times are deleted and 50 remain. Rows then
        // build up again until the next overflow. Rows whose times tie at the cut-off are kept or
        // dropped in whatever order SQLite returns them.
        db.execSQL(createTriggerStatement);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.w("onUpgrade %s from %s to %s", DATABASE_NAME, oldVersion, newVersion);

        // Any version change loses all stored locations, since the old table is dropped rather
        // than migrated.
        recreateTable(db);
    }

    /**
     * Returns the row id from insert, or -1 if the insert failed. The trigger keeps rows by time,
     * not by insertion order. So on an overflow, a location whose time is older than the 50 newest
     * can be deleted right after it is inserted, and the returned id then points at no row.
     */
    public long addLocation(Location location) {
        ContentValues values = new ContentValues();

        values.put(COLUMN_ACCURACY, location.getAccuracy());
        values.put(COLUMN_LATITUDE, location.getLatitude());
        values.put(COLUMN_LONGITUDE, location.getLongitude());
        values.put(COLUMN_TIME, location.getTime());
        values.put(COLUMN_BEARING, location.getBearing());

        SQLiteDatabase db = getWritableDatabase();

        long rowId = db.insert(DATABASE_NAME, null, values);

        return rowId;
    }

    /**
     * Both bounds are strict: a row must be newer than sinceTime and have an accuracy value below
     * maxAccuracy. Among matches the smallest accuracy value wins, and the newest time breaks
     * ties. For example, rows (accuracy 10, time 8) and (accuracy 5, time 2) with sinceTime 1 and
     * maxAccuracy 20 yield the time-2 row. Returns null if no row matches.
     */
    public Location getBestLocation(long sinceTime, float maxAccuracy) {
        // Counting loads a cursor over the whole table on every call, only for this debug line.
        L.d("Current locations number is : " + getLocationsNumber());

        String selection = COLUMN_TIME + ">? AND " + COLUMN_ACCURACY + "<?";
        String[] selectionArgs = {Long.toString(sinceTime), Float.toString
                (maxAccuracy)};
        String orderBy = COLUMN_ACCURACY + " ASC," + COLUMN_TIME + " DESC";
        return selectLocation(selection, selectionArgs, orderBy);
    }

    public Location getMostRecentLocation() {
        String orderBy = COLUMN_TIME + " DESC";
        return selectLocation(null, null, orderBy);
    }

    /**
     * Returns 0 when the database or the query is unavailable, so a result of 0 does not prove the
     * table is empty.
     */
    int getLocationsNumber() {
        int size = 0;
        SQLiteDatabase db = getReadableDatabase();
        if (db != null) {
            try (Cursor cursor = db.query(DATABASE_NAME, null, null, null, null, null, null)) {
                size = cursor.getCount();
            } catch (SQLiteException sqLiteException) {
                L.e(sqLiteException, "Failed to count the locations number in database");
            }
        }

        return size;
    }

    /**
     * The limit of 1 means only the first row in orderBy order is read; a null selection matches
     * every row.
     */
    private Location selectLocation(String selection, String[] selectionArgs, String orderBy) {
        Location location = null;
        SQLiteDatabase db = getReadableDatabase();
        if (db != null) {
            try (Cursor cursor = db.query(DATABASE_NAME, null, selection, selectionArgs, null,
                    null, orderBy, Integer.toString(1))) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Coordinates that fail the check raise InvalidCoordinateException, which
                        // is caught below, so the method returns null instead of a location.
                        Coordinate coordinate = Coordinate.getCoordinateWithCheck(
                                cursor.getDouble(cursor.getColumnIndex(COLUMN_LATITUDE)),
                                cursor.getDouble(cursor.getColumnIndex(COLUMN_LONGITUDE)));

                        location = LocationUtil.getLocation(coordinate,
                                cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)),
                                cursor.getFloat(cursor.getColumnIndex(COLUMN_ACCURACY)),
                                cursor.getFloat(cursor.getColumnIndex(COLUMN_BEARING)));
                    }
                }
            } catch (SQLiteException | InvalidCoordinateException e) {
                L.e(e, "Error reading saved location from cache");
            }
        }

        return location;
    }

    /**
     * In SQLite, dropping the table also removes its trigger, so onCreate can recreate both.
     */
    private void recreateTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
        onCreate(db);
    }
}
