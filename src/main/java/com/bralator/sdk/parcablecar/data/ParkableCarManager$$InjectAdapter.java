/*
 * Lets the Dagger 1 object graph build a ParkableCarManager and fill its injected fields. attach
 * resolves each dependency key to a Binding through the Linker. getDependencies reports those
 * bindings as members-injection dependencies. get and injectMembers then read each binding and
 * assign the value to the matching field, so attach must run before either of them.
 */
package com.bralator.sdk.parcablecar.data;

import android.content.Context;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixmevex.reachability.ReachabilityManager;
import de.ixmevex.reachability.WifiWhitelistManager;

import java.util.Set;

import javax.inject.Provider;

public final class ParkableCarManager$$InjectAdapter extends Binding<ParkableCarManager> implements Provider<ParkableCarManager>, MembersInjector<ParkableCarManager> {
  /**
   * Handles to the bindings for the seven injected fields; each stays null until attach runs, and
   * get or injectMembers would fail on a null handle.
   */
  private Binding<CarFinderDao> mCarFinderDao;
  private Binding<ConcurrencyManager> mConcurrencyManager;
  private Binding<AALGeocoder> mGeocoder;
  private Binding<AccountManager> mAccountManager;
  private Binding<WifiWhitelistManager> mWifiWhiteListManager;
  private Binding<ReachabilityManager> mReachabilityManager;
  private Binding<Context> context;

  public ParkableCarManager$$InjectAdapter() {
    // Registers the provider key and the members key for the class; in Dagger 1 the true flag
    // marks the binding as a singleton, matching the class's @Singleton, so the graph keeps one
    // instance.
    super("com.bralator.sdk.parcablecar.data.ParkableCarManager", "members/com.bralator.sdk.parcablecar.data.ParkableCarManager", true, ParkableCarManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each dependency is looked up by its fully qualified type name, with ParkableCarManager named
    // as the requester and this adapter's class loader used to load the type.
    mCarFinderDao = (Binding<CarFinderDao>) linker.requestBinding("com.bralator.sdk.parcablecar.data.CarFinderDao", ParkableCarManager.class, getClass().getClassLoader());
    mConcurrencyManager = (Binding<ConcurrencyManager>) linker.requestBinding("com.bralator.sdk.utility.async.manager.ConcurrencyManager", ParkableCarManager.class, getClass().getClassLoader());
    mGeocoder = (Binding<AALGeocoder>) linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", ParkableCarManager.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", ParkableCarManager.class, getClass().getClassLoader());
    mWifiWhiteListManager = (Binding<WifiWhitelistManager>) linker.requestBinding("de.ixmevex.reachability.WifiWhitelistManager", ParkableCarManager.class, getClass().getClassLoader());
    mReachabilityManager = (Binding<ReachabilityManager>) linker.requestBinding("de.ixmevex.reachability.ReachabilityManager", ParkableCarManager.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", ParkableCarManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members-injection set and none into getBindings, because the class is
    // built with its no-argument constructor and receives every dependency through fields.
    injectMembersBindings.add(mCarFinderDao);
    injectMembersBindings.add(mConcurrencyManager);
    injectMembersBindings.add(mGeocoder);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mWifiWhiteListManager);
    injectMembersBindings.add(mReachabilityManager);
    injectMembersBindings.add(context);
  }

  @Override
  public ParkableCarManager get() {
    // The instance is built first and returned only after injectMembers has assigned every field.
    ParkableCarManager result = new ParkableCarManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ParkableCarManager object) {
    // The direct assignments require these fields to be at least package-visible in
    // ParkableCarManager; the order matches attach.
    object.mCarFinderDao = mCarFinderDao.get();
    object.mConcurrencyManager = mConcurrencyManager.get();
    object.mGeocoder = mGeocoder.get();
    object.mAccountManager = mAccountManager.get();
    object.mWifiWhiteListManager = mWifiWhiteListManager.get();
    object.mReachabilityManager = mReachabilityManager.get();
    object.context = context.get();
  }
}
