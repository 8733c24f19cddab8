/*
 * Part of the stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no
 * registry serves: the push service's side of the channels. PushManager.startWork binds this
 * installation's channel id to the app, stopWork unbinds it; a server (the backend stand-in)
 * pushes a message to a channel id, and the push service hands it to the app's
 * PushMessageReceiver on the main thread, as a pushed message arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushChannels {

    private static final Map<String, Context> sBound = new ConcurrentHashMap<>();

    private PushChannels() {
    }

    static void bind(final String pChannelId, final Context pContext) {
        sBound.put(pChannelId, pContext.getApplicationContext());
    }

    static void unbind(final Context pContext) {
        sBound.values().remove(pContext.getApplicationContext());
    }

    /**
     * Pushes a message to the app bound to the channel; a channel that no app holds (any more) drops it.
     *
     * @return whether an app holds the channel
     */
    public static boolean push(final String pChannelId, final String pMessage) {
        // Bindings live only in this process's memory, so a channel bound before a restart is not
        // found, unlike Baidu's push server, which keeps channel bindings itself.
        final Context context = sBound.get(pChannelId);
        if (context == null) {
            return false;
        }
        final Intent message = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(context.getPackageName());
        message.putExtra(PushMessageReceiver.EXTRA_MESSAGE, pMessage);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(message);
            }
        });
        return true;
    }
}
