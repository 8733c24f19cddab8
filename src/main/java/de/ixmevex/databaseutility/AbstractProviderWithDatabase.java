package de.ixmevex.databaseutility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

import de.ixmevex.logger.L;

/**
 * This class encapsulates everything you need to create a good ContentProvider.
 * Enables all possibilities for an SQLiteDatabase but abstracts  the use of
 * onCreate/onUpgrade/DatabaseHandler etc.
 * <p>
 * It also add some structure (eg delete, replace, ...) and allows to add some functionality to the ContentProvider.
 * Ofc. you can use the ContentResolver or override the function yourself.
 * <p>
 * This child manages {@link #getSqliteOpenHelperInstance(Context)}, {@link #getActualVersionFromConstant()},
 * {@link #onAfterCreate()}.
 */
public abstract class AbstractProviderWithDatabase extends ContentProvider {

	/**
	 * Reference to the open database
	 */
	private SQLiteDatabase writableDatabase;
	/**
	 * Kept alongside writableDatabase so shutdown can close both.
	 */
	private SQLiteOpenHelper databaseHandler;

	/**
	 * Create & register a new instance of the ProviderDatabaseHandler with the current context
	 */
	@Override
	public final boolean onCreate() {
		L.v("onCreate()");
		// Get the database and return false if that fails
		if (getContext() != null) {
			// Without a Context no database is opened and writableDatabase stays null.
			initDatabase(getContext());
		}
		// Called even when the database could not be opened, so implementations must not assume it
		// exists.
		onAfterCreate();
		// False tells Android the provider failed to start; all proxy methods below then only log
		// and return their fallback value.
		return writableDatabase != null;
	}

	/**
	 * Calls the super method and then closes the SQLiteDatabase and the SqliteOpenHelper for this provider.
	 */
	@Override
	public void shutdown() {
		super.shutdown();
		L.v("shutdown()");
		// The database is closed before the helper that produced it.
		if (writableDatabase != null) {
			writableDatabase.close();
		}
		if (databaseHandler != null) {
			databaseHandler.close();
		}
	}

	/**
	 * Returns the current database version defined in code.
	 *
	 * @return The database version
	 */
	protected abstract int getActualVersionFromConstant();

	/**
	 * Hook method: One of the most important.
	 * Return here an instance of your customized DatabaseHelper.
	 *
	 * @return SqlightOpenHelper
	 */
	protected abstract SQLiteOpenHelper getSqliteOpenHelperInstance(Context context);

	/**
	 * Hook method:
	 * You can call some special functions of your content provider.
	 * For Example start a specific Service etc.
	 */
	protected abstract void onAfterCreate();


	/**
	 * Checks if the version of the current database and that from the content provider is equal or not
	 *
	 * @return true when the actual version from the content provider is different from the version of the database.
	 * @see #getActualVersionFromConstant()
	 */
	public boolean hasDatabaseVersionChanged() {
		// Without an open database this reports no change rather than throwing.
		return (writableDatabase != null) && (writableDatabase.getVersion() != getActualVersionFromConstant());
	}

	/**
	 * Re-initializes the database.
	 * You HAVE TO call this if you changed the database in the code.
	 */
	public final void reInitDatabase(Context context) {
		// Replaces both the helper and the database used by every proxy method below.
		initDatabase(context);
	}

	/**
	 * Gets a cursor over all rows returned by a query builder.
	 * Proxy call to the internal database
	 *
	 * @param projection    List of columns to put into the cursor, or null all columns are included.
	 * @param selection     A selection criteria to apply when filtering rows. If null then all rows are included.
	 * @param selectionArgs You may include ?s in selection,
	 *                      which will be replaced by the values from selectionArgs, in order that they appear in the selection.
	 * @param sortOrder     How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
	 *                      Passing null will use the default sort order, which may be unordered.
	 * @return A Cursor object, which is positioned before the first entry. Note that Cursors are not synchronized,
	 * <br/>see the documentation for more details.
	 */
	protected final Cursor query(SQLiteQueryBuilder queryBuilder, String[] projection, String selection, String[]
			selectionArgs, String sortOrder) {
		Cursor result = null;
		if (this.writableDatabase != null) {
			// groupBy and having are always null here; use the table-name overloads when they are
			// needed.
			result = queryBuilder.query(this.writableDatabase, projection, selection, selectionArgs, null, null,
					sortOrder);
		} else {
			L.w("Can't load ReadableDatabase!");
		}
		return result;
	}


	/**
	 * This method queries the database.
	 *
	 * @param projection    List of columns to put into the cursor, or null all columns are included.
	 * @param selection     A selection criteria to apply when filtering rows. If null then all rows are included.
	 * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs,
	 *                      in order that they appear in the selection. The values will be bound as Strings.
	 * @param sortOrder     How to order the rows, formatted as an SQL ORDER BY clause
	 *                      (excluding the ORDER BY itself). Passing null will use the default sort order,
	 *                      which may be unordered.
	 * @return A Cursor object, which is positioned before the first entry. Note that Cursors are not synchronized,
	 * <br/>see the documentation for more details.
	 */
	protected final Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs,
	                             String groupby, String having, String sortOrder) {
		// Same as the overload below with no LIMIT clause.
		return query(tableName, projection, selection, selectionArgs, groupby, having, sortOrder, null);
	}


	/**
	 * This method queries the database.
	 *
	 * @param projection    List of columns to put into the cursor, or null all columns are included.
	 * @param selection     A selection criteria to apply when filtering rows. If null then all rows are included.
	 * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs,
	 *                      in order that they appear in the selection. The values will be bound as Strings.
	 * @param orderBy       How to order the rows, formatted as an SQL ORDER BY clause
	 *                      (excluding the ORDER BY itself). Passing null will use the default sort order,
	 *                      which may be unordered.
	 * @param limit         Limits the number of rows returned by the query,
	 *                      formatted as LIMIT clause. Passing null denotes no LIMIT clause.
	 * @return A Cursor object, which is positioned before the first entry. Note that Cursors are not synchronized,
	 * <br/>see the documentation for more details.
	 */
	protected final Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs,
	                             String groupby, String having, String orderBy, String limit) {
		Cursor result = null;
		if (this.writableDatabase != null) {
			result = this.writableDatabase.query(tableName, projection, selection, selectionArgs, groupby, having,
					orderBy, limit);

		} else {
			L.w("Can't load ReadableDatabase!");
		}
		return result;
	}


	/**
	 * Inserts a row into the given table.
	 * Proxy call to the internal database.
	 *
	 * @param values A map from column names to new column values. null is a valid value that will be translated to
	 *               NULL.
	 * @return the row ID of the newly inserted row, or -1 if an error occurred or the database is not available.
	 * @see SQLiteDatabase#insert(String, String, android.content.ContentValues)
	 */
	protected final long insert(String tablename, String nullColumn, ContentValues values) {
		// -1 doubles as the error value of SQLiteDatabase.insert, so callers cannot tell a failed
		// insert from a missing database.
		long result = -1;
		if (this.writableDatabase != null) {
			result = writableDatabase.insert(tablename, nullColumn, values);
		} else {
			L.w("Can't load ReadableDatabase!");
		}
		return result;
	}


	/**
	 * Replaces a row in the given table.
	 * Proxy call to the internal database.
	 *
	 * @param values A map from column names to new column values. null is a valid value that will be translated to
	 *               NULL.
	 * @return the row ID of the newly inserted row, or -1 if an error occurred or the database is not available.
	 * @see SQLiteDatabase#replace(String, String, android.content.ContentValues)
	 */
	protected final long replace(String tablename, String nullColumn, ContentValues values) {
		// -1 covers both a failed replace and a missing database.
		long result = -1;
		if (this.writableDatabase != null) {
			result = writableDatabase.replace(tablename, nullColumn, values);
		} else {
			L.w("Can't load ReadableDatabase!");
		}
		return result;
	}

	/**
	 * Update rows in the database
	 *
	 * @return the number of rows affected, or -1 if the database is not available
	 */
	protected int update(String tableName, ContentValues values, String selection, String[] selectionArgs) {
		// -1 marks a missing database, unlike 0, which means no row matched the selection.
		int result = -1;
		if (this.writableDatabase != null) {
			result = writableDatabase.update(tableName, values, selection, selectionArgs);
		} else {
			L.w("Can't load ReadableDatabase!");
		}
		return result;
	}

	/**
	 * Proxy call to the internal database.
	 */
	protected int delete(String tableName, String whereClause, String[] whereArgs) {
		// -1 marks a missing database, unlike 0, which means no row matched.
		int result = -1;
		if (this.writableDatabase != null) {
			result = writableDatabase.delete(tableName, whereClause, whereArgs);
		} else {
			L.w("Can't load ReadableDatabase!");
		}
		return result;
	}

	/**
	 * Proxy call to the internal database.
	 *
	 * @see SQLiteDatabase#beginTransaction()
	 */
	protected final void beginTransaction() {
		// Each beginTransaction must be paired with endTransaction, normally in a finally block;
		// without a database all three calls only log.
		if (this.writableDatabase != null) {
			this.writableDatabase.beginTransaction();
		} else {
			L.w("Can't load ReadableDatabase!");
		}
	}

	/**
	 * Proxy call to the internal database.
	 *
	 * @see SQLiteDatabase#setTransactionSuccessful()
	 */
	protected final void setTransactionSuccessful() {
		if (this.writableDatabase != null) {
			this.writableDatabase.setTransactionSuccessful();
		} else {
			L.w("Can't load ReadableDatabase!");
		}
	}

	/**
	 * Proxy call to the internal database.
	 *
	 * @see SQLiteDatabase#endTransaction()
	 */
	protected final void endTransaction() {
		if (this.writableDatabase != null) {
			// Commits if setTransactionSuccessful was called since beginTransaction, otherwise
			// rolls back.
			this.writableDatabase.endTransaction();
		} else {
			L.w("Can't load ReadableDatabase!");
		}
	}


	/**
	 * Proxy call to the internal database.
	 */
	protected final SQLiteStatement compileStatement(String sql) {
		// Returns null without a database, so callers must check before executing the statement.
		SQLiteStatement result = null;
		if (this.writableDatabase != null) {
			result = this.writableDatabase.compileStatement(sql);
		} else {
			L.w("Can't load ReadableDatabase!");
		}
		return result;
	}


	/**
	 * Proxy call to the internal database.
	 */
	protected final void execSQL(String sql) {
		if (this.writableDatabase != null) {
			this.writableDatabase.execSQL(sql);
		} else {
			L.w("Can't load ReadableDatabase!");
		}

	}

	private void initDatabase(Context context) {
		// The helper must exist first; getWritableDatabase may run its onCreate or onUpgrade and
		// throws SQLiteException if the database cannot be opened.
		this.databaseHandler = getSqliteOpenHelperInstance(context);
		this.writableDatabase = this.databaseHandler.getWritableDatabase();
	}

}
