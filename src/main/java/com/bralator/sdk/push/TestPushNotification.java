package com.bralator.sdk.push;

import android.os.Bundle;

import java.io.IOException;

/**
 * Use this class to simulate a push notification during testing.
 */
public class TestPushNotification implements IPushNotification {

  /**
   * Test double: broadcasts are dropped and registration always yields the fixed id below.
   */
  @Override
	public void sendBroadcast(Bundle pData) {
		// nothing
	}

  @Override
	public String register(String pSenderId) throws IOException {
		return "test_reg_id";
	}

}
