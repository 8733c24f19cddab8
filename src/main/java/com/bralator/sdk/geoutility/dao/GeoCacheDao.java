/*
 * Keeps resolved addresses in one SQLite table, keyed by a caller's cache key prefixed with the
 * default locale's language, so the same key saved under another language is a separate entry.
 * SQLiteOpenHelper drives onCreate and onUpgrade when the database is first opened. The insert,
 * the existence check and the list read are synchronized on this instance and each opens the
 * database itself. Reads go through a private cursor helper that sorts by priority and falls back
 * to an empty cursor on error. Rows become ResolvedAddress objects again, with stored E6 integers
 * turned back into degrees and a sentinel column default marking a missing viewport.
 */
package com.bralator.sdk.geoutility.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralator.sdk.geoutility.dao.GeoLocationDataScheme.ResolvedAddress;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.utility.database.DbUtil;
import com.bralator.sdk.utility.database.QueryHelperUtil;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ExceptionUtil;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class abstracts operations on the geo cache database. It hides the
 * internals of the database and provides methods to query geo cache data.
 * Note, this class should be a singleton to ensure the right lifecycle of the
 * SQLiteDatabase. This contract has been fulfilled by <code>@javax.inject.Singleton</code>.
 */
@Singleton
public class GeoCacheDao extends SQLiteOpenHelper {

    /**
     * The database file name reuses the table name.
     */
    private static final String DATABASE_NAME    = GeoLocationDataScheme.TABLE_NAME;
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onCreate for a
     * new file or onUpgrade when the stored version is lower.
     */
    private static final int    DATABASE_VERSION = 3; // Always increase on change in DB
    /**
     * Upgrades that cross this version get the four viewport columns added in place, which keeps
     * the rows already cached.
     */
    private static final int DATABASE_VERSION_ADDED_VIEWPORT = 3; // Addition of viewport columns

    // Default value for viewport if not present
    private static final int DEFAULT_VALUE_VIEWPORT = -361;

    /**
     * @param pApplication the application context
     */
    @Inject
    public GeoCacheDao(Application pApplication) {
        // A null CursorFactory selects the default cursors; the database file is opened only by
        // the first getReadableDatabase or getWritableDatabase call.
        super(pApplication, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs for a new database file and again from recreateTable; the schema must stay in step with
     * GeoLocationDataScheme and with the projection in getResolvedAddressCursorFromCacheBlocking.
     */
    @Override
    public void onCreate(SQLiteDatabase pDb) {

        StringBuilder createBuilder = new StringBuilder("CREATE TABLE ");
        createBuilder.append(GeoLocationDataScheme.TABLE_NAME).append("(");
        // An INTEGER PRIMARY KEY is assigned by SQLite and is the row id that insert returns.
        createBuilder.append(ResolvedAddress.ID).append(" INTEGER ").append(" PRIMARY KEY ").append(", ");
        // Latitude, longitude, priority and city are NOT NULL, so an insert that leaves any of
        // them unset or null is rejected.
        createBuilder.append(ResolvedAddress.LATITUDE).append(" INTEGER ").append(" NOT NULL ").append(", ");
        createBuilder.append(ResolvedAddress.LONGITUDE).append(" INTEGER ").append(" NOT NULL ").append(", ");
        createBuilder.append(ResolvedAddress.PRIORITY).append(" INTEGER ").append(" NOT NULL ").append(", ");
        createBuilder.append(ResolvedAddress.CITY).append(" TEXT ").append(" NOT NULL ").append(", ");
        createBuilder.append(ResolvedAddress.COUNTRY).append(" TEXT ").append(", ");
        createBuilder.append(ResolvedAddress.COUNTRYCODE).append(" TEXT ").append(", ");
        createBuilder.append(ResolvedAddress.POSTALCODE).append(" TEXT ").append(", ");
        createBuilder.append(ResolvedAddress.ADDRESSLINES).append(" TEXT ").append(", ");
        createBuilder.append(ResolvedAddress.TIMESTAMP).append(" INTEGER ").append(", ");
        // Viewport columns default to DEFAULT_VALUE_VIEWPORT, so a row inserted without a viewport
        // carries the marker that the read path checks for.
        createBuilder.append(ResolvedAddress.VIEWPORT_NORTHEAST_LATITUDE).append(" INTEGER ").append(" DEFAULT ").append(DEFAULT_VALUE_VIEWPORT).append(", ");
        createBuilder.append(ResolvedAddress.VIEWPORT_NORTHEAST_LONGITUDE).append(" INTEGER ").append(" DEFAULT ").append(DEFAULT_VALUE_VIEWPORT).append(", ");
        createBuilder.append(ResolvedAddress.VIEWPORT_SOUTHWEST_LATITUDE).append(" INTEGER ").append(" DEFAULT ").append(DEFAULT_VALUE_VIEWPORT).append(", ");
        createBuilder.append(ResolvedAddress.VIEWPORT_SOUTHWEST_LONGITUDE).append(" INTEGER ").append(" DEFAULT ").append(DEFAULT_VALUE_VIEWPORT).append(", ");
        // The cache key has no uniqueness constraint: inserting the same key twice stores two rows
        // and a read returns both.
        createBuilder.append(ResolvedAddress.CACHEKEY).append(" TEXT ");
        createBuilder.append(");");

        L.v("Create table with statement %s", createBuilder.toString());
        pDb.execSQL(createBuilder.toString());
    }

    /**
     * Example: a file at version 2 opened with DATABASE_VERSION 3 takes the ALTER branch and keeps
     * its rows. The recreate branch runs only for upgrades that do not cross version 3, such as a
     * later move from 3 to 4, and it discards every cached row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDb, int pOldVersion, int pNewVersion) {
        L.w("onUpgrade %s from %s to %s", DATABASE_NAME, pOldVersion, pNewVersion);

        if(pOldVersion < DATABASE_VERSION_ADDED_VIEWPORT && pNewVersion >= DATABASE_VERSION_ADDED_VIEWPORT) {
            L.d("onUpgrade(): Alter table.");
            // Each added column gets the same type and the DEFAULT_VALUE_VIEWPORT argument that
            // onCreate uses, so rows from before the upgrade read back as having no viewport.
            DbUtil.alterTableAddColumn(pDb, GeoLocationDataScheme.TABLE_NAME, ResolvedAddress.VIEWPORT_NORTHEAST_LATITUDE, " INTEGER ", String.valueOf(DEFAULT_VALUE_VIEWPORT));
            DbUtil.alterTableAddColumn(pDb, GeoLocationDataScheme.TABLE_NAME, ResolvedAddress.VIEWPORT_NORTHEAST_LONGITUDE, " INTEGER ", String.valueOf(DEFAULT_VALUE_VIEWPORT));
            DbUtil.alterTableAddColumn(pDb, GeoLocationDataScheme.TABLE_NAME, ResolvedAddress.VIEWPORT_SOUTHWEST_LATITUDE, " INTEGER ", String.valueOf(DEFAULT_VALUE_VIEWPORT));
            DbUtil.alterTableAddColumn(pDb, GeoLocationDataScheme.TABLE_NAME, ResolvedAddress.VIEWPORT_SOUTHWEST_LONGITUDE, " INTEGER ", String.valueOf(DEFAULT_VALUE_VIEWPORT));
        } else {
            L.d("onUpgrade(): Recreate table.");
            // recreate table
            recreateTable(pDb);
        }
    }


    // READ

    /**
     * Checks if ResolvedAddresses for a given cacheKey exist in the cache.
     *
     * @param pCacheKey a non null cacheKey
     * @return true if there is an entry for the given cacheKey, false otherwise
     */
    public synchronized boolean hasResolvedAddressWithCacheKeyBlocking(final String pCacheKey) {
        // A null key throws here, before the database is opened.
        ExceptionUtil.throwExceptionIfNull(pCacheKey, "pCacheKey");
        boolean hasCacheEntry = false;

        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = {ResolvedAddress.CACHEKEY};
        StringBuilder selection = new StringBuilder();
        selection.append(ResolvedAddress.CACHEKEY).append("=?");

        // The stored key is language, underscore, key: language "de" and key "Berlin" give
        // "de_Berlin", so an entry saved under one default locale is not found after the locale
        // changes.
        String language = Locale.getDefault().getLanguage();
        final String cacheKeyWithLang = language + "_" + pCacheKey;
        String[] selectionArgs = {cacheKeyWithLang};

        // When no database object is returned the method answers false without querying.
        if (db != null) {
            try {
                Cursor cursor = db.query(
                        DATABASE_NAME,
                        columns,
                        selection.toString(),
                        selectionArgs,
                        null,
                        null,
                        null);
                // Only the row count matters, so the cursor is closed at once; any matching row
                // makes the result true.
                if (cursor != null) {
                    hasCacheEntry = cursor.getCount() > 0;
                    cursor.close();
                }
            } catch (SQLiteException pSQLiteException) {
                L.e(pSQLiteException, "Error while reading database");
            }
        }
        return hasCacheEntry;
    }

    // INSERT

    /**
     * Inserts an {@link com.bralator.sdk.geoutility.model.ResolvedAddress} for a given cacheKey to the cache.
     *
     * @param pCacheKey            the non null key of the ResolvedAddress
     * @param pPrio                the priority of the ResolvedAddress
     * @param pResolvedAddress     an ResolvedAddress to insert
     * @return the id of the inserted item
     */
    public synchronized long insertResolvedAddressToCacheBlocking(final String pCacheKey, final int pPrio, final com.bralator.sdk.geoutility.model.ResolvedAddress pResolvedAddress) {
        // prepend language
        final String language = Locale.getDefault().getLanguage();
        L.v("insertResolvedAddressToCacheBlocking(%s)", (language + "_" + pCacheKey));

        ExceptionUtil.throwExceptionIfNull(pCacheKey, "pCacheKey");
        // Opening for writing can trigger onCreate or onUpgrade if this is the first access to the
        // file.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Stored in the same language-prefixed form, for example "en_abc" for language "en" and
        // key "abc".
        values.put(ResolvedAddress.CACHEKEY, (language + "_" + pCacheKey));
        // Without a location the NOT NULL latitude and longitude columns stay unset and the row is
        // rejected; SQLiteDatabase.insert reports that by returning -1 rather than throwing.
        if (pResolvedAddress.getLocation() != null) {
            values.put(ResolvedAddress.LATITUDE, pResolvedAddress.getLocation().getLatitudeE6());
            values.put(ResolvedAddress.LONGITUDE, pResolvedAddress.getLocation().getLongitudeE6());
        }

        values.put(ResolvedAddress.PRIORITY, pPrio);
        values.put(ResolvedAddress.CITY, pResolvedAddress.getCity());
        values.put(ResolvedAddress.COUNTRY, pResolvedAddress.getCountry());
        values.put(ResolvedAddress.POSTALCODE, pResolvedAddress.getPostalCode());
        values.put(ResolvedAddress.COUNTRYCODE, pResolvedAddress.getCountryCode());
        // A null address text is stored as an empty string rather than as null.
        String addressLines = "";
        if (pResolvedAddress.getAddressLines() != null) {
            addressLines = pResolvedAddress.getAddressLines();
        } else {
            L.v("addressLines are empty!");
        }
        values.put(ResolvedAddress.ADDRESSLINES, addressLines);
        // Records the insertion time in milliseconds since the epoch.
        values.put(ResolvedAddress.TIMESTAMP, System.currentTimeMillis());
        // Viewport values are written only when both corners exist; otherwise all four columns
        // take the DEFAULT_VALUE_VIEWPORT default, which the read path treats as no viewport.
        if (pResolvedAddress.getLocationViewPortNorthEast() != null && pResolvedAddress.getLocationViewPortSouthWest() != null) {
            values.put(ResolvedAddress.VIEWPORT_NORTHEAST_LATITUDE, pResolvedAddress.getLocationViewPortNorthEast().getLatitudeE6());
            values.put(ResolvedAddress.VIEWPORT_NORTHEAST_LONGITUDE, pResolvedAddress.getLocationViewPortNorthEast().getLongitudeE6());
            values.put(ResolvedAddress.VIEWPORT_SOUTHWEST_LATITUDE, pResolvedAddress.getLocationViewPortSouthWest().getLatitudeE6());
            values.put(ResolvedAddress.VIEWPORT_SOUTHWEST_LONGITUDE, pResolvedAddress.getLocationViewPortSouthWest().getLongitudeE6());
        }

        // Stays 0 when no database is available or insert throws; a row rejected by a constraint
        // yields -1 from insert itself.
        long rowId = 0;
        if (db != null) {
            try {
                rowId = db.insert(DATABASE_NAME, null, values);
            } catch (SQLiteException pSqlLiteException) {
                L.e(pSqlLiteException, "Error while reading database");
            }
        }
        L.v("rowId: " + rowId);
        return rowId;
    }

    // READ

    /**
     * Reads the ResolvedAddresses stored for the given cacheKey, ordered by priority descending.
     *
     * @param pCacheKey
     * @return a list of ResolvedAddress objects from the cache
     */
    public synchronized List<com.bralator.sdk.geoutility.model.ResolvedAddress> getResolvedAddressFromCacheBlocking(final String pCacheKey) {
        // prepend language
        final String language = Locale.getDefault().getLanguage();
        // The language prefix is added here, so the private cursor helper receives the full stored
        // key and adds nothing of its own.
        final String languageDependentCacheKey = StringUtil.concatStringsWithSeparator("_", language, pCacheKey);
        L.v("getResolvedAddressFromCacheBlocking() cacheKey = %s", languageDependentCacheKey);

        ExceptionUtil.throwExceptionIfNull(pCacheKey, "pCacheKey");
        List<com.bralator.sdk.geoutility.model.ResolvedAddress> resultList = new ArrayList<com.bralator.sdk.geoutility.model.ResolvedAddress>();

        // The helper does not return null: on a query error it gives an empty MatrixCursor with
        // the same columns, so moveToFirst is false and an empty list is returned.
        Cursor cachedAddressCursor = getResolvedAddressCursorFromCacheBlocking(languageDependentCacheKey);
        if (cachedAddressCursor.moveToFirst()) { // values from the cache
            do {
                // Latitude and longitude use getColumnIndexOrThrow because no address can be built
                // without them; the other lookups would give -1 for a missing column, but every
                // name here is in the helper's projection.
                final int I_LATITUDE = cachedAddressCursor.getColumnIndexOrThrow(ResolvedAddress.LATITUDE);
                final int I_LONGITUDE = cachedAddressCursor.getColumnIndexOrThrow(ResolvedAddress.LONGITUDE);
                final int I_POSTALCODE = cachedAddressCursor.getColumnIndex(ResolvedAddress.POSTALCODE);
                final int I_ADDRESSLINES = cachedAddressCursor.getColumnIndex(ResolvedAddress.ADDRESSLINES);
                final int I_CITY = cachedAddressCursor.getColumnIndex(ResolvedAddress.CITY);
                final int I_COUNTRY = cachedAddressCursor.getColumnIndex(ResolvedAddress.COUNTRY);
                final int I_COUNTRYCODE = cachedAddressCursor.getColumnIndex(ResolvedAddress.COUNTRYCODE);
                final int I_VIEWPORT_NORTHEAST_LATITUDE = cachedAddressCursor.getColumnIndex(ResolvedAddress.VIEWPORT_NORTHEAST_LATITUDE);
                final int I_VIEWPORT_NORTHEAST_LONGITUDE = cachedAddressCursor.getColumnIndex(ResolvedAddress.VIEWPORT_NORTHEAST_LONGITUDE);
                final int I_VIEWPORT_SOUTHWEST_LATITUDE = cachedAddressCursor.getColumnIndex(ResolvedAddress.VIEWPORT_SOUTHWEST_LATITUDE);
                final int I_VIEWPORT_SOUTHWEST_LONGITUDE = cachedAddressCursor.getColumnIndex(ResolvedAddress.VIEWPORT_SOUTHWEST_LONGITUDE);

                // Stored E6 integers are turned back into degree doubles before they reach the
                // ResolvedAddress constructor.
                final double ADDRESS_LATITUDE = LocationUtil.convertE6ValueToDegrees(cachedAddressCursor.getInt(I_LATITUDE));
                final double ADDRESS_LONGITUDE = LocationUtil.convertE6ValueToDegrees(cachedAddressCursor.getInt(I_LONGITUDE));
                final String ADDRESS_CITY = QueryHelperUtil.unescapeNull(cachedAddressCursor.getString(I_CITY));
                final String ADDRESS_COUNTRY = QueryHelperUtil.unescapeNull(cachedAddressCursor.getString(I_COUNTRY));
                final String ADDRESS_COUNTRYCODE = QueryHelperUtil.unescapeNull(cachedAddressCursor.getString(I_COUNTRYCODE));
                final String ADDRESS_POSTALCODE = QueryHelperUtil.unescapeNull(cachedAddressCursor.getString(I_POSTALCODE));
                final String ADDRESS_ADDRESSLINES = QueryHelperUtil.unescapeNull(cachedAddressCursor.getString(I_ADDRESSLINES));
                final double ADDRESS_VIEWPORT_NORTHEAST_LATITUDE = LocationUtil.convertE6ValueToDegrees(cachedAddressCursor.getInt(I_VIEWPORT_NORTHEAST_LATITUDE));
                final double ADDRESS_VIEWPORT_NORTHEAST_LONGITUDE = LocationUtil.convertE6ValueToDegrees(cachedAddressCursor.getInt(I_VIEWPORT_NORTHEAST_LONGITUDE));
                final double ADDRESS_VIEWPORT_SOUTHWEST_LATITUDE = LocationUtil.convertE6ValueToDegrees(cachedAddressCursor.getInt(I_VIEWPORT_SOUTHWEST_LATITUDE));
                final double ADDRESS_VIEWPORT_SOUTHWEST_LONGITUDE = LocationUtil.convertE6ValueToDegrees(cachedAddressCursor.getInt(I_VIEWPORT_SOUTHWEST_LONGITUDE));
                com.bralator.sdk.geoutility.model.ResolvedAddress resolvedAddress;
                // A single viewport column equal to DEFAULT_VALUE_VIEWPORT means no viewport; a
                // row inserted without corners has all four at the default and takes the shorter
                // constructor. The test uses the raw integers, not the converted degrees.
                if (cachedAddressCursor.getInt(I_VIEWPORT_NORTHEAST_LATITUDE) != DEFAULT_VALUE_VIEWPORT
                        && cachedAddressCursor.getInt(I_VIEWPORT_NORTHEAST_LONGITUDE) != DEFAULT_VALUE_VIEWPORT
                        && cachedAddressCursor.getInt(I_VIEWPORT_SOUTHWEST_LATITUDE) != DEFAULT_VALUE_VIEWPORT
                        && cachedAddressCursor.getInt(I_VIEWPORT_SOUTHWEST_LONGITUDE) != DEFAULT_VALUE_VIEWPORT) {
                    // avoid that viewport values are set to the default value
                    resolvedAddress = new com.bralator.sdk.geoutility.model.ResolvedAddress(ADDRESS_LATITUDE, ADDRESS_LONGITUDE, ADDRESS_ADDRESSLINES, ADDRESS_POSTALCODE, ADDRESS_CITY,
                            ADDRESS_COUNTRY, ADDRESS_COUNTRYCODE, ADDRESS_VIEWPORT_NORTHEAST_LATITUDE, ADDRESS_VIEWPORT_NORTHEAST_LONGITUDE,
                            ADDRESS_VIEWPORT_SOUTHWEST_LATITUDE, ADDRESS_VIEWPORT_SOUTHWEST_LONGITUDE);
                } else {
                    // Built from location and address fields only; the converted viewport doubles
                    // go unused on this path.
                    resolvedAddress = new com.bralator.sdk.geoutility.model.ResolvedAddress(ADDRESS_LATITUDE, ADDRESS_LONGITUDE, ADDRESS_ADDRESSLINES, ADDRESS_POSTALCODE, ADDRESS_CITY,
                            ADDRESS_COUNTRY, ADDRESS_COUNTRYCODE);
                }
                resultList.add(resolvedAddress);
            } while (cachedAddressCursor.moveToNext());
            // getCount is the number of rows read, so it matches the size of resultList.
            L.v("Found #results in cache: %d", cachedAddressCursor.getCount());
        } else {
            L.v("No Result found in GeoCache");
        }
        // Closed on both branches, including the empty fallback cursor.
        cachedAddressCursor.close();
        return resultList;
    }

    /**
     * Expects the already prefixed key and returns rows ordered by priority, highest first, so the
     * list built from it keeps that order; rows with equal priority come back in whatever order
     * SQLite yields.
     */
    private Cursor getResolvedAddressCursorFromCacheBlocking(final String pCacheKey) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Every column read by getResolvedAddressFromCacheBlocking must appear here, and the
        // fallback cursor reuses this same array.
        String[] columns = {
                ResolvedAddress.CACHEKEY,
                ResolvedAddress.LATITUDE,
                ResolvedAddress.LONGITUDE,
                ResolvedAddress.PRIORITY,
                ResolvedAddress.CITY,
                ResolvedAddress.COUNTRY,
                ResolvedAddress.COUNTRYCODE,
                ResolvedAddress.POSTALCODE,
                ResolvedAddress.ADDRESSLINES,
                ResolvedAddress.TIMESTAMP,
                ResolvedAddress.VIEWPORT_NORTHEAST_LATITUDE,
                ResolvedAddress.VIEWPORT_NORTHEAST_LONGITUDE,
                ResolvedAddress.VIEWPORT_SOUTHWEST_LATITUDE,
                ResolvedAddress.VIEWPORT_SOUTHWEST_LONGITUDE
        };

        StringBuilder selection = new StringBuilder();
        selection.append(ResolvedAddress.CACHEKEY).append("=?");
        String[] selectionArgs = {pCacheKey};

        String sort = ResolvedAddress.PRIORITY + " DESC";
        Cursor cursor;
        try {
            cursor = db.query(
                    DATABASE_NAME,
                    columns,
                    selection.toString(),
                    selectionArgs,
                    null,
                    null,
                    sort);
        } catch (SQLiteException pSqlLiteException) {
            L.e(pSqlLiteException, "Error while reading database");
            // An empty cursor with the same columns lets the caller iterate and close it without a
            // null check.
            cursor = new MatrixCursor(columns);
        }
        return cursor;
    }


    /**
     * Drops the table and creates it again
     */
    private void recreateTable(SQLiteDatabase pDb) {
        // IF EXISTS lets this run even when the table is missing; all cached rows are dropped, and
        // reusing onCreate gives the same schema as a fresh install.
        pDb.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
        onCreate(pDb);
    }
}
