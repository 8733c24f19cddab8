/*
 * Switches the backend between the demo and default configurations and reports whether the demo
 * one is active; both fields are set by injection before any method runs.
 */
package com.bralator.sdk.backendconnector.util;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;

import javax.inject.Inject;

/**
 * A helper class to encapsulate turning on/off demo mode.
 * 
 */
public class DemoModeHelper {

	@Inject
	BackendManager mBackendManager;
	@Inject
	IBackendConfiguration mConfiguration;

	public boolean isDemoMode() {
		// A null current backend type counts as not demo; otherwise the demo backend's type must
		// equal it.
		return mBackendManager.getBackendType() != null
				&& mConfiguration.getDemoBackend().getType().equals(mBackendManager.getBackendType());
	}

	public void turnOnDemoMode() {
		mBackendManager.setBackend(mConfiguration.getDemoBackend());
	}

	public void turnOffDemoMode() {
		mBackendManager.setBackend(mConfiguration.getDefaultBackend());
	}

}
