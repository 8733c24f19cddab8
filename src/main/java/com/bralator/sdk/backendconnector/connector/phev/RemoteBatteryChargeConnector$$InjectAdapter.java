/*
 * Dagger 1 binding that lets the object graph build and inject RemoteBatteryChargeConnector.
 * attach resolves a BackendManager binding and the members binding of the superclass, and
 * getDependencies reports both to the graph. get constructs the connector with a BackendManager
 * and then injects the superclass members. attach must run before get or injectMembers, because
 * both read the bindings it sets.
 */
package com.bralator.sdk.backendconnector.connector.phev;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<RemoteBatteryChargeConnector>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor when constructing instances.
 * <li>Injecting the annotated fields of instances.
 * </ul>
 */
public final class RemoteBatteryChargeConnector$$InjectAdapter extends Binding<RemoteBatteryChargeConnector>
		implements MembersInjector<RemoteBatteryChargeConnector>, Provider<RemoteBatteryChargeConnector> {
	private Binding<BackendManager> pBackendManager;
	private Binding<AbstractSingleServiceConnector> supertype;

	public RemoteBatteryChargeConnector$$InjectAdapter() {
		// The arguments are the provision key, the members-injection key, false for not a
		// singleton, and the class that requires this binding.
		super("com.bralator.sdk.backendconnector.connector.phev.RemoteBatteryChargeConnector", "members/com.bralator.sdk.backendconnector.connector.phev.RemoteBatteryChargeConnector", false,
				RemoteBatteryChargeConnector.class);
	}

	@Override
	public void attach(Linker linker) {
		pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", RemoteBatteryChargeConnector.class,
				getClass().getClassLoader());
		// This is the members binding of the superclass, so fields the superclass declares for
		// injection are filled in. The two trailing flags go straight to the Linker.
		supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
				RemoteBatteryChargeConnector.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(pBackendManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public RemoteBatteryChargeConnector get() {
		// Constructor injection comes first, and members injection follows on the fully built
		// object.
		RemoteBatteryChargeConnector result = new RemoteBatteryChargeConnector(pBackendManager.get());
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RemoteBatteryChargeConnector object) {
		supertype.injectMembers(object);
	}

}
