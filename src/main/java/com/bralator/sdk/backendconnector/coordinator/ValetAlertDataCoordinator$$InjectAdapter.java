/*
 * Builds ValetAlertDataCoordinator objects for the Dagger 1 object graph and fills in their
 * injected fields. attach must run first, because it resolves the AccountManager constructor
 * binding, the ValetAlertConnector field binding and the AbstractDataCoordinator members binding.
 * get constructs the object and then calls injectMembers, which sets the subclass field before
 * delegating to the superclass injection.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ValetAlertDataCoordinator$$InjectAdapter extends Binding<ValetAlertDataCoordinator> implements Provider<ValetAlertDataCoordinator>, MembersInjector<ValetAlertDataCoordinator> {
  private Binding<AccountManager> parameter_pAccountManager;
  private Binding<ValetAlertConnector> field_mValetAlertConnector;
  private Binding<AbstractDataCoordinator> supertype;

  public ValetAlertDataCoordinator$$InjectAdapter() {
    // The third argument marks this binding as a singleton, matching the @Singleton annotation on
    // the class.
    super("com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator", "members/com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator", true, ValetAlertDataCoordinator.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    parameter_pAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", ValetAlertDataCoordinator.class, getClass().getClassLoader());
    field_mValetAlertConnector = (Binding<ValetAlertConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector", ValetAlertDataCoordinator.class, getClass().getClassLoader());
    // The members/ key links only field injection of the superclass, and the false flag lets it
    // resolve even if the superclass has no injectable members.
    supertype = (Binding<AbstractDataCoordinator>) linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator", ValetAlertDataCoordinator.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_pAccountManager);
    injectMembersBindings.add(field_mValetAlertConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ValetAlertDataCoordinator get() {
    ValetAlertDataCoordinator result = new ValetAlertDataCoordinator(parameter_pAccountManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ValetAlertDataCoordinator object) {
    object.mValetAlertConnector = field_mValetAlertConnector.get();
    supertype.injectMembers(object);
  }
}
