/*
 * Action0 that posts a new NotifyWearableUpdatedEvent through EventManager each time it is called.
 */
package com.bralator.sdk.backendconnector.transform;

import com.bralator.sdk.backendconnector.event.NotifyWearableUpdatedEvent;
import com.bralator.sdk.utility.event.EventManager;

import rx.functions.Action0;

public class NotifyWearableUpdatedAction implements Action0 {

	@Override
	public void call() {
		EventManager.post(new NotifyWearableUpdatedEvent());
	}
}
