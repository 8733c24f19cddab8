package de.evrirel.mmiapp.grauedienste.nar.fragment;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Binding class for {@link AbstractNarProfileListFragment}.
 * It will inject the dependencies to the {@link AbstractNarProfileListFragment}s members.
 */
public final class AbstractNarProfileListFragment$$InjectAdapter extends Binding<AbstractNarProfileListFragment>
    implements MembersInjector<AbstractNarProfileListFragment> {
    private Binding<AccountManager> mAccountManager;

    private Binding<AbstractBaseTimerProfileFragment> supertype;

    public AbstractNarProfileListFragment$$InjectAdapter() {
        // No provide key: the fragment class is abstract, so this binding only injects members of
        // an existing instance and is not a singleton.
        super(null,
              "members/de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment",
              false,
              AbstractNarProfileListFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {

        //retrieve bindings for fields from {@link AbstractNarProfileListFragment}
        mAccountManager = (Binding<AccountManager>)linker.requestBinding(
            "com.bralator.sdk.backendconnector.account.AccountManager", AbstractNarProfileListFragment.class,
            getClass().getClassLoader());
        //retrieve binding for superclass of {@link AbstractNarProfileListFragment}
        supertype = (Binding<AbstractBaseTimerProfileFragment>)linker.requestBinding(
            "members/com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment",
            AbstractNarProfileListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        //mark dependencies to be injected
        injectMembersBindings.add(mAccountManager);
        // Both bindings must be listed here so the linker resolves them before injectMembers runs.
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(AbstractNarProfileListFragment object) {
        //inject dependencies to {@link AbstractNarProfileListFragment}s members
        object.mAccountManager = mAccountManager.get();
        //add injection to {@link AbstractNarProfileListFragment}s superclass
        supertype.injectMembers(object);
    }
}
