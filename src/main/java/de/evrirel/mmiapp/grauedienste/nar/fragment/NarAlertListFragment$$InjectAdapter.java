/*
 * Dagger 1 members injector for the abstract NarAlertListFragment. attach resolves the
 * AccountManager binding and the BaseSupportFragment members binding through the Linker,
 * getDependencies reports both, and injectMembers sets the field and then lets the supertype
 * inject its own members. attach must run before injectMembers, since both bindings start out
 * null.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Binding class for {@link NarAlertListFragment}. It injects the members of the abstract fragment; the
 * violations list fragments request it as their supertype.
 */
public final class NarAlertListFragment$$InjectAdapter extends Binding<NarAlertListFragment>
    implements MembersInjector<NarAlertListFragment> {
    private Binding<AccountManager> accountManager;
    private Binding<BaseSupportFragment> supertype;

    public NarAlertListFragment$$InjectAdapter() {
        // No provide key: the class is abstract, so this binding only injects members.
        super(null, "members/de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment", false,
              NarAlertListFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // The key is the fully qualified type name with no qualifier, so any AccountManager
        // binding in the graph satisfies it.
        accountManager = (Binding<AccountManager>) linker.requestBinding(
            "com.bralator.sdk.backendconnector.account.AccountManager", NarAlertListFragment.class,
            getClass().getClassLoader());
        // The members/ prefix asks only for field injection of the superclass, not for a way to
        // construct it.
        supertype = (Binding<BaseSupportFragment>) linker.requestBinding(
            "members/com.bralator.sdk.ui.fragment.BaseSupportFragment", NarAlertListFragment.class,
            getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(NarAlertListFragment object) {
        object.accountManager = accountManager.get();
        // Superclass fields are filled after this class's field, through the members binding
        // requested in attach.
        supertype.injectMembers(object);
    }
}
