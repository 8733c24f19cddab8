package com.bralator.sdk.utility.injection;

import android.app.Service;

/**
 * Convenience wrapper for a Service that injects this service using Dagger.
 */
public abstract class InjectionService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Fields are injected once per service instance, before any onStartCommand or onBind call.
		DaggerHelper.inject(this);
	}
}
