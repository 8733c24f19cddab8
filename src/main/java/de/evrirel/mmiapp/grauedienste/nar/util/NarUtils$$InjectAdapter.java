package de.evrirel.mmiapp.grauedienste.nar.util;

import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NarUtils>} implementation which injects the annotated fields in
 * {@code NarUtils}. It is an application error to include a field without an
 * {@code @Inject} annotation in this class' field list.
 *
 */
public final class NarUtils$$InjectAdapter extends Binding<NarUtils> implements Provider<NarUtils>, MembersInjector<NarUtils> {

	/**
	 * Stays null until attach runs, so get and injectMembers only work after linking.
	 */
	private Binding<AALSphericalUtilities> mSphericalUtilities;
	
	/**
	 * Constructs a new {@code NarUtils$$InjectAdapter}.
	 */
	public NarUtils$$InjectAdapter() {
		// The true flag marks this binding as a singleton, matching the @Singleton annotation on
		// NarUtils.
		super("de.evrirel.mmiapp.grauedienste.nar.util.NarUtils", "members/de.evrirel.mmiapp.grauedienste.nar.util.NarUtils", true, NarUtils.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attach(Linker linker) {
		mSphericalUtilities = (Binding<AALSphericalUtilities>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALSphericalUtilities", NarUtils.class, getClass().getClassLoader());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// The field is injected as a member, so it is reported only as a members dependency.
		injectMembersBindings.add(mSphericalUtilities);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NarUtils get() {
		// NarUtils is built with its no-arg constructor and then filled. Any @Inject field added
		// to NarUtils needs a matching binding in this class.
		NarUtils result = new NarUtils();
		injectMembers(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(NarUtils object) {
		object.mSphericalUtilities = mSphericalUtilities.get();
	}

}
