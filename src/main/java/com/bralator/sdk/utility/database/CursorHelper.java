package com.bralator.sdk.utility.database;

import android.database.Cursor;

import com.bralator.sdk.utility.async.manager.ConcurrencyManager;
import com.bralator.sdk.utility.logger.L;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helper for functional SQL interface and database cursors.
 *
 */
@Singleton
public class CursorHelper {
  @Inject
  protected ConcurrencyManager mConcurrencyManager;

  @Inject
  public CursorHelper() {
  }

  public static List<String> convertColumnToStringList(Cursor pCursor, String pColumnName, boolean pCloseCursorIfFinished) {
    // Throws IllegalArgumentException when the column does not exist.
    int columnId = pCursor.getColumnIndexOrThrow(pColumnName);
    return convertColumnToStringList(pCursor, columnId, pCloseCursorIfFinished);
  }

  /**
   * Reads from the first row whatever the current position and skips null values, so the list can
   * be shorter than the row count. An empty cursor gives an empty list. Unless closed, the cursor
   * ends after the last row.
   */
  public static List<String> convertColumnToStringList(Cursor pCursor, int pColumnIndex, boolean pCloseCursorIfFinished) {
    List<String> result = new LinkedList<String>();
    pCursor.moveToFirst();

    while (!pCursor.isAfterLast()) {
      String value = pCursor.getString(pColumnIndex);
      if (value != null) {
        result.add(value);
      }
      pCursor.moveToNext();
    }
    if (pCloseCursorIfFinished) {
      pCursor.close();
    }
    return result;
  }

  /**
   * <p>Generates an index map from the array. Does not check for different columns with same name</p>
   *
   * @param projections Array with column names
   * @return Map of cursor-injectable index per column name
   */
  public static HashMap<String, Integer> projectionArrayToIndexMap(String[] projections) {
    // A null array gives null, not an empty map. With duplicate names the last index wins: {"a",
    // "b", "a"} maps a to 2 and b to 1.
    HashMap<String, Integer> projectionMap = null;

    if (projections != null) {
      projectionMap = new HashMap<String, Integer>();

      for (int i = 0; i < projections.length; i++) {
        projectionMap.put(projections[i], i);
      }
    }

    return projectionMap;
  }

  /**
   * <p>Closes a  cursor asynchronously</p>
   *
   * @param pCursor Cursor object
   */
  public void closeCursorAsync(final Cursor pCursor) {
    // The close runs on the ConcurrencyManager pool so the caller does not block; only
    // IllegalArgumentException is caught and logged.
    mConcurrencyManager.submit(new Runnable() {
      @Override
      public void run() {
        try {
          pCursor.close();
        }
        catch (IllegalArgumentException e) {
          L.e(e, "IllegalArgumentException during async cursor close: ");
        }
      }
    });
  }

}
