/*
 * Builds VehicleStatusWarningsActivity and fills its two injected fields through the Linker
 * binding contract. attach must run first; it resolves bindings for AccountManager,
 * NotificationDisplayManager and the base activity's members. getDependencies reports all three as
 * members dependencies. get() constructs the activity with its no-argument constructor and hands
 * it to injectMembers, which sets both fields and then lets the supertype binding inject the
 * base-class members.
 */
package de.evrirel.mmiapp.grauedienste.vsr.warnings;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VehicleStatusWarningsActivity$$InjectAdapter extends Binding<VehicleStatusWarningsActivity> implements MembersInjector<VehicleStatusWarningsActivity>, Provider<VehicleStatusWarningsActivity> {
  private Binding<AccountManager> mAccountManager;
  private Binding<NotificationDisplayManager> notificationDisplayManager;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  public VehicleStatusWarningsActivity$$InjectAdapter() {
    // Registers under the class name as provider key and the "members/"-prefixed name as members
    // key.
    super("de.evrirel.mmiapp.grauedienste.vsr.warnings.VehicleStatusWarningsActivity", "members/de.evrirel.mmiapp.grauedienste.vsr.warnings.VehicleStatusWarningsActivity", false, VehicleStatusWarningsActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", VehicleStatusWarningsActivity.class, getClass().getClassLoader());
    notificationDisplayManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", VehicleStatusWarningsActivity.class, getClass().getClassLoader());
    // The base activity is requested by its "members/" key, so only its field injection is used,
    // never its construction.
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", VehicleStatusWarningsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings, because construction itself
    // needs no injected arguments.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(notificationDisplayManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VehicleStatusWarningsActivity get() {
    VehicleStatusWarningsActivity result = new VehicleStatusWarningsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VehicleStatusWarningsActivity object) {
    object.mAccountManager = mAccountManager.get();
    object.notificationDisplayManager = notificationDisplayManager.get();
    // The subclass's own fields are set first, then the base-class members are filled by the
    // supertype binding.
    supertype.injectMembers(object);
  }

}
