/*
 * Provides Dagger bindings for RemotePreTripClimatizationTimerConfigFragment. The constructor
 * registers the provide key and the "members/" key. attach asks the Linker for the AccountManager
 * binding and for the BaseSupportFragment members binding, and getDependencies reports both. get
 * builds a fragment and fills it. injectMembers sets the account manager and then lets the
 * supertype binding inject the rest. attach must run before get or injectMembers, since both use
 * the bindings it stores.
 */
package de.evrirel.mmiapp.grauedienste.rpc.fragments;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Instructs dagger on how to inject.
 */
public final class RemotePreTripClimatizationTimerConfigFragment$$InjectAdapter extends Binding<RemotePreTripClimatizationTimerConfigFragment>
		implements MembersInjector<RemotePreTripClimatizationTimerConfigFragment>, Provider<RemotePreTripClimatizationTimerConfigFragment>
{
	// Fields
	private Binding<AccountManager> mAccountManager;

	// Supertype
	private Binding<BaseSupportFragment> supertype;

	public RemotePreTripClimatizationTimerConfigFragment$$InjectAdapter()
	{
		// The false marks the binding as not a singleton, so each get returns a new fragment.
		super(RemotePreTripClimatizationTimerConfigFragment.class.getName(), "members/"
				+ RemotePreTripClimatizationTimerConfigFragment.class.getName(), false, RemotePreTripClimatizationTimerConfigFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker pLinker)
	{
		mAccountManager = (Binding<AccountManager>) pLinker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager",
				RemotePreTripClimatizationTimerConfigFragment.class, getClass().getClassLoader());
		// The two trailing flags select the Linker overload that looks up only the supertype's
		// injectable members.
		supertype = (Binding<BaseSupportFragment>) pLinker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment",
				RemotePreTripClimatizationTimerConfigFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings)
	{
		// Both go into the members set only: the fragment's constructor takes no arguments, so get
		// needs no bindings of its own.
		pInjectMembersBindings.add(mAccountManager);
		pInjectMembersBindings.add(supertype);
	}

	@Override
	public RemotePreTripClimatizationTimerConfigFragment get()
	{
		RemotePreTripClimatizationTimerConfigFragment timerConfigFragment = new RemotePreTripClimatizationTimerConfigFragment();
		injectMembers(timerConfigFragment);
		return timerConfigFragment;
	}

	@Override
	public void injectMembers(RemotePreTripClimatizationTimerConfigFragment pObject)
	{
		// Account manager member
		pObject.mAccountManager = mAccountManager.get();

		// Runs after the field is set, so the inherited members are filled in on the same
		// instance.
		supertype.injectMembers(pObject);
	}
}
