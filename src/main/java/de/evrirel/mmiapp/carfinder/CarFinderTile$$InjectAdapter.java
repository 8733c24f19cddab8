/*
 * Dagger binding that builds CarFinderTile and fills its injected fields. attach must run first:
 * it resolves the coordinator binding and the superclass members binding by their string keys. get
 * creates the tile with its no-argument constructor and passes it to injectMembers. injectMembers
 * sets the coordinator and then lets the superclass binding fill the inherited fields.
 * getDependencies reports both bindings as members dependencies, so the graph can check them.
 */
package de.evrirel.mmiapp.carfinder;

import com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.carfinder.generic.CarFinderGenericTile;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for constructor dependency injection and a {@link dagger.MembersInjector} for setter
 * injection.
 */
public final class CarFinderTile$$InjectAdapter extends Binding<CarFinderTile> implements
                                                                               MembersInjector<CarFinderTile>, Provider<CarFinderTile> {
    private Binding<CarFinderDataCoordinator> mCarFinderDataCoordinator;
    private Binding<CarFinderGenericTile> supertype;

    public CarFinderTile$$InjectAdapter() {
        // The first key is used to provide the tile and the second to inject its members; false
        // marks the binding as not a singleton, so each get returns a new tile.
        super("de.evrirel.mmiapp.carfinder.CarFinderTile", "members/de.evrirel.mmiapp.carfinder.CarFinderTile", false,
                CarFinderTile.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mCarFinderDataCoordinator = (Binding<CarFinderDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator",
                CarFinderTile.class, getClass().getClassLoader());

        // Requests the members key of CarFinderGenericTile so that inherited injected fields are
        // filled as well.
        supertype = (Binding<CarFinderGenericTile>) linker.requestBinding("members/de.evrirel.mmiapp.carfinder.generic.CarFinderGenericTile", CarFinderTile.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCarFinderDataCoordinator);

        injectMembersBindings.add(supertype);
    }

    @Override
    public CarFinderTile get() {
        CarFinderTile result = new CarFinderTile();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CarFinderTile object) {
        // Uses the bindings resolved in attach; calling this before attach would fail on a null
        // binding.
        object.mCarFinderDataCoordinator = mCarFinderDataCoordinator.get();

        supertype.injectMembers(object);
    }
}
