/*
 * Manages a single SQLite table that maps a text cache key to a JSON array of serialized
 * ResolvedAddress objects, stored as UTF-8 bytes in a BLOB column. Inserts serialize the list into
 * a new row, lookups query by key and rebuild the list, and an existence check counts matching
 * rows. The three package-level operations are synchronized on the instance, so their calls do not
 * interleave. Database and JSON errors are logged and turned into false, 0 or an empty list rather
 * than thrown. The key column has no uniqueness constraint, so repeated inserts for one key add
 * extra rows.
 */
package de.ixmevex.geokit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.ixmevex.logger.L;
import com.bralator.sdk.utility.constants.Charsets;
import de.ixmevex.utility.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SQLiteOpenHelper for the GeoCache table, storing resolved address lists as JSON BLOBs per cache
 * key.
 */
class GeoCacheDao extends SQLiteOpenHelper {
  /**
   * onUpgrade drops and recreates the table only when the stored version is below 5. An upgrade
   * from version 5 or later leaves the table unchanged unless onUpgrade gets a new branch.
   */
  private static final int DATABASE_VERSION = 5;

  GeoCacheDao(Context context, String dbName) {
    super(context, dbName, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    createGeoCacheTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    L.w("onUpgrade %s from %s to %s", "GeoCache", oldVersion, newVersion);
    // Older schemas are dropped together with all cached rows and then recreated, not migrated.
    if (oldVersion < 5) {
      db.execSQL("DROP TABLE IF EXISTS GeoCache");
      onCreate(db);
    }
  }

  synchronized boolean hasResolvedAddressWithCacheKey(String cacheKey) {
    ExceptionUtil.throwExceptionIfNull(cacheKey, "cacheKey");
    SQLiteDatabase database = getReadableDatabase();
    // Only the key column is projected because the row count alone decides the result.
    String columns[] = {KEY_CACHE_KEY};
    StringBuilder selection = new StringBuilder();
    selection.append(KEY_CACHE_KEY).append("=?");
    String[] selectionArgs = {cacheKey};
    if (database == null) {
      return false;
    }
    // A row whose JSON holds an empty array still counts as a hit here, although
    // getResolvedAddressFromCache returns an empty list for it.
    try (Cursor cursor = database
        .query(GEOCACHE_TABLE_NAME, columns, selection.toString(), selectionArgs, null, null,
            null)) {
      // A hit needs at least one matching row.
      return cursor != null && cursor.getCount() > 0;
    } catch (SQLiteException e) {
      L.e(e, "Error while reading database");
      return false;
    }
  }

  /**
   * Returns the id from SQLiteDatabase.insert, which is -1 when the insert fails without throwing.
   * It returns 0 when the database is null, a SQLiteException is caught, or serialization fails.
   */
  synchronized long insertResolvedAddressToCache(String cacheKey,
      List<ResolvedAddress> resolvedAddresses) {
    L.v("insertResolvedAddressToCache(%s)", cacheKey);
    ExceptionUtil.throwExceptionIfNull(cacheKey, "cacheKey");
    SQLiteDatabase database = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(KEY_CACHE_KEY, cacheKey);
    long id = 0;
    try {
      JSONArray cacheValues = new JSONArray();
      // A null list throws NullPointerException here. An empty list is stored as "[]".
      for (ResolvedAddress resolvedAddress : resolvedAddresses) {
        cacheValues.put(resolvedAddress.serialize());
      }
      String cacheStringToStore = cacheValues.toString();
      // getResolvedAddressFromCache decodes with the same charset, so the two must change
      // together.
      byte[] byteData = cacheStringToStore.getBytes(Charsets.UTF_8);

      values.put(KEY_CACHE_VALUE, byteData);
      if (database != null) {
        try {
          id = database.insert(GEOCACHE_TABLE_NAME, null, values);
        } catch (SQLiteException e) {
          L.e(e, "insertResolvedAddressToCache() Error while writing to database");
        }
      }

    } catch (JSONException e) {
      L.e(e, "failed to store results into GeoCache");
    }
    return id;
  }
  
  synchronized List<ResolvedAddress> getResolvedAddressFromCache(String cacheKey) {
    L.v("getResolvedAddressFromCache() cacheKey = %s", cacheKey);
    List<ResolvedAddress> result = new ArrayList<>();

    try (Cursor cacheEntryCursor = getResolvedAddressCursorFromCache(cacheKey)) {
      // Only the first matching row is read. The query has no ORDER BY, so with duplicate keys the
      // row read is not fixed by the query.
      if (cacheEntryCursor.moveToFirst()) {
        byte[] resultData =
            cacheEntryCursor.getBlob(cacheEntryCursor.getColumnIndex(KEY_CACHE_VALUE));
        String cachePayload = new String(resultData, Charsets.UTF_8);
        try {
          JSONArray json = new JSONArray(cachePayload);

          for (int i = 0; i < json.length(); i++) {
            // If parsing fails at some index, the entries added before it stay in the result, so a
            // partial list can be returned.
            result.add(ResolvedAddress.deserialize(json.getJSONObject(i)));
          }
        } catch (JSONException e) {
          L.e(e, "failed to deserialize the resolved address list from cached json %s",
              cachePayload);
        }
      }
    }

    return result;
  }

  /**
   * Layout: _id INTEGER PRIMARY KEY, value BLOB NOT NULL, and cacheKey TEXT with no index or
   * uniqueness. Because of NOT NULL, insertResolvedAddressToCache puts the blob into its values
   * before inserting.
   */
  private void createGeoCacheTable(SQLiteDatabase db) {
    // Build the create table statement
    StringBuilder createTableStatement = new StringBuilder();
    createTableStatement.append("CREATE TABLE ").append(GEOCACHE_TABLE_NAME);
    createTableStatement.append("(");
    createTableStatement.append(_ID).append(" INTEGER ").append(" PRIMARY KEY ").append(", ");
    createTableStatement.append(KEY_CACHE_VALUE).append(" BLOB ").append(" NOT NULL ").append(", ");
    createTableStatement.append(KEY_CACHE_KEY).append(" TEXT ");
    createTableStatement.append(");");

    // Execute the given SQL query
    db.execSQL(createTableStatement.toString());
  }

  /**
   * On SQLiteException it returns an empty MatrixCursor with the same projection. The caller then
   * finds no first row, closes it through try-with-resources, and returns an empty list.
   */
  private Cursor getResolvedAddressCursorFromCache(String cacheKey) {
    SQLiteDatabase database = getReadableDatabase();

    final String[] projection = {KEY_CACHE_KEY, KEY_CACHE_VALUE};
    String selection = KEY_CACHE_KEY + "=?";
    String[] selectionArgs = {cacheKey};
    Cursor cursor;
    try {
      cursor = database
          .query(GEOCACHE_TABLE_NAME, projection, selection, selectionArgs, null, null, null);
    } catch (SQLiteException e) {
      L.e(e, "Error while reading database");
      cursor = new MatrixCursor(projection);
    }
    return cursor;
  }

  // Helpful lookup constants
  static final String KEY_CACHE_VALUE = "value";
  static final String KEY_CACHE_KEY = "cacheKey";
  private static final String GEOCACHE_TABLE_NAME = "GeoCache";
  private static final String _ID = "_id";
}
