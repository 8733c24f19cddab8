/*
 * Dagger 1 binding for DemoModeHelper. attach resolves the BackendManager and
 * IBackendConfiguration bindings by key, getDependencies reports them as members-injection
 * dependencies, and get builds a helper with the no-argument constructor and then fills its two
 * fields. attach must run before get or injectMembers, which would otherwise read null bindings.
 */
package com.bralator.sdk.backendconnector.util;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates and injects {@link DemoModeHelper}.
 */
public final class DemoModeHelper$$InjectAdapter extends Binding<DemoModeHelper> implements MembersInjector<DemoModeHelper>, Provider<DemoModeHelper> {
	private Binding<BackendManager> mBackendManager;
	private Binding<IBackendConfiguration> mConfiguration;

	public DemoModeHelper$$InjectAdapter() {
		// Both keys are the fully qualified class name, the second prefixed with "members/"; false
		// marks the binding as not singleton, so each get makes a new helper.
		super("com.bralator.sdk.backendconnector.util.DemoModeHelper", "members/com.bralator.sdk.backendconnector.util.DemoModeHelper", false, DemoModeHelper.class);
	}

	@Override
	public void attach(Linker linker) {
		mBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", DemoModeHelper.class, getClass().getClassLoader());
		mConfiguration = (Binding<IBackendConfiguration>) linker.requestBinding("com.bralator.sdk.backendconnector.config.IBackendConfiguration", DemoModeHelper.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mBackendManager);
		injectMembersBindings.add(mConfiguration);
	}

	@Override
	public DemoModeHelper get() {
		DemoModeHelper result = new DemoModeHelper();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(DemoModeHelper object) {
		// Assigns the package-private fields directly, so they must stay non-private and in this
		// package.
		object.mBackendManager = mBackendManager.get();
		object.mConfiguration = mConfiguration.get();
	}

}
