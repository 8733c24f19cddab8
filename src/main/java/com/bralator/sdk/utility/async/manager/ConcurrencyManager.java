/*
 * Runs background work on one cached thread pool, which the constructor creates and every submit
 * overload shares. Callables go straight to the pool and come back as Futures. Runnables and
 * AsyncTasks are started through AsyncTask.executeOnExecutor on the same pool.
 */
package com.bralator.sdk.utility.async.manager;

import android.os.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This handles mainly the executor service for handling asynchronous tasks.
 * But you could add additional concurrency related manager logic here.
 */
@Deprecated
@Singleton
public class ConcurrencyManager {
  
  private ExecutorService mExecutorService;

  @Inject
  public ConcurrencyManager() {
    // A cached pool starts threads on demand with no upper bound and reuses idle ones, so
    // concurrent submissions never queue behind each other.
    mExecutorService = Executors.newCachedThreadPool();
  }
  
  public <V> Future<V> submit(Callable<V> pCallable) {
    return mExecutorService.submit(pCallable);
  }
  
  public AsyncTask<Void, Void, Void> submit(final Runnable pRunnable) {
    // Wraps the runnable so the caller gets back a task it can cancel. The task's result is always
    // null.
    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... pParams) {
        pRunnable.run();
        return null;
      }
    };
    asyncTask.executeOnExecutor(mExecutorService, (Void)null);
    return asyncTask;
  }
  
  public void submit(AsyncTask<Void, Void, ?> pAsyncTask) {
    // An AsyncTask instance runs only once, so submitting the same task again makes
    // executeOnExecutor throw IllegalStateException.
    pAsyncTask.executeOnExecutor(mExecutorService, (Void)null);
  }
  
  public <Params> void submit(AsyncTask<Params, ?, ?> pAsyncTask, Params... params) {
    pAsyncTask.executeOnExecutor(mExecutorService, params);
  }
  
}
