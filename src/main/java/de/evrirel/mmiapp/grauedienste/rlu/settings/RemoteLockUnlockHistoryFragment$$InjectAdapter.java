/*
 * Fills the injected fields of RemoteLockUnlockHistoryFragment. In attach, the linker resolves
 * bindings for the account manager, the lock/unlock connector and the InjectionFragment members.
 * get and injectMembers read from those bindings, so attach must have run before either is called.
 * The fragment is built with its no-argument constructor, so only members-injection dependencies
 * are reported.
 */
package de.evrirel.mmiapp.grauedienste.rlu.settings;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.LockUnlockConnector;
import com.bralator.sdk.utility.injection.InjectionFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RemoteLockUnlockHistoryFragment$$InjectAdapter extends Binding<RemoteLockUnlockHistoryFragment> implements Provider<RemoteLockUnlockHistoryFragment>, MembersInjector<RemoteLockUnlockHistoryFragment> {
  private Binding<AccountManager> mAccountManager;
  private Binding<LockUnlockConnector> mLockUnlockConnector;
  private Binding<InjectionFragment> supertype;

  public RemoteLockUnlockHistoryFragment$$InjectAdapter() {
    // The provide key is the class name and the members key carries the members/ prefix. The false
    // marks the binding as not a singleton, so each get returns a new fragment.
    super("de.evrirel.mmiapp.grauedienste.rlu.settings.RemoteLockUnlockHistoryFragment", "members/de.evrirel.mmiapp.grauedienste.rlu.settings.RemoteLockUnlockHistoryFragment", false, RemoteLockUnlockHistoryFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemoteLockUnlockHistoryFragment.class, getClass().getClassLoader());
    mLockUnlockConnector = (Binding<LockUnlockConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.LockUnlockConnector", RemoteLockUnlockHistoryFragment.class, getClass().getClassLoader());
    // The two extra arguments request the superclass members binding without requiring it to have
    // injections of its own, and as a library binding.
    supertype = (Binding<InjectionFragment>) linker.requestBinding("members/com.bralator.sdk.utility.injection.InjectionFragment", RemoteLockUnlockHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because construction needs no injected arguments. All three bindings
    // are needed only when members are injected.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mLockUnlockConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteLockUnlockHistoryFragment get() {
    RemoteLockUnlockHistoryFragment result = new RemoteLockUnlockHistoryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteLockUnlockHistoryFragment object) {
    object.mAccountManager = mAccountManager.get();
    object.mLockUnlockConnector = mLockUnlockConnector.get();
    // The superclass fields are injected after this class's two fields.
    supertype.injectMembers(object);
  }

}
