/*
 * Lets the dependency injector build the single shared CarFinderDataCoordinator. The
 * AccountManager binding feeds the constructor, while the CarFinderConnector binding and the
 * AbstractDataCoordinator members binding are applied afterwards through injectMembers. attach has
 * to run first, because get and injectMembers read the bindings it stores.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.CarFinderConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A dependency Injection adapter for the {@link CarFinderDataCoordinator}.
 */
public final class CarFinderDataCoordinator$$InjectAdapter extends Binding<CarFinderDataCoordinator> implements MembersInjector<CarFinderDataCoordinator>, Provider<CarFinderDataCoordinator> {
  private Binding<AccountManager> accountManager; 
  private Binding<CarFinderConnector> carFinderConnector; 
  private Binding<AbstractDataCoordinator> supertype; 

  public CarFinderDataCoordinator$$InjectAdapter() {
    // true marks the binding as a singleton, which matches the class's @Singleton annotation.
    super("com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator", "members/com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator", true, CarFinderDataCoordinator.class);
  }

  @Override
  public void attach(Linker linker) {
    accountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", CarFinderDataCoordinator.class, getClass().getClassLoader());
    carFinderConnector = (Binding<CarFinderConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.CarFinderConnector", CarFinderDataCoordinator.class, getClass().getClassLoader());
    supertype = (Binding<AbstractDataCoordinator>) linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator", CarFinderDataCoordinator.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(accountManager);
    // Listed as a members dependency rather than a get dependency, because the connector is set on
    // a field after construction instead of being passed to the constructor.
    injectMembersBindings.add(carFinderConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CarFinderDataCoordinator get() {
    // carFinderConnector is still null while the constructor runs; it is only set in injectMembers
    // below.
    CarFinderDataCoordinator result = new CarFinderDataCoordinator(accountManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CarFinderDataCoordinator object) {
    // The subclass field is assigned before the superclass members are injected.
    object.carFinderConnector = carFinderConnector.get();
    supertype.injectMembers(object);
  }

}
