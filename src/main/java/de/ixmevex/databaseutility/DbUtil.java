package de.ixmevex.databaseutility;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.bralator.sdk.utility.database.DbUtil.ColumnType;

import de.ixmevex.utility.util.ExceptionUtil;
import de.ixmevex.utility.util.StringUtil;

import java.util.List;

/**
 * Database utility class.
 */
public class DbUtil {

	private static final String ALTER_TABLE = "ALTER TABLE ";
	private static final String ADD_COLUMN = " ADD COLUMN ";
	private static final String REMOVE_COLUMN = " DROP COLUMN ";

	/**
	 * Creates a where-in selection for SQL queries.
	 *
	 * @param result            the column name of the selection.
	 * @param selectionArgList  the list of arguments used to select.
	 * @return the where-in selection argument string.
	 */
	public static <T> String createWhereInSelection(String result, List<T> selectionArgList) {
		ExceptionUtil.throwExceptionIfNull(selectionArgList, "selection arguments are null. Minimum one argument " +
				"required");
		ExceptionUtil.throwExceptionIfZeroOrLess(selectionArgList.size(), "No arguments in the list. minimum one " +
				"required.");

		// The '?' is a placeholder that is replaced below with the literal value list.
		result += " IN (?)";

		// Create a compound query for all arguments.
		String selectionArgs = "";
		for (int i = 0; i < selectionArgList.size(); i++) {
			if (selectionArgList.get(i) instanceof String) {
				// Strings are wrapped in double quotes, other values are written unquoted via
				// toString, e.g. column "id" with [3, 7] gives id IN (3, 7).
				selectionArgs += "\"";
			}

			if (selectionArgList.get(i) instanceof String) {
				// Double embedded quotes so the value stays a single literal.
				selectionArgs += ((String) selectionArgList.get(i)).replace("\"", "\"\"");
			} else {
				selectionArgs += selectionArgList.get(i);
			}

			if (selectionArgList.get(i) instanceof String) {
				selectionArgs += "\"";
			}

			// A separator goes between values only, not after the last one.
			if (i < selectionArgList.size() - 1) {
				selectionArgs += ", ";
			}
		}
		result = result.replace("?", selectionArgs);
		return result;
	}


	/**
	 * Alters a table and adds a new column.
	 *
	 * @throws SQLException
	 */
	public static void alterTableAddColumn(SQLiteDatabase database, String tabelName, String newColumnName,
	                                       @ColumnType String columnType, String columnDefaultValues) throws
			SQLException {
		String query = ALTER_TABLE + tabelName + ADD_COLUMN + " " + newColumnName + " " + columnType;

		// A blank default omits the DEFAULT clause; otherwise the value is appended as it is, so
		// text defaults must carry their own quotes.
		if (StringUtil.isBlank(columnDefaultValues)) {
			database.execSQL(query);
		} else {
			query = query + " DEFAULT " + columnDefaultValues;
			database.execSQL(query);
		}
	}

	/**
	 * Alters a table and drop an existing column.
	 *
	 * @throws android.database.SQLException If the statement is not supported by SQLite.
	 */
	public static void alterTableDropColumn(SQLiteDatabase database, String tableName, String columnName) throws
			SQLException {
		// Unlike alterTableAddColumn, no default value or extra spacing is added here.
		String query = ALTER_TABLE + tableName + REMOVE_COLUMN + columnName;
		database.execSQL(query);
	}
}
