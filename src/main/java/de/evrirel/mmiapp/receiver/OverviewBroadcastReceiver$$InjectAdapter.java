/*
 * Dagger members-injection binding for OverviewBroadcastReceiver. attach requests the
 * IApplicationAttributes binding and the members binding of InjectionBroadcastReceiver, and
 * getDependencies reports both. injectMembers sets mApplicationAttributes and then lets the
 * supertype binding inject its members. attach must run first, since both fields stay null until
 * then.
 */
package de.evrirel.mmiapp.receiver;

import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for OverviewBroadcastReceiver: its one field plus the members binding of
 * InjectionBroadcastReceiver.
 */
public final class OverviewBroadcastReceiver$$InjectAdapter extends Binding<OverviewBroadcastReceiver> implements MembersInjector<OverviewBroadcastReceiver>, Provider<OverviewBroadcastReceiver> {
  private Binding<IApplicationAttributes> mApplicationAttributes;
  private Binding<InjectionBroadcastReceiver> supertype;

  public OverviewBroadcastReceiver$$InjectAdapter() {
    // false marks the receiver as not a singleton, so get creates a fresh one on each call.
    super("de.evrirel.mmiapp.receiver.OverviewBroadcastReceiver", "members/de.evrirel.mmiapp.receiver.OverviewBroadcastReceiver", false, OverviewBroadcastReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", OverviewBroadcastReceiver.class, getClass().getClassLoader());
    // mustHaveInjections false and library true, so a supertype without injected fields still
    // resolves.
    supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.utility.injection.InjectionBroadcastReceiver", OverviewBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because construction uses the no-argument constructor.
    injectMembersBindings.add(mApplicationAttributes);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OverviewBroadcastReceiver get() {
    OverviewBroadcastReceiver result = new OverviewBroadcastReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OverviewBroadcastReceiver object) {
    object.mApplicationAttributes = mApplicationAttributes.get();
    supertype.injectMembers(object);
  }
}
