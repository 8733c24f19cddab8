/*
 * Lets the dependency-injection graph fill the injected fields of the login activity. The linker
 * first calls attach. Attach looks up one binding per injected field by the field type's fully
 * qualified name, plus a members binding for the base activity. getDependencies then reports all
 * of these as member-injection dependencies, so the graph can check and order them. At injection
 * time injectMembers copies each binding's current value into the matching field and then hands
 * the same object to the base class binding. get builds the activity with its no-argument
 * constructor and runs the same injection, so no constructor parameters are resolved.
 */
package de.evrirel.mmiapp.login.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.backendconnector.connector.OperationListConnector;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.ui.evo.activity.BaseAccountAuthenticatorActivity;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.hockey.HockeyHelper;
import de.evrirel.mmiapp.login.AccountSetupController;
import de.evrirel.mmiapp.login.PermissionsHelper;
import de.evrirel.mmiapp.login.services.ServicesHelper;

import java.util.Set;

import javax.inject.Provider;

public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements MembersInjector<LoginActivity>, Provider<LoginActivity> {
  /**
   * Each of these fields stays null until attach runs, so injectMembers and get must not be called
   * before the linker has attached this binding.
   */
  private Binding<AccountManager> mAccountManager;
  private Binding<AccountSetupController> mAccountSetupController;
  private Binding<IPushProvider> mPushProvider;
  private Binding<DemoModeHelper> mDemoModeHelper;
  private Binding<IApplicationAttributes> mApplicationAttributes;
  private Binding<PermissionsHelper> mPermissionsHelper;
  private Binding<ServicesHelper> mServicesHelper;
  private Binding<CarConnector> mCarConnector;
  private Binding<OperationListConnector> mOperationListConnector;
  private Binding<BackendManager> mBackendManager;
  private Binding<HockeyHelper> hockeyHelper;
  /**
   * Members-injection binding of the base activity, used to fill the fields that class declares
   * itself.
   */
  private Binding<BaseAccountAuthenticatorActivity> supertype;

  /**
   * Registers two keys: the plain class name for providing new instances, and the "members/" key
   * for injecting into instances created elsewhere. The false flag marks the binding as not a
   * singleton.
   */
  public LoginActivity$$InjectAdapter() {
    super("de.evrirel.mmiapp.login.activity.LoginActivity", "members/de.evrirel.mmiapp.login.activity.LoginActivity", false, de.evrirel.mmiapp.login.activity.LoginActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are bare type names with no qualifier, so each field gets whatever the graph binds to
    // that type. The activity class is passed as the requester, so a missing binding is reported
    // against it.
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mAccountSetupController = (Binding<AccountSetupController>) linker.requestBinding("de.evrirel.mmiapp.login.AccountSetupController", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mPushProvider = (Binding<IPushProvider>) linker.requestBinding("com.bralator.sdk.push.IPushProvider", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mDemoModeHelper = (Binding<DemoModeHelper>) linker.requestBinding("com.bralator.sdk.backendconnector.util.DemoModeHelper", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mPermissionsHelper = (Binding<PermissionsHelper>) linker.requestBinding("de.evrirel.mmiapp.login.PermissionsHelper", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mServicesHelper = (Binding<ServicesHelper>) linker.requestBinding("de.evrirel.mmiapp.login.services.ServicesHelper", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mCarConnector = (Binding<CarConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.CarConnector", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mOperationListConnector = (Binding<OperationListConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.OperationListConnector", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    mBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    hockeyHelper = (Binding<HockeyHelper>) linker.requestBinding("de.evrirel.mmiapp.hockey.HockeyHelper", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader());
    // The "members/" prefix asks for the base class's field injector rather than a provider.
    // Unlike the other requests, this one also passes two boolean flags to the linker.
    supertype = (Binding<BaseAccountAuthenticatorActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAccountAuthenticatorActivity", de.evrirel.mmiapp.login.activity.LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled. The activity is built with a no-argument constructor, so
    // there are no constructor dependencies to add to getBindings.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mAccountSetupController);
    injectMembersBindings.add(mPushProvider);
    injectMembersBindings.add(mDemoModeHelper);
    injectMembersBindings.add(mApplicationAttributes);
    injectMembersBindings.add(mPermissionsHelper);
    injectMembersBindings.add(mServicesHelper);
    injectMembersBindings.add(mCarConnector);
    injectMembersBindings.add(mOperationListConnector);
    injectMembersBindings.add(mBackendManager);
    injectMembersBindings.add(hockeyHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public de.evrirel.mmiapp.login.activity.LoginActivity get() {
    // Builds a new instance on every call, since the binding was declared non-singleton.
    de.evrirel.mmiapp.login.activity.LoginActivity result = new de.evrirel.mmiapp.login.activity.LoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(de.evrirel.mmiapp.login.activity.LoginActivity object) {
    // Each get is evaluated now, so the values reflect the bindings at the moment of injection.
    // Subclass fields are assigned before the base class injector runs.
    object.mAccountManager = mAccountManager.get();
    object.mAccountSetupController = mAccountSetupController.get();
    object.mPushProvider = mPushProvider.get();
    object.mDemoModeHelper = mDemoModeHelper.get();
    object.mApplicationAttributes = mApplicationAttributes.get();
    object.mPermissionsHelper = mPermissionsHelper.get();
    object.mServicesHelper = mServicesHelper.get();
    object.mCarConnector = mCarConnector.get();
    object.mOperationListConnector = mOperationListConnector.get();
    object.mBackendManager = mBackendManager.get();
    object.hockeyHelper = hockeyHelper.get();
    // Delegating last lets the base activity's own injected fields be set on the same object
    // without this adapter knowing about them.
    supertype.injectMembers(object);
  }

}
