/*
 * Stand-in for the Baidu Cloud Push SDK's PushManager (com.baidu.android.pushservice), which no
 * registry serves. A plain local push service: startWork binds the app and answers, as the push
 * service does, with a broadcast to the app's PushMessageReceiver that carries the bind result
 * (a channel id kept per installation); stopWork unbinds the same way. Messages pushed to the
 * bound channel (PushChannels) reach that receiver. Nothing leaves the device.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "standin_push_service";
    private static final String KEY_CHANNEL_ID = "channel_id";

    private PushManager() {
    }

    /**
     * Binds the app to the push service. The result reaches the app's PushMessageReceiver.onBind:
     * error code 0 and this installation's channel id, or error code 1 without one when no api
     * key is given.
     */
    public static void startWork(final Context pContext, final int pLoginType, final String pApiKey) {
        // pLoginType is ignored here, unlike the Baidu SDK, which uses it to tell an api key from
        // an access token; the channel id is made and kept on the device rather than issued by the
        // push server.
        final Intent result = PushMessageReceiver.resultIntent(pContext, PushMessageReceiver.METHOD_BIND);
        if (TextUtils.isEmpty(pApiKey)) {
            result.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 1);
        } else {
            final SharedPreferences prefs = pContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String channelId = prefs.getString(KEY_CHANNEL_ID, null);
            if (channelId == null) {
                channelId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_CHANNEL_ID, channelId).apply();
            }
            result.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
            result.putExtra(PushMessageReceiver.EXTRA_USER_ID, pContext.getPackageName());
            result.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
            PushChannels.bind(channelId, pContext);
        }
        pContext.sendBroadcast(result);
    }

    /**
     * Unbinds the app; the result reaches PushMessageReceiver.onUnbind with error code 0.
     */
    public static void stopWork(final Context pContext) {
        final Intent result = PushMessageReceiver.resultIntent(pContext, PushMessageReceiver.METHOD_UNBIND);
        result.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        PushChannels.unbind(pContext);
        pContext.sendBroadcast(result);
    }
}
