/*
 * Dagger 1 binding that builds and fills RemoteBatteryChargePushNotificationBroadcastReceiver.
 * attach looks up two bindings, getDependencies reports them to the graph, and injectMembers uses
 * them to set the receiver's fields. attach must run before get or injectMembers, since both
 * fields stay null until then. The supertype binding fills the fields declared by the abstract
 * base receiver.
 */
package de.evrirel.mmiapp.grauedienste.rbc.notification;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RemoteBatteryChargePushNotificationBroadcastReceiver$$InjectAdapter extends Binding<de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver> implements MembersInjector<de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver>, Provider<de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver> {
  /**
   * Resolved in attach; each injectMembers call takes the coordinator value from it.
   */
  private Binding<com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator> remoteBatteryChargeDataCoordinator;
  /**
   * Members binding of the abstract base class, used to fill the injected fields that class
   * declares.
   */
  private Binding<com.bralator.sdk.backendconnector.push.AbstractPhevPushNotificationBroadcastReceiver> supertype;

  public RemoteBatteryChargePushNotificationBroadcastReceiver$$InjectAdapter() {
    // The provide key is the bare class name and the members key carries the "members/" prefix;
    // NOT_SINGLETON means each get call builds a new receiver.
    super("de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver", "members/de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver", NOT_SINGLETON, de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver.class);
  }

  @Override public void attach(Linker linker) {
    remoteBatteryChargeDataCoordinator = (Binding<com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator", de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver.class, getClass().getClassLoader());
    // The trailing false and true mark the base class as allowed to have no injectable members and
    // as a library binding, so neither case is reported as an error.
    supertype = (Binding<com.bralator.sdk.backendconnector.push.AbstractPhevPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPhevPushNotificationBroadcastReceiver", de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set because they only fill fields; the receiver is built
    // with its no-argument constructor, so nothing is added to getBindings.
    injectMembersBindings.add(remoteBatteryChargeDataCoordinator);
    injectMembersBindings.add(supertype);
  }

  @Override public de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver get() {
    // The no-argument constructor passes the service prefix to the base receiver.
    de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver result = new de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver object) {
    // The subclass field is set first and then the base class fields; the coordinator binding
    // decides whether each call returns a shared or a new instance.
    object.remoteBatteryChargeDataCoordinator = remoteBatteryChargeDataCoordinator.get();
    supertype.injectMembers(object);
  }
}
