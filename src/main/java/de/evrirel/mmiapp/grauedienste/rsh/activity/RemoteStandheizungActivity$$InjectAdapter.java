/*
 * Lets Dagger's object graph build and field-inject RemoteStandheizungActivity. attach looks up
 * bindings for the two injected fields and for the members of BaseAppCompatTransitonActivity.
 * getDependencies reports those bindings to the graph. injectMembers fills this class's fields
 * first and then hands the same object to the supertype binding. get creates the activity with its
 * no-argument constructor and injects it. attach must run before get or injectMembers, because the
 * three binding fields stay null until it does.
 */
package de.evrirel.mmiapp.grauedienste.rsh.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for {@code RemoteStandheizungActivity}.
 */
public final class RemoteStandheizungActivity$$InjectAdapter extends Binding<RemoteStandheizungActivity> implements MembersInjector<RemoteStandheizungActivity>, Provider<RemoteStandheizungActivity> {
  private Binding<ClimateConnector> mClimateConnector;
  private Binding<AccountManager> mAccountManager;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  public RemoteStandheizungActivity$$InjectAdapter() {
    // The first key is for providing instances and the second, with the members/ prefix, is for
    // injecting fields only. false means the binding is not a singleton, and the class is recorded
    // as what requires it.
    super("de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity", "members/de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity", false, RemoteStandheizungActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mClimateConnector = (Binding<ClimateConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.ClimateConnector", RemoteStandheizungActivity.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemoteStandheizungActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's field injection, not for a way to construct
    // it.
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", RemoteStandheizungActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings are listed as members-injection dependencies and none as get
    // dependencies, because the constructor takes no injected arguments.
    injectMembersBindings.add(mClimateConnector);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteStandheizungActivity get() {
    RemoteStandheizungActivity result = new RemoteStandheizungActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteStandheizungActivity object) {
    object.mClimateConnector = mClimateConnector.get();
    object.mAccountManager = mAccountManager.get();
    // The superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
