package de.ixmevex.databaseutility;

import android.database.Cursor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * This Helper transforms a cursor into common data structures that aren't tight to the cursor object.
 * That makes it usable for Copy on Return interfaces an other scenarios duo to the mandatory closing of the cursor.
 */
public class CursorHelper {

	/**
	 * This method transforms and underlying Cursor into List of Strings.
	 * This is usefull if you have a single result row, that represent a list over a database
	 *
	 * @param cursor                  The cursor to transform into a list
	 * @param columnName              The column that contains the data that shall be transformed into a list
	 * @param closeCursorIfFinished   Closes the cursor if set to true
	 * @return a List out a List that contains all row from the cursor projection without null values
	 */
	public static List<String> convertColumnToStringList(Cursor cursor, String columnName,
	                                                     boolean closeCursorIfFinished) {
		// Throws IllegalArgumentException if the column is not part of the cursor.
		int column = cursor.getColumnIndexOrThrow(columnName);
		return convertColumnToStringList(cursor, column, closeCursorIfFinished);
	}

	/**
	 * This method transforms and underlying Cursor into List of Strings.
	 * This is usefull if you have a single result row, that represent a list over a database
	 *
	 * @param cursor                  The cursor to transform into a list
	 * @param columnIndex             The column that contains the data that shall be transformed into a list
	 * @param closeCursorIfFinished   Closes the cursor if set to true
	 * @return a List out a List that contains all row from the cursor projection without null values
	 */
	public static List<String> convertColumnToStringList(Cursor cursor, int columnIndex,
	                                                     boolean closeCursorIfFinished) {
		List<String> result = new LinkedList<>();
		// Always starts at the first row, whatever the cursor's current position; an empty cursor
		// gives an empty list.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String next = cursor.getString(columnIndex);
			// Null values are skipped, so the list can be shorter than the row count.
			if (next != null) {
				result.add(next);
			}
		}
		// The cursor is closed only when the loop completes; if getString throws, it stays open.
		if (closeCursorIfFinished) {
			cursor.close();
		}
		return result;
	}


	/**
	 * This method convert a projection array into a map.
	 *
	 * @return a map with a the values of the projections as key and their index as value
	 */
	public static HashMap<String, Integer> projectionArrayToIndexMap(String[] projections) {
		// A null projection returns null, not an empty map.
		HashMap<String, Integer> result = null;
		if (projections != null) {
			result = new HashMap<>();
			for (int i = 0; i < projections.length; i++) {
				// For duplicate names the last index wins, e.g. {"a","b","a"} gives a=2, b=1.
				result.put(projections[i], i);
			}
		}
		return result;
	}
}
