/*
 * Dagger 1 adapter that builds RemoteTripStatisticDataFilterActivity instances and fills their
 * injected members. attach resolves two bindings through the Linker: one for the diagram type
 * manager and one for the superclass's members. getDependencies reports both to the graph. get and
 * injectMembers then read from them, so attach must run before either is called, or the binding
 * fields are still null.
 */
package de.evrirel.mmiapp.grauedienste.rts.activity;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;

import java.util.Set;

import javax.inject.Provider;

public final class RemoteTripStatisticDataFilterActivity$$InjectAdapter extends Binding<RemoteTripStatisticDataFilterActivity> implements Provider<RemoteTripStatisticDataFilterActivity>, MembersInjector<RemoteTripStatisticDataFilterActivity> {
    /**
     * Supplies the value written into the activity's mRemoteTripStatisticDiagramTypeManager field.
     */
    private Binding<RemoteTripStatisticDiagramTypeManager> mRemoteTripStatisticDiagramTypeManager;
    /**
     * Members binding of the superclass, so the base activity's own injected fields are filled as
     * well.
     */
    private Binding<BaseAppCompatTransitonActivity> supertype;

    public RemoteTripStatisticDataFilterActivity$$InjectAdapter() {
        // Keys by class name for provision and with a "members/" prefix for member injection;
        // false marks the binding as not a singleton, so each get() makes a new activity.
        super("de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataFilterActivity", "members/de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataFilterActivity", false, RemoteTripStatisticDataFilterActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        mRemoteTripStatisticDiagramTypeManager = (Binding<RemoteTripStatisticDiagramTypeManager>) linker.requestBinding("de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager", RemoteTripStatisticDataFilterActivity.class, getClass().getClassLoader());
        // Requested under the "members/" key because only the superclass's fields are injected
        // here, never a superclass instance.
        supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", RemoteTripStatisticDataFilterActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies of bindings/providers.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go into the members set, since neither is needed to construct the
        // activity; the set of construction dependencies stays empty.
        injectMembersBindings.add(mRemoteTripStatisticDiagramTypeManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Invoked to create instances of RemoteTripStatisticDataFilterActivity.
     */
    @Override
    public RemoteTripStatisticDataFilterActivity get() {
        RemoteTripStatisticDataFilterActivity result = new RemoteTripStatisticDataFilterActivity();
        // The no-argument constructor is used, then fields are filled, so no injected value is
        // available inside the constructor.
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@literal @}Inject annotated fields and methods in the given
     * instance, plus those of superclasses.
     */
    @Override
    public void injectMembers(RemoteTripStatisticDataFilterActivity object) {
        // Subclass field first, then the superclass's fields; each call asks the binding again
        // rather than reusing an earlier instance.
        object.mRemoteTripStatisticDiagramTypeManager = mRemoteTripStatisticDiagramTypeManager.get();
        supertype.injectMembers(object);
    }
}
