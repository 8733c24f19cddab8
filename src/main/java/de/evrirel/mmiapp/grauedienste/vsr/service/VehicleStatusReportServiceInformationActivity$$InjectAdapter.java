/*
 * A Dagger 1 adapter that creates and fills VehicleStatusReportServiceInformationActivity. attach
 * asks the Linker for bindings of the account manager, the notification display manager and the
 * base activity's members. getDependencies reports those three to the graph. injectMembers copies
 * the two values into the activity's fields and then hands the activity to the base activity's
 * binding. attach must run before get or injectMembers, because until then all three binding
 * fields are null.
 */
package de.evrirel.mmiapp.grauedienste.vsr.service;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the members of {@link VehicleStatusReportServiceInformationActivity}.
 */
public final class VehicleStatusReportServiceInformationActivity$$InjectAdapter extends Binding<VehicleStatusReportServiceInformationActivity> implements MembersInjector<VehicleStatusReportServiceInformationActivity>, Provider<VehicleStatusReportServiceInformationActivity> {
  private Binding<AccountManager> mAccountManager;
  private Binding<NotificationDisplayManager> mNotificationDisplayManager;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  public VehicleStatusReportServiceInformationActivity$$InjectAdapter() {
    // Registers both the provide key (the class name) and the members key (the "members/" prefix),
    // marks the binding as not a singleton, and names the activity class as the requirer.
    super("de.evrirel.mmiapp.grauedienste.vsr.service.VehicleStatusReportServiceInformationActivity", "members/de.evrirel.mmiapp.grauedienste.vsr.service.VehicleStatusReportServiceInformationActivity", false, VehicleStatusReportServiceInformationActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", VehicleStatusReportServiceInformationActivity.class, getClass().getClassLoader());
    mNotificationDisplayManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", VehicleStatusReportServiceInformationActivity.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so field injection of the base class is
    // reused; the two trailing flags are passed as false and true.
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", VehicleStatusReportServiceInformationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set and none into getBindings, because they are
    // needed only for field injection.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mNotificationDisplayManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VehicleStatusReportServiceInformationActivity get() {
    VehicleStatusReportServiceInformationActivity result = new VehicleStatusReportServiceInformationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VehicleStatusReportServiceInformationActivity object) {
    object.mAccountManager = mAccountManager.get();
    object.mNotificationDisplayManager = mNotificationDisplayManager.get();
    // Base-class members are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
