/*
 * Supplies the quick start/stop fragment's account manager from the Dagger graph, then applies
 * BaseSupportFragment's member injection. The linker calls attach to resolve both bindings by key
 * before get or injectMembers can use them. getDependencies lists both as member-injection
 * dependencies.
 */
package de.evrirel.mmiapp.grauedienste.rsh.quickstartstop;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding with all the required dependencies injected.
 */
public final class RemoteStandheizungQuickStartStopFragment$$InjectAdapter
    extends Binding<RemoteStandheizungQuickStartStopFragment>
    implements MembersInjector<RemoteStandheizungQuickStartStopFragment>, Provider<RemoteStandheizungQuickStartStopFragment> {

  private Binding<AccountManager> mAccountManager;
  private Binding<BaseSupportFragment> supertype;

  public RemoteStandheizungQuickStartStopFragment$$InjectAdapter() {
    super("de.evrirel.mmiapp.grauedienste.rsh.quickstartstop.RemoteStandheizungQuickStartStopFragment",
         "members/de.evrirel.mmiapp.grauedienste.rsh.quickstartstop.RemoteStandheizungQuickStartStopFragment",
    		 false, RemoteStandheizungQuickStartStopFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The plain class-name key requests a provided AccountManager instance for the injected field.
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager",
    		RemoteStandheizungQuickStartStopFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseSupportFragment>) linker.requestBinding(
        "members/com.bralator.sdk.ui.fragment.BaseSupportFragment",
        		RemoteStandheizungQuickStartStopFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the member-injection set rather than getBindings, because nothing is passed to
    // a constructor.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteStandheizungQuickStartStopFragment get() {
    // get creates the fragment through its public no-argument constructor and injects it
    // immediately.
    RemoteStandheizungQuickStartStopFragment result = new RemoteStandheizungQuickStartStopFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteStandheizungQuickStartStopFragment object) {
    // Only the mAccountManager field is set here; whatever BaseSupportFragment declares is left to
    // its own binding.
    object.mAccountManager = mAccountManager.get();
    supertype.injectMembers(object);
  }

}
