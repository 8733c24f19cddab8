/*
 * Dagger binding that builds AccountAuthenticatorService with its no-argument constructor and
 * fills its fields. attach resolves the AccountAuthenticator binding and the members binding of
 * the InjectionService superclass. injectMembers sets the service's own authenticator field and
 * then delegates to the superclass binding for inherited fields.
 */
package de.evrirel.mmiapp.login.account;

import com.bralator.sdk.utility.injection.InjectionService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding of {@link de.evrirel.mmiapp.login.account.AccountAuthenticatorService}
 * for injection of members.
 */
public final class AccountAuthenticatorService$$InjectAdapter
    extends Binding<AccountAuthenticatorService>
    implements MembersInjector<AccountAuthenticatorService>, Provider<AccountAuthenticatorService> {
  private Binding<AccountAuthenticator> authenticator;
  private Binding<InjectionService> supertype;
  
  public AccountAuthenticatorService$$InjectAdapter() {
    super("de.evrirel.mmiapp.login.account.AccountAuthenticatorService", "members/de.evrirel.mmiapp.login.account.AccountAuthenticatorService", false, AccountAuthenticatorService.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override public void attach(Linker linker) {
    authenticator = (Binding<AccountAuthenticator>) linker.requestBinding("de.evrirel.mmiapp.login.account.AccountAuthenticator", AccountAuthenticatorService.class, getClass().getClassLoader());
    // Uses the members key of InjectionService, so this binding only injects the superclass's
    // fields and never creates an instance of it.
    supertype = (Binding<InjectionService>) linker.requestBinding("members/com.bralator.sdk.utility.injection.InjectionService", AccountAuthenticatorService.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(authenticator);
    injectMembersBindings.add(supertype);
  }

  @Override public AccountAuthenticatorService get() {
    AccountAuthenticatorService result = new AccountAuthenticatorService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AccountAuthenticatorService object) {
    object.authenticator = authenticator.get();
    // The service's own field is set first, then the superclass binding fills the inherited fields
    // on the same object.
    supertype.injectMembers(object);
  }

}
