package com.bralator.sdk.utility.async.asynctask;

import android.os.AsyncTask;

/**
 * <p>Simple AsyncTask that is used to run the
 * {@link #run()} method in a separate thread. The run method is
 * abstract and needs to be subclassed. No parameters can be passed
 * to the task, except in the constructor.</p>
 * <br/>
 * <p>After the task has finished, the callback's
 * {@link com.bralator.sdk.utility.async.asynctask.ResultlessAsyncCallback#onSuccess()}
 * method is called. If one of the methods called within {@link #run()} throws an exception,
 * the task terminates. The exception is then handled similarly in
 * the callback's {@link com.bralator.sdk.utility.async.asynctask.IAsyncCallback#onFailure(Exception)}
 * method.</p>
 *
 */
public abstract class SimpleResultlessAsyncTask extends AsyncTask<Void, Void, Void> {

  /**
   * Final and never null-checked, so the constructor needs a non-null callback.
   */
  private final ResultlessAsyncCallback mAsyncCallback;
  private Exception mException;


  /**
   * <p>Creates a new async task. Use {@link #executeOnExecutor(java.util.concurrent.Executor, Object[])} or
   * {@link #execute(Object[])}} to run the task.</p>
   *
   */
  public SimpleResultlessAsyncTask(ResultlessAsyncCallback pAsyncCallback) {
    mAsyncCallback = pAsyncCallback;
  }

  /**
   * Runs the method.
   */
  protected abstract void run() throws Exception;

  @Override
  protected final Void doInBackground(Void... pParams) {
    // Exceptions are stored for onPostExecute; the result is always null.
    try {
      run();
    } catch (Exception e) {
      this.mException = e;
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void pResult) {
    if (mException != null) {
      mAsyncCallback.onFailure(mException);
    } else {
      mAsyncCallback.onSuccess(pResult);
    }
  }

  @Override
  protected void onCancelled(Void pResult) {
    mAsyncCallback.onFailure(new AsyncTaskCancelledException());
  }
}
