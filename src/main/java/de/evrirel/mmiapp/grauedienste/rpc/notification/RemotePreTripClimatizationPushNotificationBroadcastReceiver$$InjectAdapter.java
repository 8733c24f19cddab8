package de.evrirel.mmiapp.grauedienste.rpc.notification;

import com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator;
import com.bralator.sdk.backendconnector.push.AbstractPhevPushNotificationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<T>} implementation which satisfies
 * a dependency on {@code T} by injecting its members. Referenced types are
 * from {@code T}'s constructor and any {@link javax.inject.Inject}
 * annotated fields or methods declared by {@code T} and all of its supertypes.
 */
public final class RemotePreTripClimatizationPushNotificationBroadcastReceiver$$InjectAdapter extends Binding<RemotePreTripClimatizationPushNotificationBroadcastReceiver> implements MembersInjector<RemotePreTripClimatizationPushNotificationBroadcastReceiver> {
  /**
   * Both bindings stay null until attach() has run, so injectMembers() must not be called before
   * the graph is linked.
   */
  private Binding<RemotePreTripClimatizationDataCoordinator> remotePreTripClimatizationDataCoordinator;
  private Binding<AbstractPhevPushNotificationBroadcastReceiver> supertype;

  public RemotePreTripClimatizationPushNotificationBroadcastReceiver$$InjectAdapter() {
    // The provide key is null and the binding is not a singleton: the class is abstract and only
    // ever gets member injection.
    super(null, "members/de.evrirel.mmiapp.grauedienste.rpc.notification.RemotePreTripClimatizationPushNotificationBroadcastReceiver", false, RemotePreTripClimatizationPushNotificationBroadcastReceiver.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency use.
   *
   * @param linker used to build our dependency linkage.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    remotePreTripClimatizationDataCoordinator = (Binding<RemotePreTripClimatizationDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator", RemotePreTripClimatizationPushNotificationBroadcastReceiver.class, getClass().getClassLoader());
    // The parent's @Inject members come from the parent's own binding. The false lets the parent
    // have no injected members without an error, and the true marks the binding as library.
    supertype = (Binding<AbstractPhevPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPhevPushNotificationBroadcastReceiver", RemotePreTripClimatizationPushNotificationBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get a complete list of the unique bindings
   * injected by this type.
   *
   * @param getBindings collect bindings used by calls to {@link Linker#requestBinding}.
   * @param injectMembersBindings collect bindings used by calls to {@link
   *     Linker#requestBinding} for {@link #injectMembers} that were not added to {@code getBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are used only by injectMembers(), never by get(), so they go into
    // injectMembersBindings.
    injectMembersBindings.add(remotePreTripClimatizationDataCoordinator);
    injectMembersBindings.add(supertype);
  }

  /**
   * Inject the members of the supplied {@code object}.
   *
   * @param object is the instance for which to inject members.
   */
  @Override
  public void injectMembers(RemotePreTripClimatizationPushNotificationBroadcastReceiver object) {
    object.remotePreTripClimatizationDataCoordinator = remotePreTripClimatizationDataCoordinator.get();
    // This class's field is set first, then the parent's members. Without this call, inherited
    // @Inject fields would stay unset.
    supertype.injectMembers(object);
  }
}
