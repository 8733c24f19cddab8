/*
 * Lets Dagger create and inject VehicleStatusReportReceiver. attach must run first, because it
 * asks the linker for the AccountManager binding and for the members binding of the superclass.
 * getDependencies reports both bindings so the graph can be checked. injectMembers sets
 * mAccountManager and then has the superclass binding inject the inherited fields. get builds a
 * receiver with the no-argument constructor and injects it the same way.
 */
package de.evrirel.mmiapp.grauedienste.vsr.notification;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VehicleStatusReportReceiver$$InjectAdapter extends Binding<VehicleStatusReportReceiver> implements MembersInjector<VehicleStatusReportReceiver>, Provider<VehicleStatusReportReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<AbstractPushNotificationBroadcastReceiver> supertype;

  public VehicleStatusReportReceiver$$InjectAdapter() {
    // The first key is used when the receiver is provided as a dependency, and the second when
    // only its fields are injected. false marks the binding as not a singleton.
    super("de.evrirel.mmiapp.grauedienste.vsr.notification.VehicleStatusReportReceiver", "members/de.evrirel.mmiapp.grauedienste.vsr.notification.VehicleStatusReportReceiver", false, VehicleStatusReportReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", VehicleStatusReportReceiver.class, getClass().getClassLoader());
    // The superclass binding is requested by its members key, because only its fields are injected
    // and it is never constructed here.
    supertype = (Binding<AbstractPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", VehicleStatusReportReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VehicleStatusReportReceiver get() {
    VehicleStatusReportReceiver result = new VehicleStatusReportReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VehicleStatusReportReceiver object) {
    object.mAccountManager = mAccountManager.get();
    supertype.injectMembers(object);
  }

}
