/*
 * Dagger binding that fills the account manager and user management connector fields of
 * AccountDetailsTile, then applies the inherited BackendTile members. attach must be called before
 * get or injectMembers because it resolves all three bindings. getDependencies reports them only
 * as members dependencies, since the tile is built with its no-argument constructor and takes no
 * constructor parameters.
 */
package de.evrirel.mmiapp.login.tile;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.UserManagementConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendTile;

import java.util.Set;

import javax.inject.Provider;

public final class AccountDetailsTile$$InjectAdapter extends Binding<AccountDetailsTile> implements MembersInjector<AccountDetailsTile>, Provider<AccountDetailsTile> {
  private Binding<AccountManager> mAccountManager;

  private Binding<UserManagementConnector> mUserManagementConnector;

  private Binding<BackendTile> supertype;

  public AccountDetailsTile$$InjectAdapter() {
    // False makes the binding unscoped, so each get call constructs a new tile.
    super("de.evrirel.mmiapp.login.tile.AccountDetailsTile", "members/de.evrirel.mmiapp.login.tile.AccountDetailsTile", false, AccountDetailsTile.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AccountDetailsTile.class, getClass().getClassLoader());
    mUserManagementConnector = (Binding<UserManagementConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.UserManagementConnector", AccountDetailsTile.class, getClass().getClassLoader());
    supertype = (Binding<BackendTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendTile", AccountDetailsTile.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mUserManagementConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AccountDetailsTile get() {
    AccountDetailsTile result = new AccountDetailsTile();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AccountDetailsTile object) {
    // Fields are assigned directly, so they must stay visible to this package; the superclass
    // members are injected only after both are set.
    object.mAccountManager = mAccountManager.get();
    object.mUserManagementConnector = mUserManagementConnector.get();
    supertype.injectMembers(object);
  }
}
