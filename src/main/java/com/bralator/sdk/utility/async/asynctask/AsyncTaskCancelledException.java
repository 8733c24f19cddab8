/*
 * Checked exception that the async task classes pass to a callback's onFailure when a task is
 * cancelled before it completes. Its four constructors mirror those of Exception.
 */
package com.bralator.sdk.utility.async.asynctask;

public class AsyncTaskCancelledException extends Exception {

  private static final long serialVersionUID = -1267409860864847264L;
  
  public AsyncTaskCancelledException() {
    super();
  }
  
  public AsyncTaskCancelledException(String pDetailMessage, Throwable pThrowable) {
    super(pDetailMessage, pThrowable);
  }

  public AsyncTaskCancelledException(String pDetailMessage) {
    super(pDetailMessage);
  }

  public AsyncTaskCancelledException(Throwable pThrowable) {
    super(pThrowable);
  }
}
