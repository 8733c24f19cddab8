/*
 * Builds and field-injects RemoteTripStatisticTile for Dagger 1 without reflection. attach must
 * run before getDependencies, get or injectMembers, because it fills the three binding fields
 * those methods read. injectMembers sets the tile's own two fields and then passes the same object
 * to the BackendVehicleTile members binding, so inherited injected fields are filled as well.
 */
package de.evrirel.mmiapp.grauedienste.rts.tile;

import com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} for {@link RemoteTripStatisticTile}.
 */
public final class RemoteTripStatisticTile$$InjectAdapter extends Binding<RemoteTripStatisticTile> implements MembersInjector<RemoteTripStatisticTile>, Provider<RemoteTripStatisticTile> {
    private Binding<RemoteTripStatisticDiagramTypeManager> mRemoteTripStatisticDiagramTypeManager;
    private Binding<RemoteTripStatisticsDataCoordinator> mCoordinator;
    private Binding<BackendVehicleTile> supertype;

    public RemoteTripStatisticTile$$InjectAdapter() {
        // The provide key and the members/ key both name the tile, and false marks the binding as
        // not a singleton, so each get returns a new tile.
        super("de.evrirel.mmiapp.grauedienste.rts.tile.RemoteTripStatisticTile", "members/de.evrirel.mmiapp.grauedienste.rts.tile.RemoteTripStatisticTile", false, RemoteTripStatisticTile.class);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * <p>Links this binding to its required bindings by looking them up in the {@code Linker}.
     *
     * @param linker the linker that connects object graphs, injection bindings
     */
    @Override
    public void attach(final Linker linker) {
        mRemoteTripStatisticDiagramTypeManager = (Binding<RemoteTripStatisticDiagramTypeManager>) linker.requestBinding("de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager", RemoteTripStatisticTile.class, getClass().getClassLoader());
        mCoordinator = (Binding<RemoteTripStatisticsDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator", RemoteTripStatisticTile.class, getClass().getClassLoader());
        // The trailing flags request a members-only binding of the superclass that may exist even
        // when BackendVehicleTile declares no injected fields, and mark it as a library binding.
        supertype = (Binding<BackendVehicleTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile", RemoteTripStatisticTile.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings go into the members set and none into the get set, because the tile
        // is created by its no-arg constructor and only its fields depend on other bindings.
        injectMembersBindings.add(mRemoteTripStatisticDiagramTypeManager);
        injectMembersBindings.add(mCoordinator);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RemoteTripStatisticTile get() {
        RemoteTripStatisticTile result = new RemoteTripStatisticTile();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param object this binding's object in the object graph
     */
    @Override
    public void injectMembers(RemoteTripStatisticTile object) {
        object.mRemoteTripStatisticDiagramTypeManager = mRemoteTripStatisticDiagramTypeManager.get();
        object.mCoordinator = mCoordinator.get();
        supertype.injectMembers(object);
    }

}
