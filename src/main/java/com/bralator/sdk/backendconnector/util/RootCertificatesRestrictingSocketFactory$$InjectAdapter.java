/*
 * Provides RootCertificatesRestrictingSocketFactory to the object graph through its no-argument
 * constructor; there are no fields to inject.
 */
package com.bralator.sdk.backendconnector.util;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link RootCertificatesRestrictingSocketFactory}.
 */
public final class RootCertificatesRestrictingSocketFactory$$InjectAdapter extends Binding<RootCertificatesRestrictingSocketFactory> implements Provider<RootCertificatesRestrictingSocketFactory> {

	public RootCertificatesRestrictingSocketFactory$$InjectAdapter() {
		// True marks the binding as singleton, in line with the class's Singleton annotation, so
		// the graph reuses one instance.
		super("com.bralator.sdk.backendconnector.util.RootCertificatesRestrictingSocketFactory", "members/com.bralator.sdk.backendconnector.util.RootCertificatesRestrictingSocketFactory", true, RootCertificatesRestrictingSocketFactory.class);
	}

	@Override
	public RootCertificatesRestrictingSocketFactory get() {
		RootCertificatesRestrictingSocketFactory result = new RootCertificatesRestrictingSocketFactory();
		return result;
	}

}
