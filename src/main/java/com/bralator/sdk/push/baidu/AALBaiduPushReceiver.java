/*
 * Turns Baidu push callbacks into broadcasts for the app's own package. Bind and unbind results
 * become the four registration actions that AbstractPushProviderRegistrationBroadcastReceiver
 * dispatches, and a successful bind wraps the channel ID as a PushNotificationToken. Message and
 * notification-arrival callbacks hand the custom-content JSON to
 * handleReceivedPushContentAndSendBroadcast, which rebroadcasts its fields under
 * NOTIFICATION_INTENT_RECEIVE. The tag callbacks and notification clicks only log.
 */
package com.bralator.sdk.push.baidu;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.bralator.sdk.push.AbstractPushProviderRegistrationBroadcastReceiver;
import com.bralator.sdk.push.IPushNotification;
import com.bralator.sdk.push.PushNotificationToken;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <BR>
 * Internal receiver of the SDK to process all baidu push notifications.<br>
 * <br>
 * Informs the {@link com.bralator.sdk.push.AbstractPushProviderRegistrationBroadcastReceiver} when a registration / de-registration attempt is
 * finished.<br>
 * <br>
 *
 * push notifications will be send with {@link IPushNotification#NOTIFICATION_INTENT_RECEIVE}-Intent.<br>
 * <br>
 *
 */
public class AALBaiduPushReceiver extends PushMessageReceiver {

  /**
   * Field name of the push custom content in the push message.
   */
  private static final String FIELD_CUSTOM_CONTENT = "custom_content";

  @Override
  public void onBind(final Context pContext, final int pErrorCode, final String pAppid, final String pUserId,
                     final String pChannelId, final String pRequestId) {
    L.d("onBind(): errorCode = %d, appId = %s, userId = %s, channelId = %s, requestId = %s", pErrorCode, pAppid,
            pUserId, pChannelId, pRequestId);

    // Success needs both error code 0 and a non-blank channel ID, which becomes the token. For
    // example, code 0 with an empty channel ID still sends the failed action, without a token.
    if (pErrorCode == 0 && !StringUtil.isBlank(pChannelId)) {
      sendBroadcast(pContext, AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_REGISTRATION_SUCCESSFUL,
          new PushNotificationToken(pChannelId));
    } else {
      L.w("onBind(): Received error code (%d) != 0 or no channel Id (%s) -> Registration unsuccessful!", pErrorCode,
              pChannelId);
      sendBroadcast(pContext, AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_REGISTRATION_FAILED, null);
    }
  }

  @Override
  public void onUnbind(final Context pContext, final int pErrorCode, final String pRequestId) {
    L.d("onBind(): errorCode = %d, requestId = %s", pErrorCode, pRequestId);

    // Unlike bind, only the error code decides the outcome here, and neither outcome carries a
    // token.
    if (pErrorCode == 0) {
      sendBroadcast(pContext, AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_UNREGISTRATION_SUCCESSFUL,
          null);
    } else {
      L.w("onBind(): Received error code (%d) != 0 -> Unregistration unsuccessful!", pErrorCode);
      sendBroadcast(pContext, AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_UNREGISTRATION_FAILED,
          null);
    }
  }

  @Override
  public void onSetTags(final Context pContext, final int pErrorCode, final List<String> pSuccessTags,
                        final List<String> pFailTags, final String pRequestId) {
    L.d("onSetTags(): errorCode = %d, successTags = %s, failTags = %s, requestId = %s", pErrorCode, pSuccessTags,
            pFailTags, pRequestId);
  }

  @Override
  public void onDelTags(final Context pContext, final int pErrorCode, final List<String> pSuccessTags,
                        final List<String> pFailTags, final String pRequestId) {
    L.d("onDelTags(): errorCode = %d, successTags = %s, failTags = %s, requestId = %s", pErrorCode, pSuccessTags,
            pFailTags, pRequestId);
  }

  @Override
  public void onListTags(final Context pContext, final int pErrorCode, final List<String> pTags, final String pRequestId) {
    L.d("onListTags(): errorCode = %d, tags = %s, requestId = %s", pErrorCode, pTags, pRequestId);
  }

  @Override
  public void onMessage(final Context pContext, final String pMessage, final String pCustomContentString) {
    L.d("onMessage(): message = %s, customContent = %s", pMessage, pCustomContentString);

    String customContent = null;
    // A blank custom-content argument makes this look for the custom content inside the message
    // JSON instead. For the message {"custom_content":"{\"a\":1}"}, the inner string is extracted
    // and then parsed again by the handler. A message that is not JSON, or that lacks the field,
    // only prints a stack trace and broadcasts nothing.
    if (StringUtil.isBlank(pCustomContentString)) {
      try {
        customContent = new JSONObject(pMessage).getString(FIELD_CUSTOM_CONTENT);
        L.d("onMessage(): Parsed custom content = %s", customContent);
        handleReceivedPushContentAndSendBroadcast(pContext, customContent);
      } catch (JSONException pException) {
        pException.printStackTrace();
      }

    } else {
      handleReceivedPushContentAndSendBroadcast(pContext, pCustomContentString);
    }
  }

  @Override
  public void onNotificationClicked(final Context pContext, final String pTitle, final String pDescription,
                                    final String pCustomContentString) {
    L.d("onNotificationClicked(): title = %s, description = %s, customContent = %s", pTitle, pDescription,
            pCustomContentString);
  }

  @Override
  public void onNotificationArrived(final Context pContext, final String pTitle, final String pDescription,
                                    final String pCustomContentString) {
    L.d("onNotificationArrived(): title = %s, description = %s, customContent = %s", pTitle, pDescription,
            pCustomContentString);
    // Arrived notifications are rebroadcast the same way as messages, while onNotificationClicked
    // only logs.
    handleReceivedPushContentAndSendBroadcast(pContext, pCustomContentString);
  }

  /**
   * Makes a simple broadcast with the {@link PushNotificationToken} as extra.
   *
   * @param pContext
   *          context to be used for the broadcast
   * @param pAction
   *          action tu use for broadcast
   * @param pPushNotificationToken
   *          token to send as extra
   */
  private void sendBroadcast(final Context pContext, final String pAction,
                             final PushNotificationToken pPushNotificationToken) {
    Intent intent = new Intent();
    intent.setAction(pAction);
    // Limits delivery to receivers in this app's own package.
    intent.setPackage(pContext.getPackageName());

    // Failure and unregistration actions pass null, so their intents carry no EXTRA_PUSH_TOKEN at
    // all.
    if (pPushNotificationToken != null) {
      intent.putExtra(AbstractPushProviderRegistrationBroadcastReceiver.EXTRA_PUSH_TOKEN, pPushNotificationToken);
    }

    pContext.sendBroadcast(intent);
  }

  /**
   * Will handle the push received from baidu push() by sending a broadcast to the app
   *
   * @param pContext
   *          context to use to send the intent
   * @param pCustomContentString
   *          json of the custom content of the baidu push
   */
  private void handleReceivedPushContentAndSendBroadcast(final Context pContext, final String pCustomContentString) {
    L.d("handleReceivedPushContentAndSendBroadcast(): Custom content string = %s", pCustomContentString);

    // A blank string is only warned about, and no broadcast is sent.
    if (!StringUtil.isBlank(pCustomContentString)) {

      try {
        Intent intent = new Intent();
        JSONObject jsonObject = new JSONObject(pCustomContentString);

        Iterator<String> iterator = jsonObject.keys();

        // Each top-level key becomes one string extra through String.valueOf. For example,
        // {"id":5,"data":{"x":1},"n":null} gives id="5", data="{"x":1}" and n="null", so nested
        // objects stay JSON text and receivers must parse numbers themselves.
        while (iterator.hasNext()) {
          String key = iterator.next();
          Object value = jsonObject.get(key);
          L.d("handleReceivedPushContentAndSendBroadcast(): Adding extra with key = %s and value = %s", key, value);
          intent.putExtra(key, String.valueOf(value));
        }

        intent.setAction(IPushNotification.NOTIFICATION_INTENT_RECEIVE);
        intent.setPackage(pContext.getPackageName());

        // The broadcast is sent only after the whole string has parsed, so malformed JSON produces
        // no partial intent.
        pContext.sendBroadcast(intent);
        L.d("handleReceivedPushContentAndSendBroadcast(): Broadcast send.");

      } catch (JSONException pException) {
        L.e(pException,
            "handleReceivedPushContentAndSendBroadcast(): Ignored -> Exception while converting received custom content string %s to json.",
                pCustomContentString);
      }
    } else {
      L.w("handleReceivedPushContentAndSendBroadcast(): Ignored -> No custom content received.");
    }

  }

}
