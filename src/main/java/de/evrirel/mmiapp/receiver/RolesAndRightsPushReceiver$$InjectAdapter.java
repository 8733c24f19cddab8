/*
 * Dagger binding that creates and fills a RolesAndRightsPushReceiver. attach must run first,
 * because it resolves the bindings that get and injectMembers dereference. Those are the bindings
 * for the account manager, the vehicle data coordinator and the base receiver's members. Calling
 * get or injectMembers before attach fails on a null binding. get builds the receiver with its
 * no-argument constructor and passes it to injectMembers, which sets the two own fields and then
 * lets the supertype binding fill the inherited ones.
 */
package de.evrirel.mmiapp.receiver;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for RolesAndRightsPushReceiver: its two fields plus the members binding of
 * AbstractPushNotificationBroadcastReceiver.
 */
public final class RolesAndRightsPushReceiver$$InjectAdapter extends Binding<RolesAndRightsPushReceiver> implements MembersInjector<RolesAndRightsPushReceiver>, Provider<RolesAndRightsPushReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<VehicleDataCoordinator> mVehicleDataCoordinator;
  private Binding<AbstractPushNotificationBroadcastReceiver> supertype;

  public RolesAndRightsPushReceiver$$InjectAdapter() {
    // The first key provides a receiver and the members key injects an existing one. The false
    // flag makes it a non-singleton, so every get builds a new receiver.
    super("de.evrirel.mmiapp.receiver.RolesAndRightsPushReceiver", "members/de.evrirel.mmiapp.receiver.RolesAndRightsPushReceiver", false, RolesAndRightsPushReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RolesAndRightsPushReceiver.class, getClass().getClassLoader());
    mVehicleDataCoordinator = (Binding<VehicleDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator", RolesAndRightsPushReceiver.class, getClass().getClassLoader());
    // The members/ prefix requests the base class's members injector rather than a provider,
    // because only the inherited fields are filled through it.
    supertype = (Binding<AbstractPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", RolesAndRightsPushReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, because the constructor takes
    // no arguments.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mVehicleDataCoordinator);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RolesAndRightsPushReceiver get() {
    RolesAndRightsPushReceiver result = new RolesAndRightsPushReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RolesAndRightsPushReceiver object) {
    object.mAccountManager = mAccountManager.get();
    object.mVehicleDataCoordinator = mVehicleDataCoordinator.get();
    // Runs after the subclass's own fields are set, so the inherited fields are filled last.
    supertype.injectMembers(object);
  }
}
