/*
 * Builds and injects RemoteTripStatisticDataActivity for the Dagger 1 object graph. attach looks
 * up, by string key, a binding for each of the four injected fields and one for the members of
 * BaseAppCompatTransitonActivity. getDependencies reports all five as member-injection
 * dependencies. injectMembers copies each binding's value into the matching activity field, then
 * hands the same object to the superclass binding. attach has to run before get or injectMembers,
 * because both read the bindings it stores.
 */
package de.evrirel.mmiapp.grauedienste.rts.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector;
import com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;

import java.util.Set;

import javax.inject.Provider;

public final class RemoteTripStatisticDataActivity$$InjectAdapter extends Binding<RemoteTripStatisticDataActivity> implements MembersInjector<RemoteTripStatisticDataActivity>, Provider<RemoteTripStatisticDataActivity> {
  private Binding<AccountManager> mAccountManager;
  private Binding<RemoteTripStatisticDiagramTypeManager> mRemoteTripStatisticDiagramTypeManager;
  private Binding<RemoteTripStatisticsDataCoordinator> mDataCoordinator;
  private Binding<RemoteTripStatisticsConnector> mConnector;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  public RemoteTripStatisticDataActivity$$InjectAdapter() {
    // Passes the provide key, the members key prefixed with "members/", false for not singleton,
    // and the class that requires the binding.
    super("de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataActivity", "members/de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataActivity", false, RemoteTripStatisticDataActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemoteTripStatisticDataActivity.class, getClass().getClassLoader());
    mRemoteTripStatisticDiagramTypeManager = (Binding<RemoteTripStatisticDiagramTypeManager>) linker.requestBinding("de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager", RemoteTripStatisticDataActivity.class, getClass().getClassLoader());
    mDataCoordinator = (Binding<RemoteTripStatisticsDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator", RemoteTripStatisticDataActivity.class, getClass().getClassLoader());
    mConnector = (Binding<RemoteTripStatisticsConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector", RemoteTripStatisticDataActivity.class, getClass().getClassLoader());
    // Requests the superclass members binding with Dagger 1's two extra flags: false for
    // mustHaveInjections and true for library.
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", RemoteTripStatisticDataActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the member-injection set and none into the get set, because all
    // values are assigned to fields rather than constructor parameters.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mRemoteTripStatisticDiagramTypeManager);
    injectMembersBindings.add(mDataCoordinator);
    injectMembersBindings.add(mConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteTripStatisticDataActivity get() {
    RemoteTripStatisticDataActivity result = new RemoteTripStatisticDataActivity();
    // Uses the no-argument constructor, so every dependency arrives through fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteTripStatisticDataActivity object) {
    object.mAccountManager = mAccountManager.get();
    object.mRemoteTripStatisticDiagramTypeManager = mRemoteTripStatisticDiagramTypeManager.get();
    object.mDataCoordinator = mDataCoordinator.get();
    object.mConnector = mConnector.get();
    // Runs after this class's own fields are set, so the superclass's injected fields are filled
    // last.
    supertype.injectMembers(object);
  }

}
