/*
 * Hands the IApplicationAttributes instance to an AbstractActivityLifecycleCallbacks through
 * Dagger members injection. The linker calls attach to resolve the binding by its type key,
 * getDependencies reports it as a members dependency, and injectMembers copies the bound value
 * into the target's package-visible field. attach must run before injectMembers, or the binding
 * field is still null.
 */
package de.evrirel.mmiapp;

import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger Injection Adapter to initialize field mApplicationAttributes
 *
 */
public final class AbstractActivityLifecycleCallbacks$$InjectAdapter extends Binding<de.evrirel.mmiapp.AbstractActivityLifecycleCallbacks> implements MembersInjector<de.evrirel.mmiapp.AbstractActivityLifecycleCallbacks> {
    private Binding<com.bralator.sdk.utility.config.IApplicationAttributes> mApplicationAttributes;

    public AbstractActivityLifecycleCallbacks$$InjectAdapter() {
        // The null provide key with the "members/" key registers this adapter only for field
        // injection of an existing instance, not as a provider of new ones.
        super(null, "members/de.evrirel.mmiapp.AbstractActivityLifecycleCallbacks", false, de.evrirel.mmiapp.AbstractActivityLifecycleCallbacks.class);
    }

    @Override
    public void attach(Linker linker) {
        mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", de.evrirel.mmiapp.AbstractActivityLifecycleCallbacks.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mApplicationAttributes);
    }

    @Override
    public void injectMembers(AbstractActivityLifecycleCallbacks object) {
        object.mApplicationAttributes = mApplicationAttributes.get();
    }
}
