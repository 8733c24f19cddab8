/*
 * Builds SQLite statements by string concatenation. It provides padded keyword fragments for
 * callers' DDL, runs ALTER TABLE add-column and drop-column through execSQL, and writes IN
 * selections with the values placed in the text instead of bound as arguments.
 */
package com.bralator.sdk.utility.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.bralator.sdk.utility.util.ExceptionUtil;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.List;

public class DbUtil {

  public static final String DEFAULT = " DEFAULT ";
  public static final String NOT_NULL = " NOT NULL ";
  public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
  public static final String CREATE_TABLE = "CREATE TABLE ";
  public static final String PRIMARY_KEY = " PRIMARY KEY ";

  private static final String ALTER_TABLE = "ALTER TABLE ";
  private static final String ADD_COLUMN = " ADD COLUMN ";
  private static final String REMOVE_COLUMN = " DROP COLUMN ";

  /**
   * Returns text such as "id IN (1, 2)" for field id and list [1, 2]. Any non-String element is
   * appended through its string form.
   */
  public static <T> String createWhereInSelection(String pFieldName, List<T> pSelectionArgList) {
    // A null or empty list throws, because "IN ()" would not be valid SQL.
    ExceptionUtil.throwExceptionIfNull(pSelectionArgList, "selection arguments are null. Minimum one argument required");
    ExceptionUtil.throwExceptionIfZeroOrLess(pSelectionArgList.size(), "No arguments in the list. minimum one required.");

    String selection = pFieldName + " IN (?)";
    String selectionArgs = "";

    for (int i = 0; i < pSelectionArgList.size(); i++) {
      // add quotes for String
      if (pSelectionArgList.get(i) instanceof String) {
        // Only String values are quoted. For example, ["a", "b"] becomes ("a", "b").
        selectionArgs += "\"";
      }

      // quotes inside a String are doubled so the value cannot end the quoted token
      Object arg = pSelectionArgList.get(i);
      // Doubling the quotes turns b"c into "b""c", which keeps the value inside one token.
      selectionArgs += arg instanceof String ? ((String) arg).replace("\"", "\"\"") : arg;

      if (pSelectionArgList.get(i) instanceof String) {
        selectionArgs += "\"";
      }

      // The separator goes between values only, so nothing trails the last one.
      if (i < pSelectionArgList.size() - 1) {
        selectionArgs += ", ";
      }
    }

    // The assembled list replaces the placeholder in the selection template.
    return selection.replace("?", selectionArgs);
  }

  public static void alterTableAddColumn(SQLiteDatabase pDatabase, String pTableName, String pColumnName, @ColumnType String pType, String pDefaultValue) throws SQLException {
    // The type constants already carry surrounding spaces, so the extra padding only adds
    // whitespace that SQL ignores.
    String alterTableWithoutDefaultValue = ALTER_TABLE + pTableName + ADD_COLUMN + " " + pColumnName + " " + pType;

    // The DEFAULT clause is added only when a default value is given. That value is placed into
    // the SQL text as written.
    if (StringUtil.isBlank(pDefaultValue)) {
      pDatabase.execSQL(alterTableWithoutDefaultValue);
    } else {
      pDatabase.execSQL(alterTableWithoutDefaultValue + DEFAULT + pDefaultValue);
    }

  }

  // DROP COLUMN is supported from SQLite 3.35.0 on.
  public static void alterTableDropColumn(SQLiteDatabase pDatabase, String pTableName, String pColumnName) throws SQLException {
    // REMOVE_COLUMN holds the DROP COLUMN keyword, so this builds "ALTER TABLE t DROP COLUMN c".
    pDatabase.execSQL(ALTER_TABLE + pTableName + REMOVE_COLUMN + pColumnName);
  }

  /**
   * Marks String parameters that expect one of the padded column-type constants below.
   */
  public @interface ColumnType {
    String TEXT = " TEXT ";
    String INTEGER = " INTEGER ";
  }

}
