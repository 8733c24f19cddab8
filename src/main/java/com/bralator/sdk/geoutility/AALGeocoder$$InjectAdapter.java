/*
 * Supplies the two injected fields of AALGeocoder through Dagger's binding mechanism. attach asks
 * the linker for one binding per dependency key, getDependencies reports those bindings so the
 * graph can link them, and injectMembers copies each binding's current value into the target.
 * attach must run before injectMembers, because both binding fields stay null until then.
 */
package com.bralator.sdk.geoutility;

import com.bralator.sdk.geoutility.manager.GeoCacheManager;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger members injector adapter for {@link AALGeocoder}.
 * 
 */
public final class AALGeocoder$$InjectAdapter extends Binding<AALGeocoder> implements MembersInjector<AALGeocoder> {
	private Binding<ConcurrencyManager> mConcurrencyManager;
	private Binding<GeoCacheManager> mGeoCacheManager;

	/**
	 * Creates a new {@link AALGeocoder} injector adapter.
	 */
	public AALGeocoder$$InjectAdapter() {
		// A null provide key makes this binding inject the members of an existing instance without
		// constructing one, and false marks it as not a singleton.
		super(null, "members/com.bralator.sdk.geoutility.AALGeocoder", false, AALGeocoder.class);
	}

	@Override
	public void attach(Linker pLinker) {
		mConcurrencyManager = (Binding<ConcurrencyManager>) pLinker.requestBinding("com.bralator.sdk.utility.async.manager.ConcurrencyManager", AALGeocoder.class, getClass().getClassLoader());
		mGeoCacheManager = (Binding<GeoCacheManager>) pLinker.requestBinding("com.bralator.sdk.geoutility.manager.GeoCacheManager", AALGeocoder.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings) {
		pInjectMembersBindings.add(mConcurrencyManager);
		pInjectMembersBindings.add(mGeoCacheManager);
	}

	@Override
	public void injectMembers(AALGeocoder pObject) {
		pObject.mConcurrencyManager = mConcurrencyManager.get();
		pObject.mGeoCacheManager = mGeoCacheManager.get();
	}
}
