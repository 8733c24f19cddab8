/*
 * Receives a background task's outcome: either a result, or the exception that ended or cancelled
 * the task.
 */
package com.bralator.sdk.utility.async.asynctask;

public interface IAsyncCallback<ResultType> {

  public void onSuccess(ResultType pResult);

  public void onFailure(Exception pException);
}
