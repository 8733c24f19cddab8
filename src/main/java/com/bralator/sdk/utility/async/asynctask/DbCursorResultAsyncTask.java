package com.bralator.sdk.utility.async.asynctask;

import android.database.Cursor;
import android.os.AsyncTask;

import com.bralator.sdk.utility.database.CursorHelper;
import com.bralator.sdk.utility.logger.L;

/**
 * <p>Asyncronous task to run database queries in background.
 * The task runs the {@link #run()} method and returns a Cursor object.
 * </p>
 *
 */
public abstract class DbCursorResultAsyncTask extends AsyncTask<Void, Void, Cursor> {

  private IAsyncCallback<Cursor> mAsyncCallback;
  private Exception mException;
  private CursorHelper mCursorHelper;

  /**
   * <p>Creates a new async task. Use {@link #executeOnExecutor(java.util.concurrent.Executor,
   * Object[])} or {@link #execute(Object[])} to run the task.</p>
   *
   * @param pCursorUtilHelper helper used to close the cursor asynchronously
   * @param pAsyncCallback    callback receiving the result or the failure
   */
  public DbCursorResultAsyncTask(CursorHelper pCursorUtilHelper, IAsyncCallback<Cursor> pAsyncCallback) {
    mCursorHelper = pCursorUtilHelper;
    mAsyncCallback = pAsyncCallback;
  }

  @Override
  protected final Cursor doInBackground(Void... pParams) {
    // Any exception from run is stored and null returned, so the failure is reported on the main
    // thread in onPostExecute.
    try {
      return run();
    } catch (Exception e) {
      this.mException = e;
      return null;
    }
  }

  /**
   * Runs the database operation.
   */
  protected abstract Cursor run() throws Exception;

  /**
   * Returns the (succesfully gathered) result cursor.
   */
  protected abstract Cursor getCursor();

  @Override
  protected void onPostExecute(Cursor pResult) {
    // On failure the cursor from getCursor is closed off the main thread. On success the callback
    // receives the cursor and is responsible for closing it.
    if (mException != null) {
      mAsyncCallback.onFailure(mException);
      Cursor cursor = getCursor();
      if (cursor != null) {
        L.v("close DbResultCursor Async");
        mCursorHelper.closeCursorAsync(cursor);
      }
    } else {
      mAsyncCallback.onSuccess(pResult);
    }
  }

  /**
   * AsyncTask calls this instead of onPostExecute after cancel, so the cursor must be closed here
   * too.
   */
  @Override
  protected void onCancelled(Cursor pDbResultCursor) {
    Cursor cursor = getCursor();
    if (cursor != null) {
      mCursorHelper.closeCursorAsync(cursor);
    }
    mAsyncCallback.onFailure(new AsyncTaskCancelledException());
  }

}
