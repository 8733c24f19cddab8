/*
 * Contract for broadcasting received push data and for registering a sender ID, which returns a
 * registration string.
 */
package com.bralator.sdk.push;

import android.os.Bundle;

import java.io.IOException;

public interface IPushNotification {
	static final String NOTIFICATION_INTENT_RECEIVE = "com.bralator.sdk.utility.notification.intent.RECEIVE";

	void sendBroadcast(Bundle pData);

	String register(String pSenderId) throws IOException;
}
