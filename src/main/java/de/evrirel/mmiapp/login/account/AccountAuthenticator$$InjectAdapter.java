/*
 * Dagger binding that builds AccountAuthenticator and fills its injected fields. attach resolves
 * four bindings by key from the linker, and the fields stay null until then, so get and
 * injectMembers need attach to have run first. getDependencies reports the Application binding as
 * needed for construction and the other three as needed for member injection. get passes the
 * Application to the constructor and then calls injectMembers.
 */
package de.evrirel.mmiapp.login.account;

import android.app.Application;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.LogonConnector;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding of {@link de.evrirel.mmiapp.login.account.AccountAuthenticator}
 * for injection of members.
 */
public final class AccountAuthenticator$$InjectAdapter
    extends Binding<AccountAuthenticator>
    implements MembersInjector<AccountAuthenticator>, Provider<AccountAuthenticator> {
  private Binding<Application> applicationBinding;
  private Binding<LogonConnector> logonConnectorBinding;
  private Binding<AccountManager> accountManagerBinding;
  private Binding<IApplicationAttributes> applicationAttributesBinding;
  
  public AccountAuthenticator$$InjectAdapter() {
    // The two keys name the provided type and its members-injection form; false marks the binding
    // as not a singleton, so each get call creates a new authenticator.
    super("de.evrirel.mmiapp.login.account.AccountAuthenticator", "members/de.evrirel.mmiapp.login.account.AccountAuthenticator", false, AccountAuthenticator.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override public void attach(Linker linker) {
    applicationBinding = (Binding<Application>) linker.requestBinding("android.app.Application", AccountAuthenticator.class, getClass().getClassLoader());
    logonConnectorBinding = (Binding<LogonConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.LogonConnector", AccountAuthenticator.class, getClass().getClassLoader());
    accountManagerBinding = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AccountAuthenticator.class, getClass().getClassLoader());
    applicationAttributesBinding = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", AccountAuthenticator.class, getClass().getClassLoader());
  }

  /**
   * Only the Application goes into getBindings because it is the one constructor argument; the
   * three field bindings go into injectMembersBindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(applicationBinding);
    injectMembersBindings.add(logonConnectorBinding);
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(applicationAttributesBinding);
  }

  @Override public AccountAuthenticator get() {
    AccountAuthenticator result = new AccountAuthenticator(applicationBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * Runs after the constructor, so the three fields are still null inside AccountAuthenticator's
   * constructor.
   */
  @Override public void injectMembers(AccountAuthenticator object) {
    object.mLogonConnector = logonConnectorBinding.get();
    object.mAccountManager = accountManagerBinding.get();
    object.mApplicationAttributes = applicationAttributesBinding.get();
  }

}
