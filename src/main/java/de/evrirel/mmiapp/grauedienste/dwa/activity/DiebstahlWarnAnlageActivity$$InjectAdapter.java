/*
 * Wires the four @Inject fields of DiebstahlWarnAnlageActivity for Dagger. attach resolves a
 * binding for each field type plus the members binding of BaseAppCompatTransitonActivity,
 * getDependencies reports all five as members-injection dependencies, and injectMembers copies
 * each binding's value into its field before delegating to the superclass binding. attach must run
 * before get or injectMembers, since the binding fields stay null until then. get builds a new
 * activity with its no-argument constructor and injects it like any existing instance.
 */
package de.evrirel.mmiapp.grauedienste.dwa.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector;
import com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A convenience class that logically combines provision and injection: it implements the
 * Dagger APIs {@link javax.inject.Provider#get provider} and {@link dagger.MembersInjector members injection}.
 */
public final class DiebstahlWarnAnlageActivity$$InjectAdapter extends Binding<DiebstahlWarnAnlageActivity> implements MembersInjector<DiebstahlWarnAnlageActivity>, Provider<DiebstahlWarnAnlageActivity> {
  /**
   * Each binding field is resolved in attach, and its get() value is assigned to the activity
   * field of the same name.
   */
  private Binding<NotificationDisplayManager> mNotificationDisplayManager;
  private Binding<AccountManager> mAccountManager;
  private Binding<DiebstahlWarnAnlageConnector> mDiebstahlwarnanlageConnector;
  private Binding<DiebstahlWarnAnlageDataCoordinator> mDiebstahlwarnanlageDataCoordinator;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  public DiebstahlWarnAnlageActivity$$InjectAdapter() {
    // The provide key is the class name and the members key carries the members/ prefix; false
    // marks the binding as not a singleton, and the class is passed as the requiredBy source.
    super("de.evrirel.mmiapp.grauedienste.dwa.activity.DiebstahlWarnAnlageActivity", "members/de.evrirel.mmiapp.grauedienste.dwa.activity.DiebstahlWarnAnlageActivity", false, DiebstahlWarnAnlageActivity.class);
  }

  /**
   * Used internally to obtain bindings for dependencies.
   */
  @Override
  public void attach(Linker linker) {
    mNotificationDisplayManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", DiebstahlWarnAnlageActivity.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", DiebstahlWarnAnlageActivity.class, getClass().getClassLoader());
    mDiebstahlwarnanlageConnector = (Binding<DiebstahlWarnAnlageConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector", DiebstahlWarnAnlageActivity.class, getClass().getClassLoader());
    mDiebstahlwarnanlageDataCoordinator = (Binding<DiebstahlWarnAnlageDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator", DiebstahlWarnAnlageActivity.class, getClass().getClassLoader());
    // The extra arguments are mustHaveInjections false and library true, so linking does not fail
    // if the superclass declares no injectable members.
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", DiebstahlWarnAnlageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members-injection set and none into the get set, because get() calls a
    // constructor that takes no arguments.
    injectMembersBindings.add(mNotificationDisplayManager);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mDiebstahlwarnanlageConnector);
    injectMembersBindings.add(mDiebstahlwarnanlageDataCoordinator);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DiebstahlWarnAnlageActivity get() {
    DiebstahlWarnAnlageActivity result = new DiebstahlWarnAnlageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiebstahlWarnAnlageActivity object) {
    object.mNotificationDisplayManager = mNotificationDisplayManager.get();
    object.mAccountManager = mAccountManager.get();
    object.mDiebstahlwarnanlageConnector = mDiebstahlwarnanlageConnector.get();
    object.mDiebstahlwarnanlageDataCoordinator = mDiebstahlwarnanlageDataCoordinator.get();
    // Superclass fields are injected after the four fields above.
    supertype.injectMembers(object);
  }

}
