/*
 * Supplies and injects a RemoteHonkFlashFragment through Dagger's Binding, MembersInjector and
 * Provider contracts. attach resolves one binding per injected field, plus a members-only binding
 * for BaseSupportFragment. getDependencies reports all of them as members-injection dependencies.
 * get builds a fragment with its no-argument constructor and hands it to injectMembers, which
 * fills the six fields and then lets the supertype binding inject the inherited members. attach
 * must run before get or injectMembers, because the binding fields stay null until then.
 */
package de.evrirel.mmiapp.rhf;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixmevex.locationkit.AALLocationManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for {@code de.evrirel.mmiapp.rhf.RemoteHonkFlashFragment}.  This injects the following\:
 * <ul>
 *     <li>@javax.inject.Inject()/members/com.bralator.sdk.backendconnector.account.AccountManager mAccountManager</li>
 *     <li>@javax.inject.Inject()/members/com.bralator.sdk.geoutility.maps.AALMapFactory mMapFactory</li>
 *     <li>@javax.inject.Inject()/members/de.ixmevex.locationkit.AALLocationManager aalLocationManager</li>
 *     <li>@javax.inject.Inject()/members/com.bralator.sdk.ui.fragment.AALMapFragmentFactory mMapFragmentFactory</li>
 *     <li>@javax.inject.Inject()/members/com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector rhfConnector</li>
 *     <li>@javax.inject.Inject()/members/com.bralator.sdk.geoutility.maps.AALSphericalUtilities mSphericalUtilities</li>
 *     <li>Members injected to supertype {@code class com.bralator.sdk.ui.fragment.BaseSupportFragment}</li>
 * </ul>
 * <br/>
 */
public final class RemoteHonkFlashFragment$$InjectAdapter extends Binding<RemoteHonkFlashFragment> implements MembersInjector<RemoteHonkFlashFragment>, Provider<RemoteHonkFlashFragment> {
  /**
   * Each binding field is null until attach runs and is read later by injectMembers to fetch the
   * value for the field of the same name.
   */
  private Binding<AccountManager> mAccountManager;
  private Binding<AALMapFactory> mMapFactory;
  private Binding<AALLocationManager> aalLocationManager;
  private Binding<AALMapFragmentFactory> mMapFragmentFactory;
  private Binding<RemoteHonkFlashConnector> rhfConnector;
  private Binding<AALSphericalUtilities> mSphericalUtilities;
  /**
   * Injects the members declared in BaseSupportFragment, so the fragment's inherited fields are
   * filled too.
   */
  private Binding<BaseSupportFragment> supertype;

  public RemoteHonkFlashFragment$$InjectAdapter() {
    // Registers the provider key and the members key for the fragment. NOT_SINGLETON means every
    // get call builds a new fragment instead of reusing one.
    super("de.evrirel.mmiapp.rhf.RemoteHonkFlashFragment", "members/de.evrirel.mmiapp.rhf.RemoteHonkFlashFragment", NOT_SINGLETON, RemoteHonkFlashFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the field; a key that does not match a bound
    // type cannot be resolved by the linker.
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemoteHonkFlashFragment.class, getClass().getClassLoader());
    mMapFactory = (Binding<AALMapFactory>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALMapFactory", RemoteHonkFlashFragment.class, getClass().getClassLoader());
    aalLocationManager = (Binding<AALLocationManager>) linker.requestBinding("de.ixmevex.locationkit.AALLocationManager", RemoteHonkFlashFragment.class, getClass().getClassLoader());
    mMapFragmentFactory = (Binding<AALMapFragmentFactory>) linker.requestBinding("com.bralator.sdk.ui.fragment.AALMapFragmentFactory", RemoteHonkFlashFragment.class, getClass().getClassLoader());
    rhfConnector = (Binding<RemoteHonkFlashConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector", RemoteHonkFlashFragment.class, getClass().getClassLoader());
    mSphericalUtilities = (Binding<AALSphericalUtilities>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALSphericalUtilities", RemoteHonkFlashFragment.class, getClass().getClassLoader());
    // Requested by its members key rather than its provider key, because only field injection into
    // the supertype is needed, not a BaseSupportFragment instance.
    supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment", RemoteHonkFlashFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything is added to the members-injection set and nothing to getBindings, because the
    // fragment is built with a plain constructor that takes no injected arguments.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mMapFactory);
    injectMembersBindings.add(aalLocationManager);
    injectMembersBindings.add(mMapFragmentFactory);
    injectMembersBindings.add(rhfConnector);
    injectMembersBindings.add(mSphericalUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteHonkFlashFragment get() {
    // Injection happens right after construction, so the fields are filled before the caller
    // receives the fragment.
    RemoteHonkFlashFragment result = new RemoteHonkFlashFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteHonkFlashFragment object) {
    // Each get call asks the linked binding for a value. A binding left null by a missing attach
    // call throws a NullPointerException here.
    object.mAccountManager = mAccountManager.get();
    object.mMapFactory = mMapFactory.get();
    object.aalLocationManager = aalLocationManager.get();
    object.mMapFragmentFactory = mMapFragmentFactory.get();
    object.rhfConnector = rhfConnector.get();
    object.mSphericalUtilities = mSphericalUtilities.get();
    // Supertype members are injected last, after the fragment's own fields.
    supertype.injectMembers(object);
  }

}
