/*
 * Dagger binding for AccountStorage. attach asks the linker for bindings of Context,
 * VehicleStorage and the members of BaseAccountStorage, getDependencies reports them so the graph
 * can be checked, and get builds the object. attach must run before get or injectMembers, since
 * until then the three binding fields are null.
 */
package com.bralator.sdk.backendconnector.account;

import android.content.Context;

import com.bralator.sdk.account.BaseAccountStorage;
import com.bralator.sdk.backendconnector.vehicle.VehicleStorage;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that builds AccountStorage through its constructor and then runs the member
 * injection declared on BaseAccountStorage. The false flag marks the binding as not singleton.
 */
public final class AccountStorage$$InjectAdapter extends Binding<AccountStorage> implements MembersInjector<AccountStorage>, Provider<AccountStorage> {
  private Binding<Context> pContext;
  private Binding<VehicleStorage> pVehicleStorage;
  private Binding<BaseAccountStorage> supertype;

  public AccountStorage$$InjectAdapter() {
    super("com.bralator.sdk.backendconnector.account.AccountStorage", "members/com.bralator.sdk.backendconnector.account.AccountStorage", false, AccountStorage.class);
  }

  @Override
  public void attach(Linker linker) {
    pContext = (Binding<Context>) linker.requestBinding("android.content.Context", AccountStorage.class, getClass().getClassLoader());
    pVehicleStorage = (Binding<VehicleStorage>) linker.requestBinding("com.bralator.sdk.backendconnector.vehicle.VehicleStorage", AccountStorage.class, getClass().getClassLoader());
    // Requested as a members binding, not a provider, so it injects the fields declared on
    // BaseAccountStorage into an instance that already exists.
    supertype = (Binding<BaseAccountStorage>) linker.requestBinding("members/com.bralator.sdk.account.BaseAccountStorage", AccountStorage.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pContext);
    getBindings.add(pVehicleStorage);
    // The supertype goes into the members set because injectMembers uses it, not the constructor.
    injectMembersBindings.add(supertype);
  }

  @Override
  public AccountStorage get() {
    AccountStorage result = new AccountStorage(pContext.get(), pVehicleStorage.get());
    // Runs after the constructor, so BaseAccountStorage's injected fields are still unset while
    // the constructor runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AccountStorage object) {
    supertype.injectMembers(object);
  }

}
