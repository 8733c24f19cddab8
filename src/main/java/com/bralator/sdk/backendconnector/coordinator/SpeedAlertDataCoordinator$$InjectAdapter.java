/*
 * Builds SpeedAlertDataCoordinator objects for the Dagger 1 object graph and fills in their
 * injected fields. attach must run before anything else, because it resolves the three bindings
 * that get and injectMembers read. Those bindings are the AccountManager passed to the
 * constructor, the SpeedAlertConnector assigned to a field, and the members binding of
 * AbstractDataCoordinator. get builds the object and then hands it to injectMembers, so every
 * instance it returns is fully injected.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SpeedAlertDataCoordinator$$InjectAdapter extends Binding<SpeedAlertDataCoordinator> implements Provider<SpeedAlertDataCoordinator>, MembersInjector<SpeedAlertDataCoordinator> {
  private Binding<AccountManager> parameter_pAccountManager;
  private Binding<SpeedAlertConnector> field_mSpeedAlertConnector;
  private Binding<AbstractDataCoordinator> supertype;

  public SpeedAlertDataCoordinator$$InjectAdapter() {
    // The third argument marks this binding as a singleton, matching the @Singleton annotation on
    // the class.
    super("com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator", "members/com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator", true, SpeedAlertDataCoordinator.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    parameter_pAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", SpeedAlertDataCoordinator.class, getClass().getClassLoader());
    field_mSpeedAlertConnector = (Binding<SpeedAlertConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector", SpeedAlertDataCoordinator.class, getClass().getClassLoader());
    // The members/ key links only field injection of the superclass, since that class is never
    // constructed on its own here. The false flag lets it resolve even if the superclass declares
    // no injectable members.
    supertype = (Binding<AbstractDataCoordinator>) linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator", SpeedAlertDataCoordinator.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_pAccountManager);
    injectMembersBindings.add(field_mSpeedAlertConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SpeedAlertDataCoordinator get() {
    SpeedAlertDataCoordinator result = new SpeedAlertDataCoordinator(parameter_pAccountManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SpeedAlertDataCoordinator object) {
    // The subclass field is set before the superclass members are injected.
    object.mSpeedAlertConnector = field_mSpeedAlertConnector.get();
    supertype.injectMembers(object);
  }
}
