/*
 * Dagger binding that creates GeofencePushNotificationReceiver and fills its injected fields. The
 * linker first calls attach to resolve the coordinator binding and the members binding of
 * AbstractNarPushNotificationReceiver; get and injectMembers work only after that, since both read
 * those resolved bindings.
 */
package de.evrirel.mmiapp.grauedienste.geofence.notification;

import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;

import java.util.Set;

import javax.inject.Provider;

public final class GeofencePushNotificationReceiver$$InjectAdapter extends Binding<GeofencePushNotificationReceiver> implements MembersInjector<GeofencePushNotificationReceiver>, Provider<GeofencePushNotificationReceiver> {
  private Binding<GeofenceDataCoordinator> mGeofencingDataCoordinator;
  private Binding<de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver> supertype;
  
  public GeofencePushNotificationReceiver$$InjectAdapter() {
    // The provide key is the class name, the members key carries the members/ prefix, and false
    // marks the binding as not a singleton, so each get builds a new receiver.
    super("de.evrirel.mmiapp.grauedienste.geofence.notification.GeofencePushNotificationReceiver", "members/de.evrirel.mmiapp.grauedienste.geofence.notification.GeofencePushNotificationReceiver", false, GeofencePushNotificationReceiver.class);
  }
  
  @Override 
  public void attach(Linker linker) {
    mGeofencingDataCoordinator = (Binding<GeofenceDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator", GeofencePushNotificationReceiver.class, getClass().getClassLoader());
    // The trailing flags ask for the superclass members binding without requiring injections and
    // as library, so linking works even if that class declares no @Inject fields.
    supertype = (Binding<de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver", GeofencePushNotificationReceiver.class, getClass().getClassLoader(), false, true);
  }
  
  @Override 
  public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGeofencingDataCoordinator);
    injectMembersBindings.add(supertype);
  }
  
  @Override 
  public GeofencePushNotificationReceiver get() {
    GeofencePushNotificationReceiver result = new GeofencePushNotificationReceiver();
    injectMembers(result);
    return result;
  }
  
  @Override 
  public void injectMembers(GeofencePushNotificationReceiver object) {
    object.mGeofencingDataCoordinator = mGeofencingDataCoordinator.get();
    // This class's field is set first, then the superclass binding fills inherited @Inject fields.
    supertype.injectMembers(object);
  }
}
