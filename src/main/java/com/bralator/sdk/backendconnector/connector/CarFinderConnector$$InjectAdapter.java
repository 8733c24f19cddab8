package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<CarFinderConnector>} implementation which satisfies dependencies of instances of
 * {@link com.bralator.sdk.backendconnector.connector.CarFinderConnector}.
 *
 * @see CarFinderConnector
 */
public final class CarFinderConnector$$InjectAdapter extends Binding<CarFinderConnector> implements Provider<CarFinderConnector>, MembersInjector<CarFinderConnector>
{
	/**
	 * The BackendManager binding supplies the constructor argument; the supertype binding injects
	 * fields declared on AbstractSingleServiceConnector.
	 */
	private Binding<BackendManager> backendManager;
	private Binding<AbstractSingleServiceConnector> supertype;

	public CarFinderConnector$$InjectAdapter()
	{
		// The keys are the fully qualified class name and the same name prefixed with members/.
		// false marks the binding as not a singleton.
		super("com.bralator.sdk.backendconnector.connector.CarFinderConnector", "members/com.bralator.sdk.backendconnector.connector.CarFinderConnector", false, CarFinderConnector.class);
	}

	/**
	 * Used internally by Dagger to fill the {@link Linker} with {@code Binding}
	 * objects.
	 */
	@Override public void attach(Linker linker)
	{
		backendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", CarFinderConnector.class, getClass().getClassLoader());
		supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", CarFinderConnector.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally by Dagger to discover direct dependencies.
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		getBindings.add(backendManager);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-injected instance of {@link com.bralator.sdk.backendconnector.connector.CarFinderConnector}. Injectable fields are injected
	 * but methods are not.
	 */
	@Override public CarFinderConnector get()
	{
		// The connector is constructed before its fields are injected, so injected superclass
		// fields are still unset while the constructor runs. Each call builds a new connector.
		CarFinderConnector result = new CarFinderConnector(backendManager.get());
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the members of the provided instance of {@link com.bralator.sdk.backendconnector.connector.CarFinderConnector}
	 * through the binding of its superclass.
	 */
	@Override public void injectMembers(CarFinderConnector object)
	{
		supertype.injectMembers(object);
	}
}
