/*
 * Supplies Dagger 1 with the member injection for RemoteTripStatisticDataAdapter. attach asks the
 * Linker for two bindings: the diagram type manager and the members of the superclass adapter.
 * getDependencies lists both as members-injection dependencies. injectMembers then uses them, so
 * attach must have run first or both fields are still null.
 */
package de.evrirel.mmiapp.grauedienste.rts.adapter;

import com.bralator.sdk.ui.widget.EmptyRecyclerView;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;

import java.util.Set;

/**
 * Dagger Adapter for the {@link RemoteTripStatisticDataAdapter}
 */
public final class RemoteTripStatisticDataAdapter$$InjectAdapter extends Binding<RemoteTripStatisticDataAdapter>
        implements MembersInjector<RemoteTripStatisticDataAdapter> {
    private Binding<RemoteTripStatisticDiagramTypeManager> mDiagramTypeManager;
    private Binding<EmptyRecyclerView.ActionModeDeleteEmptyRecyclerViewAdapter> supertype;

    public RemoteTripStatisticDataAdapter$$InjectAdapter() {
        // The null provide key means this binding can only inject members into an existing
        // instance, not create one. The "members/" key is the lookup name for that, and false
        // marks it as not a singleton.
        super(null, "members/de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataAdapter", false, RemoteTripStatisticDataAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        mDiagramTypeManager = (Binding<RemoteTripStatisticDiagramTypeManager>) linker.requestBinding("de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager", RemoteTripStatisticDataAdapter.class, getClass().getClassLoader());
        supertype = (Binding<EmptyRecyclerView.ActionModeDeleteEmptyRecyclerViewAdapter>) linker.requestBinding("members/com.bralator.sdk.ui.widget.EmptyRecyclerView$ActionModeDeleteEmptyRecyclerViewAdapter", RemoteTripStatisticDataAdapter.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mDiagramTypeManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(RemoteTripStatisticDataAdapter object) {
        object.mDiagramTypeManager = mDiagramTypeManager.get();
        // Sets this class's own field first, then lets the superclass binding inject the members
        // declared there.
        supertype.injectMembers(object);
    }
}
