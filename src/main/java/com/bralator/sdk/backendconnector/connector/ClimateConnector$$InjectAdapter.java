package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<ClimateConnector>} implementation which satisfies dependencies of instances of
 * {@link com.bralator.sdk.backendconnector.connector.ClimateConnector}.
 *
 * @see ClimateConnector
 */
public final class ClimateConnector$$InjectAdapter extends Binding<ClimateConnector> implements Provider<ClimateConnector>, MembersInjector<ClimateConnector>
{
	/**
	 * The BackendManager binding supplies the constructor argument; the supertype binding injects
	 * fields declared on AbstractSingleServiceConnector.
	 */
	private Binding<BackendManager> pBackendManager;
	private Binding<AbstractSingleServiceConnector> supertype;

	public ClimateConnector$$InjectAdapter()
	{
		// The keys are the fully qualified class name and the same name prefixed with members/.
		// false marks the binding as not a singleton.
		super("com.bralator.sdk.backendconnector.connector.ClimateConnector", "members/com.bralator.sdk.backendconnector.connector.ClimateConnector", false, ClimateConnector.class);
	}

	/**
	 * Used internally by Dagger to fill the {@link Linker} with {@code Binding}
	 * objects.
	 */
	@Override public void attach(Linker linker)
	{
		pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", ClimateConnector.class, getClass().getClassLoader());
		supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", ClimateConnector.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally by Dagger to discover direct dependencies.
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		getBindings.add(pBackendManager);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-injected instance of {@link com.bralator.sdk.backendconnector.connector.ClimateConnector}. Injectable fields are injected
	 * but methods are not.
	 */
	@Override public ClimateConnector get()
	{
		// The connector is constructed before its fields are injected, so injected superclass
		// fields are still unset while the constructor runs. Each call builds a new connector.
		ClimateConnector result = new ClimateConnector(pBackendManager.get());
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the members of the provided instance of {@link com.bralator.sdk.backendconnector.connector.ClimateConnector}
	 * through the binding of its superclass.
	 */
	@Override public void injectMembers(ClimateConnector object)
	{
		supertype.injectMembers(object);
	}
}
