/*
 * Lets Dagger build and fill an ImprintLocaleChangedBroadcastReceiver: attach asks the linker for
 * the download manager binding and the superclass members binding, getDependencies reports both,
 * and get or injectMembers sets the receiver's field and then runs the superclass injection.
 * attach has to run before get or injectMembers, because both bindings stay null until then.
 */
package com.bralator.sdk.dynamichelp.receiver;

import com.bralator.sdk.dynamichelp.ImprintZipDownloadManager;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter for {@link ImprintLocaleChangedBroadcastReceiver}.
 */
public final class ImprintLocaleChangedBroadcastReceiver$$InjectAdapter extends Binding<ImprintLocaleChangedBroadcastReceiver> implements MembersInjector<ImprintLocaleChangedBroadcastReceiver>, Provider<ImprintLocaleChangedBroadcastReceiver> {
    private Binding<ImprintZipDownloadManager> mImprintZipDownloadManager;
    private Binding<InjectionBroadcastReceiver> supertype;

    public ImprintLocaleChangedBroadcastReceiver$$InjectAdapter() {
      // The provide key is the plain class name and the members key adds "members/"; false marks
      // the binding as not a singleton.
      super("com.bralator.sdk.dynamichelp.receiver.ImprintLocaleChangedBroadcastReceiver", "members/com.bralator.sdk.dynamichelp.receiver.ImprintLocaleChangedBroadcastReceiver", false, ImprintLocaleChangedBroadcastReceiver.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      mImprintZipDownloadManager = (Binding<ImprintZipDownloadManager>) linker.requestBinding("com.bralator.sdk.dynamichelp.ImprintZipDownloadManager", ImprintLocaleChangedBroadcastReceiver.class, getClass().getClassLoader());
      // The false flag lets the superclass have no injected members, and true marks the request as
      // library.
      supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.utility.injection.InjectionBroadcastReceiver", ImprintLocaleChangedBroadcastReceiver.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(mImprintZipDownloadManager);
      injectMembersBindings.add(supertype);
    }

    @Override public ImprintLocaleChangedBroadcastReceiver get() {
      ImprintLocaleChangedBroadcastReceiver result = new ImprintLocaleChangedBroadcastReceiver();
      // The no-argument constructor sets nothing, so the field is filled only by the member
      // injection that follows.
      injectMembers(result);
      return result;
    }

    @Override public void injectMembers(ImprintLocaleChangedBroadcastReceiver object) {
      // The field is set first, then the superclass's members are filled on the same object.
      object.mImprintZipDownloadManager = mImprintZipDownloadManager.get();
      supertype.injectMembers(object);
    }
  }
