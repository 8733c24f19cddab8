package com.bralator.sdk.utility.async.asynctask;

import android.os.AsyncTask;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>This class is used to bundle as many Async Tasks to a taskgroup as you like.
 * To be able to cancel them all at one point.
 * <p/>
 */
public class AsyncTaskGroup {

  /*
  Should be thread safe
   */
  private List<AsyncTask<?, ?, ?>> mAsyncTasks = new LinkedList<AsyncTask<?, ?, ?>>();

  /**
   * <p>Adds an AsyncTask to the group of tasks. Does nothing if the task is {@code null}.
   */
  public synchronized void add(AsyncTask<?, ?, ?> pAsyncTask) {
    // Null tasks are ignored, so cancelAndClear never meets a null entry.
    if (pAsyncTask != null) {
      mAsyncTasks.add(pAsyncTask);
    }
  }

  /**
   * <p>Cancels all AsyncTasks of this group and clears the internal task list.
   */
  public synchronized void cancelAndClear() {
    for (AsyncTask<?, ?, ?> task : mAsyncTasks) {
      // True allows a running task's thread to be interrupted; tasks that already finished are
      // unaffected.
      task.cancel(true);
    }
    // Dropping the references lets the group be reused without cancelling old tasks again.
    mAsyncTasks.clear();
  }

}
