/*
 * Builds ValetAlertProfileFragment instances for Dagger 1 and fills their injected fields. attach
 * resolves one binding per injected field, plus the members binding of BaseSupportFragment.
 * getDependencies reports all of them as members-injection dependencies. injectMembers copies each
 * binding's value into the fragment, then hands the object to the supertype binding. attach must
 * run before get or injectMembers, because every binding field is null until then.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.fragment;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;
import com.bralator.sdk.geoutility.manager.AALLocationManager;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ValetAlertProfileFragment$$InjectAdapter extends Binding<ValetAlertProfileFragment> implements MembersInjector<ValetAlertProfileFragment>, Provider<ValetAlertProfileFragment> {
  private Binding<AccountManager> accountManager;
  private Binding<ValetAlertConnector> valetAlertConnector;
  private Binding<AALMapFactory> mapFactory;
  private Binding<AALLocationManager> aalLocationManager;
  private Binding<AALSphericalUtilities> sphericalUtilities;
  private Binding<AALMapFragmentFactory> mapFragmentFactory;
  private Binding<BaseSupportFragment> supertype;

  public ValetAlertProfileFragment$$InjectAdapter() {
    // Arguments are the provider key, the members-injection key, false for not a singleton, and
    // the class that requires this binding.
    super("de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertProfileFragment", "members/de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertProfileFragment", false, ValetAlertProfileFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified class name of the field type, and the fragment class is
    // passed as the requester.
    accountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", ValetAlertProfileFragment.class, getClass().getClassLoader());
    valetAlertConnector = (Binding<ValetAlertConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector", ValetAlertProfileFragment.class, getClass().getClassLoader());
    mapFactory = (Binding<AALMapFactory>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALMapFactory", ValetAlertProfileFragment.class, getClass().getClassLoader());
    aalLocationManager = (Binding<AALLocationManager>) linker.requestBinding("com.bralator.sdk.geoutility.manager.AALLocationManager", ValetAlertProfileFragment.class, getClass().getClassLoader());
    sphericalUtilities = (Binding<AALSphericalUtilities>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALSphericalUtilities", ValetAlertProfileFragment.class, getClass().getClassLoader());
    mapFragmentFactory = (Binding<AALMapFragmentFactory>) linker.requestBinding("com.bralator.sdk.ui.fragment.AALMapFragmentFactory", ValetAlertProfileFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field injector rather than for a provider of
    // it. That is why this binding is later used through injectMembers and never through get.
    supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment", ValetAlertProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into getBindings, because the
    // fragment is built with its no-argument constructor and only its fields take injected values.
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(valetAlertConnector);
    injectMembersBindings.add(mapFactory);
    injectMembersBindings.add(aalLocationManager);
    injectMembersBindings.add(sphericalUtilities);
    injectMembersBindings.add(mapFragmentFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ValetAlertProfileFragment get() {
    // get builds through the plain constructor and then injects, so a fragment obtained here is
    // fully populated.
    ValetAlertProfileFragment result = new ValetAlertProfileFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ValetAlertProfileFragment object) {
    object.accountManager = accountManager.get();
    object.valetAlertConnector = valetAlertConnector.get();
    object.mapFactory = mapFactory.get();
    object.aalLocationManager = aalLocationManager.get();
    object.sphericalUtilities = sphericalUtilities.get();
    object.mapFragmentFactory = mapFragmentFactory.get();
    // The superclass fields are filled last, after this class's own six fields.
    supertype.injectMembers(object);
  }
}
