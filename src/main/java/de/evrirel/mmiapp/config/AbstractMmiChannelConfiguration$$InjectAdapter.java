/*
 * Injects the AccountManager field of AbstractMmiChannelConfiguration for Dagger. attach resolves
 * the binding by key, getDependencies reports it as a members-injection dependency, and
 * injectMembers assigns the resolved instance.
 */
package de.evrirel.mmiapp.config;

import com.bralator.sdk.backendconnector.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link AbstractMmiChannelConfiguration}.
 *
 */
public final class AbstractMmiChannelConfiguration$$InjectAdapter extends Binding<AbstractMmiChannelConfiguration> implements MembersInjector<AbstractMmiChannelConfiguration> {
  private Binding<AccountManager> mAccountManager;

  public AbstractMmiChannelConfiguration$$InjectAdapter() {
    // No provider key and not a singleton: this binding only injects members into instances
    // created elsewhere.
    super(null, "members/de.evrirel.mmiapp.config.AbstractMmiChannelConfiguration", false, AbstractMmiChannelConfiguration.class);
  }

  @Override
  public void attach(Linker linker) {
    // attach must run before injectMembers, or the binding field is still null.
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AbstractMmiChannelConfiguration.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
  }

  @Override
  public void injectMembers(AbstractMmiChannelConfiguration object) {
    // Writes the protected field directly, so the adapter must stay in the same package as the
    // class.
    object.mAccountManager = mAccountManager.get();
  }

}
