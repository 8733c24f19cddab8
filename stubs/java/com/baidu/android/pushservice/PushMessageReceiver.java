/*
 * Stand-in for the Baidu Cloud Push SDK's PushMessageReceiver (com.baidu.android.pushservice),
 * which no registry serves. A plain receiver base: it turns the push service's broadcasts (the
 * bind results that the stand-in PushManager sends, and pushed messages) into the callbacks that
 * the app's subclass implements.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** A bind or unbind result of the push service. */
    public static final String ACTION_RESULT = "com.baidu.android.pushservice.action.RESULT";
    /** A message pushed to the app: extras EXTRA_MESSAGE and, optionally, EXTRA_CUSTOM_CONTENT. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** A notification pushed to the app: extras EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_CUSTOM_CONTENT. */
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.NOTIFICATION_ARRIVED";
    /** The user clicked a pushed notification: same extras as ACTION_NOTIFICATION_ARRIVED. */
    public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.android.pushservice.action.NOTIFICATION_CLICKED";

    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";

    static final String METHOD_BIND = "bind";
    static final String METHOD_UNBIND = "unbind";

    @Override
    public final void onReceive(final Context pContext, final Intent pIntent) {
        final String action = pIntent.getAction();
        if (ACTION_RESULT.equals(action)) {
            final int errorCode = pIntent.getIntExtra(EXTRA_ERROR_CODE, 0);
            final String requestId = pIntent.getStringExtra(EXTRA_REQUEST_ID);
            if (METHOD_BIND.equals(pIntent.getStringExtra(EXTRA_METHOD))) {
                // The app id is always null in this stub, unlike the Baidu SDK, whose onBind
                // receives the bound app's id.
                onBind(pContext, errorCode, null, pIntent.getStringExtra(EXTRA_USER_ID),
                        pIntent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
            } else if (METHOD_UNBIND.equals(pIntent.getStringExtra(EXTRA_METHOD))) {
                onUnbind(pContext, errorCode, requestId);
            }
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(pContext, pIntent.getStringExtra(EXTRA_MESSAGE), pIntent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(pContext, pIntent.getStringExtra(EXTRA_TITLE), pIntent.getStringExtra(EXTRA_DESCRIPTION),
                    pIntent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(pContext, pIntent.getStringExtra(EXTRA_TITLE), pIntent.getStringExtra(EXTRA_DESCRIPTION),
                    pIntent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    /** A result broadcast of the push service, addressed to this app's receivers only. */
    static Intent resultIntent(final Context pContext, final String pMethod) {
        final Intent intent = new Intent(ACTION_RESULT);
        intent.setPackage(pContext.getPackageName());
        intent.putExtra(EXTRA_METHOD, pMethod);
        intent.putExtra(EXTRA_REQUEST_ID, Long.toString(System.currentTimeMillis()));
        return intent;
    }

    public abstract void onBind(Context pContext, int pErrorCode, String pAppId, String pUserId, String pChannelId, String pRequestId);

    public abstract void onUnbind(Context pContext, int pErrorCode, String pRequestId);

    /**
     * onSetTags, onDelTags and onListTags are never called by this stub, since onReceive
     * dispatches no tag results, unlike the Baidu SDK, which reports tag operations through them.
     */
    public abstract void onSetTags(Context pContext, int pErrorCode, List<String> pSuccessTags, List<String> pFailTags, String pRequestId);

    public abstract void onDelTags(Context pContext, int pErrorCode, List<String> pSuccessTags, List<String> pFailTags, String pRequestId);

    public abstract void onListTags(Context pContext, int pErrorCode, List<String> pTags, String pRequestId);

    public abstract void onMessage(Context pContext, String pMessage, String pCustomContentString);

    public abstract void onNotificationClicked(Context pContext, String pTitle, String pDescription, String pCustomContentString);

    public abstract void onNotificationArrived(Context pContext, String pTitle, String pDescription, String pCustomContentString);
}
