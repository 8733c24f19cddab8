package com.bralator.sdk.utility.async.asynctask;

/**
 * Callback for async Tasks without result
 */
public abstract class ResultlessAsyncCallback implements IAsyncCallback<Void> {
  /**
   * Final, so subclasses implement only the no-argument onSuccess; a Void result can only be null.
   */
  @Override
  public final void onSuccess(Void pResult) {
    onSuccess();
  }

  /**
   * Called on successful execution of the Task.
   * There is no result passed with this, as result is void.
   */
  public abstract void onSuccess();
}
