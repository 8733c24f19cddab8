/*
 * Broadcast receiver built on InjectionBroadcastReceiver whose handleReceive ignores the context
 * and intent and only writes a debug log line; its AALLocationManager field is set by injection.
 */
package com.bralator.sdk.geoutility.manager;

import android.content.Context;
import android.content.Intent;

import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * Deprecated broadcast receiver; received intents are only logged.
 */
public class LocationMibBroadcastReceiver extends InjectionBroadcastReceiver {

    @Inject
    AALLocationManager mAALLocationManager;

    @Override
    @Deprecated
    protected void handleReceive(Context pContext, Intent pIntent) {
        L.d("handleReceive() - deprecated");
    }
}
