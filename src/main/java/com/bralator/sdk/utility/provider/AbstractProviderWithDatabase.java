package com.bralator.sdk.utility.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

import com.bralator.sdk.utility.injection.InjectionContentProvider;
import com.bralator.sdk.utility.logger.L;

/**
 * This content provider class can be used to easily build Content Providers and
 * already handles nearly all default implementations of a ContentProvider and
 * delegates them to an internal database.
 * 
 * e.g. the methods update, insert, query are already handled and delegated to
 * the internal database.
 * 
 */
public abstract class AbstractProviderWithDatabase extends InjectionContentProvider {

    /**
     * Set only by initDatabase and null until then. While null, every helper below just logs and
     * returns its default.
     */
    private SQLiteOpenHelper mDatabaseHandler;
    private SQLiteDatabase mWritableDatabase;

    /**
     * Implementation should initialize and return the DatabaseHandler instance for this provider
     * @param pContext the context
     * @return an instance of the DatabaseHandler used for this database provider
     */
    protected abstract SQLiteOpenHelper getSqliteOpenHelperInstance(Context pContext);

    /**
     * Implementation must be a constant int value which indicates the hard-coded programmatic database version value 
     * @return a java constant for the current database version value
     */
    protected abstract int getActualVersionFromConstant();

    /**
     * Implementation will be called after the onCreate method is completed and the DatabaseHandler instance is available and initialized.
     */
    protected abstract void onAfterCreate();
    
    @Override
    public final boolean onCreate() {
        super.onCreate();
        L.v("onCreate()");

        // Without a context no database is opened, yet onAfterCreate still runs and onCreate
        // returns false.
        if (getContext() != null) {
            initDatabase(getContext());
        }

        // Runs even when the database could not be opened, so implementations must cope with a
        // null database.
        onAfterCreate();

        return mWritableDatabase != null;
    }
    
    @Override
    public void shutdown() {
        super.shutdown();
        L.v("shutdown()");
        
        // The database is closed before its helper.
        if (mWritableDatabase != null) {
            mWritableDatabase.close();
        }

        if (mDatabaseHandler != null) {
            mDatabaseHandler.close();
        }
    }
    
    /**
     * Can be used to check whether a previously existing database has changed the version value and might need to re-init itself after doing backup
     * @return true if the database version has changed
     */
    public boolean hasDatabaseVersionChanged() {
        // False when no database is open, so an unopened provider never reports a version change.
        return mWritableDatabase != null && mWritableDatabase.getVersion() != getActualVersionFromConstant();
    }

    public final void reInitDatabase(Context pContext) {
        // Replaces both references with new ones from the subclass helper.
        initDatabase(pContext);
    }

    /*
     * Utility method with multiple filter parameter
     */
    protected final Cursor query(SQLiteQueryBuilder pQueryBuilder, String[] pProjection, String pSelection, String[] pSelectionArgs, String pSortOrder) {
        Cursor cursor = null;

        if (mWritableDatabase != null) {
            // Group-by and having are always null on this path.
            cursor = pQueryBuilder.query(mWritableDatabase, pProjection, pSelection, pSelectionArgs, null, null, pSortOrder);
        } else {
            L.w("Can't load ReadableDatabase!");
        }

        return cursor;
    }

    /*
     * Utility method with multiple filter parameter
     */
    protected final Cursor query(String pTable, String[] pColumns, String pSelection, String[] pSelectionArgs, String pGroupBy, String pHaving, String pOrderBy) {
        return query(pTable, pColumns, pSelection, pSelectionArgs, pGroupBy, pHaving, pOrderBy, null);
    }

    /*
     * Utility method with multiple filter & limit parameter
     */
    protected final Cursor query(String pTable, String[] pColumns, String pSelection, String[] pSelectionArgs, String pGroupBy, String pHaving, String pOrderBy, String pLimit) {
        Cursor cursor = null;

        if (mWritableDatabase != null) {
            cursor = mWritableDatabase.query(pTable, pColumns, pSelection, pSelectionArgs, pGroupBy, pHaving, pOrderBy, pLimit);
        } else {
            L.w("Can't load ReadableDatabase!");
        }

        return cursor;
    }

    protected final long insert(String pTable, String pNullColumnHack, ContentValues pValues) {
        // -1 is also what SQLiteDatabase.insert returns on failure, so callers cannot tell an
        // unopened database from a failed insert.
        long insert = -1;

        if (mWritableDatabase != null) {
            insert = mWritableDatabase.insert(pTable, pNullColumnHack, pValues);
        } else {
            L.w("Can't load ReadableDatabase!");
        }

        return insert;
    }

    protected final long replace(String pTable, String pNullColumnHack, ContentValues pInitialValues) {
        // Same -1 default as insert, so a failed replace and an unopened database look alike.
        long replace = -1;

        if (mWritableDatabase != null) {
            replace = mWritableDatabase.replace(pTable, pNullColumnHack, pInitialValues);
        } else {
            L.w("Can't load ReadableDatabase!");
        }

        return replace;
    }

    protected int update(String pTable, ContentValues pValues, String pWhere, String[] pWhereArgs) {
        // -1 rather than 0, so callers can tell an unopened database from an update that matched
        // zero rows.
        int update = -1;

        if (mWritableDatabase != null) {
            update = mWritableDatabase.update(pTable, pValues, pWhere, pWhereArgs);
        } else {
            L.w("Can't load ReadableDatabase!");
        }

        return update;
    }

    protected int delete(String pTable, String pWhere, String[] pWhereArgs) {
        // -1 rather than 0, so an unopened database is distinguishable from a delete that matched
        // no rows.
        int delete = -1;

        if (mWritableDatabase != null) {
            delete = mWritableDatabase.delete(pTable, pWhere, pWhereArgs);
        } else {
            L.w("Can't load ReadableDatabase!");
        }

        return delete;
    }

    protected final void beginTransaction() {
        // With no database open, begin, setTransactionSuccessful and end are all skipped, so they
        // stay balanced.
        if (mWritableDatabase != null) {
            mWritableDatabase.beginTransaction();
        } else {
            L.w("Can't load ReadableDatabase!");
        }
    }

    protected final void setTransactionSuccessful() {
        if (mWritableDatabase != null) {
            mWritableDatabase.setTransactionSuccessful();
        } else {
            L.w("Can't load ReadableDatabase!");
        }
    }

    protected final void endTransaction() {
        if (mWritableDatabase != null) {
            mWritableDatabase.endTransaction();
        } else {
            L.w("Can't load ReadableDatabase!");
        }
    }

    protected final SQLiteStatement compileStatement(String pSql) {
        // Returns null when no database is open, so callers must check it before binding or
        // executing.
        SQLiteStatement stmt = null;

        if (mWritableDatabase != null) {
            stmt = mWritableDatabase.compileStatement(pSql);
        } else {
            L.w("Can't load ReadableDatabase!");
        }

        return stmt;
    }

    protected final void execSQL(String pSql) {
        if (mWritableDatabase != null) {
            mWritableDatabase.execSQL(pSql);
        } else {
            L.w("Can't load ReadableDatabase!");
        }
    }

    private void initDatabase(Context pContext) {
        // Calls getter implemented by the concrete subclass
        mDatabaseHandler = getSqliteOpenHelperInstance(pContext);
        // Opening may create or upgrade the schema through the helper and can throw. The subclass
        // must not return a null helper.
        mWritableDatabase = mDatabaseHandler.getWritableDatabase();
    }
}
