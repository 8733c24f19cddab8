package com.bralator.sdk.utility.async.asynctask;

import android.os.AsyncTask;

/**
 * <p>Simple AsyncTask that is used to run the
 * {@link #run()} method in a separate thread. The run method is
 * abstract and needs to be subclassed. No parameters can be passed
 * to the task, except in the constructor.</p>
 * <br/>
 * <p>After the task has finished, the result of the run method is passed
 * to the callback's {@link com.bralator.sdk.utility.async.asynctask.IAsyncCallback#onSuccess(Object)}
 * method. If one of the methods called within {@link #run()} throws an exception,
 * the task terminates. The exception is then handled similarly in
 * the callback's {@link com.bralator.sdk.utility.async.asynctask.IAsyncCallback#onFailure(Exception)}
 * method.</p>
 * <p>Optionally the callback is be set via
 * {@link #setAsyncCallback(com.bralator.sdk.utility.async.asynctask.IAsyncCallback)}</p>
 *
 */
public abstract class SimpleAsyncTask<R> extends AsyncTask<Void, Void, R> {

  /**
   * May be null, in which case results and failures are silently dropped.
   */
  private IAsyncCallback<R> mAsyncCallback;
  private Exception mException;

  /**
   * <p>Creates a new async task. Use {@link #executeOnExecutor(java.util.concurrent.Executor, Object[])} or
   * {@link #execute(Object[])}} to run the task.</p>
   *
   */
  public SimpleAsyncTask(IAsyncCallback<R> pAsyncCallback) {
    mAsyncCallback = pAsyncCallback;
  }

  /**
   * Runs the method.
   */
  protected abstract R run() throws Exception;

  @Override
  protected final R doInBackground(Void... pParams) {
    // give the thread an appropriate identifier for debugging purposes
    String previousThreadName = Thread.currentThread().getName();
    // The worker thread is named after the concrete task class so it can be identified in thread
    // dumps.
    Thread.currentThread().setName(this.getClass().getName());
    try {
      return run();
    } catch (Exception e) {
      // The exception is kept so onPostExecute can pass it to onFailure; null is returned as the
      // result.
      this.mException = e;
      Thread.currentThread().setName(previousThreadName);
    }
    return null;
  }

  @Override
  protected synchronized void onPostExecute(R pResult) {
    if (mAsyncCallback != null) {
      if (mException != null) {
        mAsyncCallback.onFailure(mException);
      } else {
        mAsyncCallback.onSuccess(pResult);
      }
    }
  }

  @Override
  protected synchronized void onCancelled(R pResult) {
    if (mAsyncCallback != null) {
      mAsyncCallback.onFailure(new AsyncTaskCancelledException());
    }
  }

  /**
   * Can replace or clear the callback after the task has started; null turns off delivery.
   */
  public synchronized void setAsyncCallback(IAsyncCallback<R> pAsyncCallback) {
    mAsyncCallback = pAsyncCallback;
  }
}
