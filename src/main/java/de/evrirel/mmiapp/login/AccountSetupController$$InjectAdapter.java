package de.evrirel.mmiapp.login;

import com.bralator.sdk.backendconnector.account.AccountManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the dependencies and members that need to be
 * injected in order to provide an injected {@code AccountSetupController}. 
 */
public final class AccountSetupController$$InjectAdapter extends Binding<AccountSetupController>
    implements Provider<AccountSetupController> {
  private Binding<AccountManager> accountManager;

  /** Creates a new binding to {@code AccountSetupController}. */
  public AccountSetupController$$InjectAdapter() {
    // true marks a singleton, matching @Singleton on the class, so the injector keeps one
    // controller.
    super("de.evrirel.mmiapp.login.AccountSetupController", "members/de.evrirel.mmiapp.login.AccountSetupController", true, AccountSetupController.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    // Requested by its plain key because the account manager is a constructor argument.
    accountManager = (Binding<AccountManager>)linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AccountSetupController.class, getClass().getClassLoader());
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor needs it, so it goes into the get set. There are no injected fields.
    getBindings.add(accountManager);
  }

  /** {@inheritDoc} */
  @Override
  public AccountSetupController get() {
    AccountSetupController result = new AccountSetupController(accountManager.get());
    return result;
  }

}
