/*
 * Wires AddCarActivity into a Dagger 1 object graph. attach asks the Linker for bindings of the
 * three injected field types and for the members injector of BaseAppCompatActivity.
 * getDependencies reports all four as member-injection dependencies. injectMembers copies each
 * binding's value into the activity's fields and then hands the object to the superclass injector,
 * and get builds a new activity and injects it. attach must run before get or injectMembers,
 * because the binding fields stay null until then.
 */
package de.evrirel.mmiapp.login.activity;

import android.view.inputmethod.InputMethodManager;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * dagger injection
 */
public final class AddCarActivity$$InjectAdapter extends Binding<AddCarActivity> implements Provider<AddCarActivity>, MembersInjector<AddCarActivity> {
  private Binding<CarConnector> mCarConnector;
  private Binding<AccountManager> mAccountManager;
  private Binding<InputMethodManager> mInputMethodManager;
  private Binding<BaseAppCompatActivity> supertype;

  public AddCarActivity$$InjectAdapter() {
    // The first key is used to provide instances, and the "members/" key is used to inject fields.
    // The false argument marks the binding as not a singleton.
    super("de.evrirel.mmiapp.login.activity.AddCarActivity", "members/de.evrirel.mmiapp.login.activity.AddCarActivity", false, AddCarActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mCarConnector = (Binding<CarConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.CarConnector", AddCarActivity.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AddCarActivity.class, getClass().getClassLoader());
    mInputMethodManager = (Binding<InputMethodManager>) linker.requestBinding("android.view.inputmethod.InputMethodManager", AddCarActivity.class, getClass().getClassLoader());
    // The trailing false means the superclass is not required to have @Inject members, and true
    // marks it as a library binding.
    supertype = (Binding<BaseAppCompatActivity>) linker.requestBinding("members/com.bralator.sdk.ui.activity.BaseAppCompatActivity", AddCarActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into the members set and nothing into getBindings, because get builds the
    // activity with its no-arg constructor, which needs no bindings.
    injectMembersBindings.add(mCarConnector);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mInputMethodManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AddCarActivity get() {
    AddCarActivity result = new AddCarActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddCarActivity object) {
    object.mCarConnector = mCarConnector.get();
    object.mAccountManager = mAccountManager.get();
    object.mInputMethodManager = mInputMethodManager.get();
    // This class's own fields are filled first, then the superclass members.
    supertype.injectMembers(object);
  }

}
