package de.evrirel.mmiapp.grauedienste.speedalert.notification;

import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a field, to be used in member injections.
 *
 * @generated
 */
public final class SpeedAlertPushNotificationReceiver$$InjectAdapter extends Binding<SpeedAlertPushNotificationReceiver> implements MembersInjector<SpeedAlertPushNotificationReceiver>, Provider<SpeedAlertPushNotificationReceiver> {
  private Binding<SpeedAlertDataCoordinator> mSpeedAlertDataCoordinator;
  private Binding<AbstractNarPushNotificationReceiver> supertype;

  public SpeedAlertPushNotificationReceiver$$InjectAdapter() {
    super("de.evrirel.mmiapp.grauedienste.speedalert.notification.SpeedAlertPushNotificationReceiver", "members/de.evrirel.mmiapp.grauedienste.speedalert.notification.SpeedAlertPushNotificationReceiver", NOT_SINGLETON, SpeedAlertPushNotificationReceiver.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mSpeedAlertDataCoordinator = (Binding<SpeedAlertDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator", SpeedAlertPushNotificationReceiver.class, getClass().getClassLoader());
    supertype = (Binding<AbstractNarPushNotificationReceiver>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver", SpeedAlertPushNotificationReceiver.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings of the injectable dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSpeedAlertDataCoordinator);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a provisioned instance.
   */
  @Override
  public SpeedAlertPushNotificationReceiver get() {
    SpeedAlertPushNotificationReceiver result = new SpeedAlertPushNotificationReceiver();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated field of the given instance,
   * then the inherited fields.
   */
  @Override
  public void injectMembers(SpeedAlertPushNotificationReceiver object) {
    object.mSpeedAlertDataCoordinator = mSpeedAlertDataCoordinator.get();
    supertype.injectMembers(object);
  }

}
