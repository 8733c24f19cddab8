package com.bralator.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralator.sdk.utility.logger.L;

/**
 * <BR>
 * Abstract broadcast receiver that provides a event like interface on registration (+ de-registration) of push provider.<BR>
 * <BR>
 * The broadcast will happen when the registration / unregistration is finished either successful or unsuccessful.<BR>
 */
public abstract class AbstractPushProviderRegistrationBroadcastReceiver extends BroadcastReceiver {

  public static final String ACTION_PUSH_REGISTRATION_SUCCESSFUL =
      "com.bralator.sdk.push.action.REGISTRATION_SUCCESSFUL";
  public static final String ACTION_PUSH_REGISTRATION_FAILED =
      "com.bralator.sdk.push.action.REGISTRATION_FAILED";

  public static final String ACTION_PUSH_UNREGISTRATION_SUCCESSFUL =
      "com.bralator.sdk.push.action.UNREGISTRATION_SUCCESSFUL";
  public static final String ACTION_PUSH_UNREGISTRATION_FAILED =
      "com.bralator.sdk.push.action.UNREGISTRATION_FAILED";

  public static final String EXTRA_PUSH_TOKEN = "EXTRA_PUSH_TOKEN";

  /**
   * Final so subclasses cannot bypass the dispatch and only implement the four callbacks. A switch
   * on a String throws NullPointerException if the intent has no action.
   */
  @Override
  public final void onReceive(final Context pContext, final Intent pIntent) {
    switch (pIntent.getAction()) {
      case ACTION_PUSH_REGISTRATION_SUCCESSFUL:
        // The token extra is only present on the successful-registration action.
        L.v("onReceive(): Received registration successful action with token %s.", pIntent.getSerializableExtra(
                EXTRA_PUSH_TOKEN));
        onPushRegistrationSuccessful((PushNotificationToken)pIntent.getSerializableExtra(EXTRA_PUSH_TOKEN));
        break;
      case ACTION_PUSH_REGISTRATION_FAILED:
        L.v("onReceive(): Received registration failed action.");
        onPushRegistrationFailed();
        break;
      case ACTION_PUSH_UNREGISTRATION_SUCCESSFUL:
        L.v("onReceive(): Received unregistration sucessful action.");
        onPushUnregistrationSuccessful();
        break;
      case ACTION_PUSH_UNREGISTRATION_FAILED:
        L.v("onReceive(): Received unregistration failed action.");
        onPushUnregistrationFailed();
        break;
      // Unknown actions are logged and otherwise ignored; no callback runs.
      default:
        L.w("onReceive(): Not handled action %s", pIntent.getAction());
    }
  }

  /**
   * Called when the registration is successful.
   */
  protected abstract void onPushRegistrationSuccessful(final PushNotificationToken pPushTokenForRegisteredProvider);

  /**
   * Called when the registration failed.
   */
  protected abstract void onPushRegistrationFailed();

  /**
   * Called when de-registration was successful.
   */
  protected abstract void onPushUnregistrationSuccessful();

  /**
   * Called when the de-registration failed.
   */
  protected abstract void onPushUnregistrationFailed();

}
