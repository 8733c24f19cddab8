/*
 * Base receiver that fills its @Inject fields from DaggerHelper's graph before passing each
 * broadcast to handleReceive. Subclasses override handleReceive, not onReceive; overriding
 * onReceive without calling super skips the injection.
 */
package com.bralator.sdk.utility.injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Convenience wrapper for a BroadcastReceiver that injects this receiver using Dagger.
 */
public abstract class InjectionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context pContext, Intent pIntent) {
		// The system creates a new receiver for every broadcast, so it is injected each time
		// before the subclass handles the intent.
		DaggerHelper.inject(this);
		handleReceive(pContext, pIntent);
	}

	/**
	 * Handles the received intent; the injected fields are set.
	 */
	protected void handleReceive(Context pContext, Intent pIntent) {
	}
}
