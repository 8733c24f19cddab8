/*
 * Dagger binding that both creates VehicleStatusReportActivity instances and injects existing
 * ones. attach() must run first: it asks the linker for bindings, by key, for the account manager,
 * the notification display manager and the members of the base activity. getDependencies() reports
 * all three as member-injection dependencies, so the linker can check the graph. injectMembers()
 * sets the two protected @Inject fields and then hands the object to the superclass binding, so
 * base-class fields are filled too. get() builds the activity with its no-argument constructor and
 * runs the same injection.
 */
package de.evrirel.mmiapp.grauedienste.vsr.vehicledata;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VehicleStatusReportActivity$$InjectAdapter extends Binding<VehicleStatusReportActivity> implements MembersInjector<VehicleStatusReportActivity>, Provider<VehicleStatusReportActivity> {
  private Binding<AccountManager> mAccountManager;
  private Binding<NotificationDisplayManager> mNotificationDisplayManager;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  public VehicleStatusReportActivity$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key; false marks
    // the binding as not a singleton.
    super("de.evrirel.mmiapp.grauedienste.vsr.vehicledata.VehicleStatusReportActivity", "members/de.evrirel.mmiapp.grauedienste.vsr.vehicledata.VehicleStatusReportActivity", false, VehicleStatusReportActivity.class);
  }

  @Override public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", VehicleStatusReportActivity.class, getClass().getClassLoader());
    mNotificationDisplayManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", VehicleStatusReportActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", VehicleStatusReportActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mNotificationDisplayManager);
    injectMembersBindings.add(supertype);
  }

  @Override public VehicleStatusReportActivity get() {
    VehicleStatusReportActivity result = new VehicleStatusReportActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(VehicleStatusReportActivity object) {
    object.mAccountManager = mAccountManager.get();
    object.mNotificationDisplayManager = mNotificationDisplayManager.get();
    supertype.injectMembers(object);
  }
}
